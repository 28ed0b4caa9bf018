package com.brameno.receivers;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device administrator. AdminLicenseActivation asks the system to activate it, and
 * MainActivity's uninstall row deactivates it.
 */
public class DeviceAdministrator extends DeviceAdminReceiver {
}
