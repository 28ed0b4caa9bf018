package com.brameno.apis;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brameno.receivers.DeviceAdministrator;
import com.brameno.receivers.LicenseReceiver;

/**
 * Asks the system to make DeviceAdministrator an active device admin and stores the "admin" flag
 * once it is; then asks the licence manager to activate. LicenseReceiver reports the answer, and
 * on success its message what=3 stores the "elm" flag and closes this screen.
 */
public class AdminLicenseActivation extends Activity {

    private static final int REQUEST_ADD_ADMIN = 1;

    private SharedPreferences adminLicensePrefs;
    private ComponentName mCN;
    private LicenseReceiver licenseReceiver;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                adminLicensePrefs.edit().putBoolean("elm", true).commit();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adminLicensePrefs = getSharedPreferences("SampleApps", MODE_PRIVATE);
        mCN = new ComponentName(this, DeviceAdministrator.class);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mCN);
        startActivityForResult(intent, REQUEST_ADD_ADMIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        if (requestCode != REQUEST_ADD_ADMIN || !dpm.isAdminActive(mCN)) {
            finish();
            return;
        }
        adminLicensePrefs.edit().putBoolean("admin", true).commit();
        licenseReceiver = new LicenseReceiver(handler);
        registerReceiver(licenseReceiver, new IntentFilter(EnterpriseLicenseManager.ACTION_LICENSE_STATUS));
        // No licence key ships with the app.
        EnterpriseLicenseManager.getInstance(this).activateLicense(null);
    }

    @Override
    protected void onDestroy() {
        if (licenseReceiver != null) {
            unregisterReceiver(licenseReceiver);
        }
        super.onDestroy();
    }
}
