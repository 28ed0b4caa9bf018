package com.brameno.utils;

import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.Context;
import android.widget.Toast;

import com.brameno.R;

/**
 * Toasts and the user messages for licence status codes.
 */
public class SAUtils {

    public static void displayToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The message for a licence status code from EnterpriseLicenseManager; any other code gets the
     * general failure message.
     */
    public static String getMessage(Context context, int errorcode) {
        switch (errorcode) {
            case EnterpriseLicenseManager.ERROR_NO_KEY:
                return context.getString(R.string.err_license_no_key);
            case EnterpriseLicenseManager.ERROR_KEY_REFUSED:
                return context.getString(R.string.err_license_refused);
            default:
                return context.getString(R.string.err_license_unknown);
        }
    }
}
