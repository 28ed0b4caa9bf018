/*
 * Drives the per-app detail screen end to end. Each test sets the gate flags, opens the screen by
 * clicking a row of MainActivity's list, then clicks its buttons. It checks what the screen shows,
 * what it asks of the application policy, which dialogs and toasts appear and which activities it
 * starts. Alerts are answered through the latest dialog's positive button, and idle() lets queued
 * main-thread work finish before the checks.
 */
package com.brameno;

import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brameno.app_adapter.AppAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.text.SimpleDateFormat;
import java.util.Collections;

import lecho.lib.hellocharts.view.ColumnChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppAdapterTest extends HostedTest {

    /** Opens the app screen from the main list's row, behind the open gate. */
    private AppAdapter openFromMainList(String packageName) {
        // Without the flags the row click opens the licence activation instead, and the check on
        // the started class fails.
        passGate();
        return openFromMainList(packageName, AppAdapter.class);
    }

    private static String text(AppAdapter screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        // android.R.id.message is an AlertDialog's message view, so this reads the text of
        // whichever alert was shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void confirmDialog() {
        // button1 is the positive button of an AlertDialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    @Test
    public void showsTheAppsDetailsAndLastLaunch() {
        long launched = 1700000000000L;
        // The device clock is set one minute after the recorded launch, so that launch lies in the
        // past.
        SystemClock.setCurrentTimeMillis(launched + 60000);
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName("com.amazon.kindle").setFirstTimeStamp(launched)
                        .setLastTimeStamp(launched).setLastTimeUsed(launched).build());
        AppAdapter screen = openFromMainList("com.amazon.kindle");

        assertEquals("Kindle", text(screen, R.id.textView));
        assertEquals("com.amazon.kindle", text(screen, R.id.textView2));
        assertEquals("App version: 1.0", text(screen, R.id.adapter_app_version_id));
        assertEquals("Ram Usage: 0.0Mb", text(screen, R.id.ram_usage_id));
        assertEquals("CPU Usage: 0%", text(screen, R.id.cpu_usage_id));
        assertEquals("Total size: 0.0Mb", text(screen, R.id.total_size_id));
        assertEquals("App path: /data/user/0/com.amazon.kindle", text(screen, R.id.adapter_app_path_id));
        // The expected date is formatted here with the same pattern in the default time zone,
        // rather than written as a fixed string.
        assertEquals("Last time launched: " + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(launched),
                text(screen, R.id.adapter_app_last_time_launched));

        // A package with no usage record gets the fallback text instead of a date.
        assertEquals("No launch log!", text(openFromMainList("com.facebook.katana"), R.id.adapter_app_last_time_launched));
    }

    @Test
    public void totalSizeCountsThePackagesFiles() {
        AppAdapter screen = openFromMainList("com.brameno");
        // Unlike the package above, whose size reads 0.0Mb, the app's own package is expected to
        // show a nonzero size.
        assertNotEquals("Total size: 0.0Mb", text(screen, R.id.total_size_id));
    }

    @Test
    public void theButtonTogglesTheAppThroughThePolicy() {
        AppAdapter screen = openFromMainList("com.amazon.kindle");
        Button button = screen.findViewById(R.id.adapter_app_disable_enable_id);
        assertEquals("Disable", button.getText().toString());

        // Each click flips the app's state in the policy; the label then names the opposite action
        // and the background colour changes with it. A second click restores both.
        button.performClick();
        assertFalse(policy.getApplicationStateEnabled("com.amazon.kindle"));
        assertEquals("com.amazon.kindle disabled", ShadowToast.getTextOfLatestToast());
        assertEquals("Enable", button.getText().toString());
        assertEquals(Color.parseColor("#F44336"), ((ColorDrawable) button.getBackground()).getColor());

        button.performClick();
        assertTrue(policy.getApplicationStateEnabled("com.amazon.kindle"));
        assertEquals("com.amazon.kindle enabled", ShadowToast.getTextOfLatestToast());
        assertEquals("Disable", button.getText().toString());
        assertEquals(Color.parseColor("#009688"), ((ColorDrawable) button.getBackground()).getColor());
    }

    @Test
    public void theButtonSaysSoWhenTheAppIsGone() {
        AppAdapter screen = openFromMainList("com.amazon.kindle");
        // Deleting the package after the screen has opened makes the click act on an app that is
        // no longer there.
        shadowOf(app.getPackageManager()).deletePackage("com.amazon.kindle");
        screen.findViewById(R.id.adapter_app_disable_enable_id).performClick();
        // showedToast searches every toast shown, while the next line checks only the last one, so
        // the not-installed toast must come before the failure message.
        assertTrue(ShadowToast.showedToast("'com.amazon.kindle' is not installed."));
        assertEquals(app.getString(R.string.enabling_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeNameRefusesAnEmptyNameThenAppliesTheNameAndRestarts() {
        AppAdapter screen = openFromMainList("com.amazon.kindle");
        screen.findViewById(R.id.change_name_id).performClick();
        // The rename dialog is kept in a variable because the alerts opened from it replace it as
        // the latest dialog.
        Dialog rename = ShadowDialog.getLatestDialog();
        // With the name field still empty, the click only shows an alert and no name is applied.
        rename.findViewById(R.id.button5).performClick();
        assertEquals("Enter the new app name!", dialogMessage());
        confirmDialog();

        ((EditText) rename.findViewById(R.id.editText2)).setText("Books");
        rename.findViewById(R.id.button5).performClick();
        assertEquals("The app will restart to perform the changes!", dialogMessage());
        confirmDialog();
        // Confirming the restart alert must start MainActivity and finish this screen.
        next(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addShortcutPutsTheAppOnTheHomeLauncherAndSaysWhenItAlreadyExisted() {
        AppAdapter screen = openFromMainList("com.amazon.kindle");
        screen.findViewById(R.id.add_short_cut_id).performClick();
        assertEquals("Shortcut Kindle has been successfully added.", dialogMessage());
        // The shortcut must be on the launcher package's home screen and point at the app's launch
        // component.
        assertEquals(Collections.singletonList(new ComponentName("com.amazon.kindle", "com.amazon.kindle.MainActivity")),
                policy.getHomeShortcuts("com.sec.android.app.launcher", false));

        screen.findViewById(R.id.add_short_cut_id).performClick();
        // Only the start is checked because the message continues after that sentence.
        assertTrue(dialogMessage().startsWith("Shortcut Kindle already exists on home screen."));
        confirmDialog();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void launchStartsTheAppAndUninstallOpensTheSystemScreen() {
        AppAdapter screen = openFromMainList("com.amazon.kindle");
        screen.findViewById(R.id.launch_app).performClick();
        // The launch button starts the package's launch activity directly.
        assertEquals(new ComponentName("com.amazon.kindle", "com.amazon.kindle.MainActivity"),
                shadowOf(screen).getNextStartedActivity().getComponent());

        screen.findViewById(R.id.adapter_app_uninstall_id).performClick();
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.amazon.kindle", uninstall.getDataString());
    }

    @Test
    public void launchStartsNothingForAnAppWithNoLaunchScreen() {
        AppAdapter screen = openFromMainList("com.sec.android.app.launcher");
        screen.findViewById(R.id.launch_app).performClick();
        // That package has no launch activity, so nothing is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void networkStatsShowsTheColumnChart() {
        AppAdapter screen = openFromMainList("com.amazon.kindle");
        // network_stats is called directly rather than through a view click.
        screen.network_stats();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ColumnChartView chart = dialog.findViewById(R.id.bytes_redived_in_wi_fi_chart);
        assertEquals(8, chart.getColumnChartData().getColumns().size());
    }
}
