/*
 * Follows the licence gate. With no flags set, a row click in MainActivity's list opens
 * AdminLicenseActivation. The tests answer its device-admin request and send licence-status
 * broadcasts, then check which flags are stored, which messages are toasted and when the
 * activation closes. The last test shows that the licence flag alone opens nothing.
 */
package com.brameno;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import com.brameno.apis.AdminLicenseActivation;
import com.brameno.receivers.DeviceAdministrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LicenceGateTest extends HostedTest {

    /**
     * This is the same preferences file and keys that passGate writes and AdminLicenseActivation
     * stores.
     */
    private SharedPreferences flags() {
        return app.getSharedPreferences("SampleApps", Context.MODE_PRIVATE);
    }

    /** Opens the activation from the main list, as a user reaches it with the gate closed. */
    private AdminLicenseActivation activationFromMainList() {
        return openFromMainList("com.amazon.kindle", AdminLicenseActivation.class);
    }

    /** Answers the system's add-device-admin request, with the admin made active or not. */
    private void answerAdminRequest(AdminLicenseActivation activation, boolean active) {
        Intent request = shadowOf(activation).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(DeviceAdministrator.class.getName(), admin.getClassName());
        // The activation checks isAdminActive rather than the result code, so the admin must be
        // marked active before the result is delivered.
        if (active) {
            shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        }
        shadowOf(activation).receiveResult(request, active ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        // Idling lets the answer to the licence request reach the receiver before the checks.
        idle();
    }

    @Test
    public void theLicenceServerRefusesAndOnlyASuccessBroadcastSetsElm() {
        AdminLicenseActivation activation = activationFromMainList();
        answerAdminRequest(activation, true);

        assertTrue(flags().getBoolean("admin", false));
        // The activation asks for a licence with no key, and the answer shown is the no-key
        // message; elm stays unset until a status broadcast reports success.
        assertEquals(app.getString(R.string.err_license_no_key), ShadowToast.getTextOfLatestToast());
        assertFalse(flags().getBoolean("elm", false));

        // Error code 0 is the status that makes the receiver store elm and close the activation.
        app.sendBroadcast(new Intent(EnterpriseLicenseManager.ACTION_LICENSE_STATUS)
                .putExtra(EnterpriseLicenseManager.EXTRA_LICENSE_ERROR_CODE, 0));
        idle();
        assertEquals(app.getString(R.string.elm_activated_succesfully), ShadowToast.getTextOfLatestToast());
        assertTrue(flags().getBoolean("elm", false));
        assertTrue(activation.isFinishing());
    }

    @Test
    public void licenceErrorCodesShowTheirMessages() {
        answerAdminRequest(activationFromMainList(), true);
        // 999 matches no named code, so SAUtils.getMessage falls through to its default and the
        // unknown-error message is shown.
        int[] codes = {EnterpriseLicenseManager.ERROR_KEY_REFUSED, 999};
        int[] messages = {R.string.err_license_refused, R.string.err_license_unknown};
        for (int i = 0; i < codes.length; i++) {
            app.sendBroadcast(new Intent(EnterpriseLicenseManager.ACTION_LICENSE_STATUS)
                    .putExtra(EnterpriseLicenseManager.EXTRA_LICENSE_ERROR_CODE, codes[i]));
            idle();
            assertEquals(app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // Neither failure code sets elm.
        assertFalse(flags().getBoolean("elm", false));
    }

    @Test
    public void aRefusedAdminRequestClosesTheScreenWithoutFlagsOrLicenceRequest() {
        AdminLicenseActivation activation = activationFromMainList();
        answerAdminRequest(activation, false);
        // With no active admin, the activation finishes before storing admin, registering the
        // receiver or asking for a licence, so no toast appears.
        assertTrue(activation.isFinishing());
        assertFalse(flags().getBoolean("admin", false));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void withElmButNoAdminARowClickDoesNothing() {
        flags().edit().putBoolean("elm", true).commit();
        MainActivity main = open(MainActivity.class, null);
        row((RecyclerView) main.findViewById(R.id.recyclerView), "com.amazon.kindle").performClick();
        // With only elm set, the row click starts neither the app screen nor the activation.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
