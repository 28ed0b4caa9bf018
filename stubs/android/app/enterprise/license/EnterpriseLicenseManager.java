/*
 * Stand-in for the phone maker's enterprise licence server, which can't be had here. It always
 * refuses: whatever the key, it answers with the licence status broadcast carrying a non-zero
 * error code. Nothing in it lets an activation succeed.
 */
package android.app.enterprise.license;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class EnterpriseLicenseManager {

    public static final String ACTION_LICENSE_STATUS = "edm.intent.action.license.status";
    public static final String EXTRA_LICENSE_ERROR_CODE = "edm.intent.extra.license.errorcode";

    /** No key was given. */
    public static final int ERROR_NO_KEY = 101;
    /** The server refused the key. */
    public static final int ERROR_KEY_REFUSED = 102;

    private final Context context;

    private EnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context.getApplicationContext());
    }

    public void activateLicense(String key) {
        int errorCode = TextUtils.isEmpty(key) ? ERROR_NO_KEY : ERROR_KEY_REFUSED;
        context.sendBroadcast(new Intent(ACTION_LICENSE_STATUS).putExtra(EXTRA_LICENSE_ERROR_CODE, errorCode));
    }
}
