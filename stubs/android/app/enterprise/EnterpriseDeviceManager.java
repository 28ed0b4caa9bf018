/*
 * Stand-in for the phone maker's enterprise device manager, which no registry serves. The start's
 * host registers one as the system service "enterprise_policy"; it hands out the application
 * policy stand-in, which works through Android's own services of the same Context.
 */
package android.app.enterprise;

import android.content.Context;

public class EnterpriseDeviceManager {

    private final Context context;

    public EnterpriseDeviceManager(Context context) {
        this.context = context;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return new ApplicationPolicy(context);
    }
}
