/*
 * Covers the screen that enables or disables a fixed set of preinstalled packages in bulk; the
 * drawer's first row opens it for enabling and the second for disabling. The tests check which
 * packages the policy changes once the action button is pressed, and that the screen then finishes
 * with a toast. They also check that while the gate flags are unset, the button leads to the
 * licence activation instead.
 */
package com.brameno;

import android.support.v7.widget.RecyclerView;

import com.brameno.apis.AdminLicenseActivation;
import com.brameno.blootware_disable_enable.AdapterBlootClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BloatwareTest extends HostedTest {

    /** The stand-in device's apps that DisableAllBlootware.bloatwareList names. */
    private static final List<String> INSTALLED_BLOATWARE = Arrays.asList("com.samsung.android.hmt.vrsvc",
            "com.facebook.katana", "com.amazon.kindle", "flipboard.app", "com.sec.android.app.music",
            "com.android.email");

    @Before
    public void runTasksAtOnce() {
        // Runs each AsyncTask's background work on the calling thread, so its result is in place
        // once the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static RecyclerView list(AdapterBlootClass screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    @Test
    public void withTheGateClosedTheButtonOpensTheLicenceActivation() {
        // No passGate here, so both flags are unset.
        AdapterBlootClass screen = openFromDrawer(0, AdapterBlootClass.class);
        screen.findViewById(R.id.button_local_action).performClick();
        next(screen, AdminLicenseActivation.class);
        // The screen stays open beneath the activation.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void enableAllEnablesTheCheckedInstalledBloatware() {
        passGate();
        policy.setDisableApplication("com.facebook.katana");
        policy.setDisableApplication("com.amazon.kindle");
        AdapterBlootClass screen = openFromDrawer(0, AdapterBlootClass.class);
        // Sets are compared because only which installed packages are listed matters here, not the
        // row order.
        assertEquals(new HashSet<>(INSTALLED_BLOATWARE), new HashSet<>(packages(list(screen))));

        // Rows start checked, so this click unchecks the package and it must stay disabled while
        // the other is enabled.
        row(list(screen), "com.amazon.kindle").findViewById(R.id.app_pacage_check_box_id).performClick();
        screen.findViewById(R.id.button_local_action).performClick();
        idle();

        assertTrue(policy.getApplicationStateEnabled("com.facebook.katana"));
        assertFalse(policy.getApplicationStateEnabled("com.amazon.kindle"));
        assertTrue(screen.isFinishing());
        assertEquals("Selected Blootware Enabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disableAllLeavesOutRowsTheSearchHides() {
        passGate();
        AdapterBlootClass screen = openFromDrawer(1, AdapterBlootClass.class);
        // Passing false only filters the list; it does not submit the query.
        search(screen).setQuery("face", false);
        assertEquals(Arrays.asList("com.facebook.katana"), packages(list(screen)));

        // Only the rows the search left visible are acted on; the package hidden by the filter
        // keeps its state.
        screen.findViewById(R.id.button_local_action).performClick();
        idle();

        assertFalse(policy.getApplicationStateEnabled("com.facebook.katana"));
        assertTrue(policy.getApplicationStateEnabled("com.amazon.kindle"));
        assertTrue(screen.isFinishing());
        assertEquals("Selected Blootware Disabled", ShadowToast.getTextOfLatestToast());
    }
}
