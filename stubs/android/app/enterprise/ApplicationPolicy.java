/*
 * Stand-in for the phone maker's enterprise application policy, which no registry serves. It does
 * the work through Android's own services of its Context (PackageManager, ActivityManager,
 * UsageStatsManager), so what one screen changes the next one reads. Home-screen shortcuts it adds
 * are kept in this app's preferences, per launcher; the phone's relabelling of an app is not
 * rebuilt.
 */
package android.app.enterprise;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Process;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApplicationPolicy {

    private static final int ANY_STATE = PackageManager.MATCH_DISABLED_COMPONENTS;

    private final Context context;
    private final PackageManager pm;
    private final ActivityManager am;

    ApplicationPolicy(Context context) {
        this.context = context;
        this.pm = context.getPackageManager();
        this.am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** The installed packages whose enabled state equals enabled, or null when there are none. */
    public String[] getApplicationStateList(boolean enabled) {
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(ANY_STATE)) {
            if (getApplicationStateEnabled(info.packageName) == enabled) {
                packages.add(info.packageName);
            }
        }
        return packages.isEmpty() ? null : packages.toArray(new String[0]);
    }

    public boolean getApplicationStateEnabled(String packageName) {
        try {
            switch (pm.getApplicationEnabledSetting(packageName)) {
                case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                    return true;
                case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
                    return pm.getApplicationInfo(packageName, ANY_STATE).enabled;
                default:
                    return false;
            }
        } catch (IllegalArgumentException | PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isApplicationInstalled(String packageName) {
        try {
            pm.getPackageInfo(packageName, ANY_STATE);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean setDisableApplication(String packageName) {
        return setState(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    public boolean setEnableApplication(String packageName) {
        return setState(packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    private boolean setState(String packageName, int state) {
        if (!isApplicationInstalled(packageName)) {
            return false;
        }
        pm.setApplicationEnabledSetting(packageName, state, 0);
        return true;
    }

    public String getApplicationVersion(String packageName) {
        try {
            return pm.getPackageInfo(packageName, ANY_STATE).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Bytes of the package's apk and data folder. */
    public long getApplicationTotalSize(String packageName) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, ANY_STATE);
            return sizeOf(info.sourceDir) + sizeOf(info.dataDir);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static long sizeOf(String path) {
        return path == null ? 0 : sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Bytes of memory (PSS) of the package's running process, 0 when it has none. */
    public long getApplicationMemoryUsage(String packageName) {
        ActivityManager.RunningAppProcessInfo process = processOf(packageName);
        if (process == null) {
            return 0;
        }
        Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
        return memory == null || memory.length == 0 ? 0 : memory[0].getTotalPss() * 1024L;
    }

    /**
     * Percent of its lifetime this app's process has spent on the CPU. Android reports CPU time
     * for the app's own process only, so any other package gives 0.
     */
    public long getApplicationCpuUsage(String packageName) {
        long alive = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        if (!packageName.equals(context.getPackageName()) || alive <= 0) {
            return 0;
        }
        return Process.getElapsedCpuTime() * 100 / alive;
    }

    private ActivityManager.RunningAppProcessInfo processOf(String packageName) {
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (int i = 0; processes != null && i < processes.size(); i++) {
            String[] packages = processes.get(i).pkgList;
            for (int j = 0; packages != null && j < packages.length; j++) {
                if (packages[j].equals(packageName)) {
                    return processes.get(i);
                }
            }
        }
        return null;
    }

    /** One entry per package that UsageStatsManager reports as used; never null. */
    public AppInfoLastUsage[] getAllAppLastUsage() {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<AppInfoLastUsage> usages = new ArrayList<>();
        for (UsageStats stats : usm.queryAndAggregateUsageStats(0, System.currentTimeMillis()).values()) {
            if (stats.getLastTimeUsed() > 0) {
                AppInfoLastUsage usage = new AppInfoLastUsage();
                usage.mPackageName = stats.getPackageName();
                usage.mLastLaunchTime = stats.getLastTimeUsed();
                usages.add(usage);
            }
        }
        return usages.toArray(new AppInfoLastUsage[0]);
    }

    /** The shortcuts this policy has added to the launcher's home screen, duplicates included. */
    public List<ComponentName> getHomeShortcuts(String launcherPackage, boolean includeHotseat) {
        List<ComponentName> shortcuts = new ArrayList<>();
        for (String shortcut : shortcuts().getString(launcherPackage, "").split("\n")) {
            if (!shortcut.isEmpty()) {
                shortcuts.add(ComponentName.unflattenFromString(shortcut));
            }
        }
        return shortcuts;
    }

    /** Adds the package's launch activity to the launcher's home screen; false when it has none. */
    public boolean addHomeShortcut(String packageName, String launcherPackage) {
        Intent launch = pm.getLaunchIntentForPackage(packageName);
        if (launch == null) {
            return false;
        }
        SharedPreferences shortcuts = shortcuts();
        String added = shortcuts.getString(launcherPackage, "") + launch.getComponent().flattenToString() + "\n";
        return shortcuts.edit().putString(launcherPackage, added).commit();
    }

    private SharedPreferences shortcuts() {
        return context.getSharedPreferences("enterprise_home_shortcuts", Context.MODE_PRIVATE);
    }

    public boolean changeApplicationName(String packageName, String name) {
        return isApplicationInstalled(packageName);
    }
}
