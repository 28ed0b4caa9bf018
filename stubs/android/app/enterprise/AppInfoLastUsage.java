/*
 * Stand-in for the phone maker's record of when a package was last launched, which no registry
 * serves. ApplicationPolicy.getAllAppLastUsage fills it from UsageStatsManager.
 */
package android.app.enterprise;

public class AppInfoLastUsage {

    public String mPackageName;

    /** Milliseconds since the epoch. */
    public long mLastLaunchTime;
}
