/*
 * Checks MainActivity against a device whose apps and enterprise policy come from the shared test
 * host. It covers the toolbar with its search action, the seven drawer rows in order with their
 * titles and icons, and the app list with each row's enabled or disabled marker. Further tests
 * click drawer rows and check which activity each one starts and with which extra, the toast shown
 * when no app is disabled, and removal of the device admin before the uninstall prompt. The last
 * test checks that, over five starts of MainActivity, only the fourth starts the rate screen.
 * Tests that change policy or admin state do so before opening the activity.
 */
package com.brameno;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.brameno.adapter_disabled_enabled_apps.Enabled_Disabled_Apps;
import com.brameno.blootware_disable_enable.AdapterBlootClass;
import com.brameno.menu.About;
import com.brameno.receivers.DeviceAdministrator;
import com.brameno.vr.CardBoard;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends HostedTest {

    /**
     * TITLES and ICONS are parallel: index i holds the title and drawable resource expected at
     * drawer row i, so adding or reordering a drawer row means changing both arrays at the same
     * index.
     */
    private static final String[] TITLES = {"Enable all Bloatware", "Disable all Blootware",
            "Show enabled apps", "Show disabled apps", "Gear VR", "About", "Uninstall"};
    private static final int[] ICONS = {R.drawable.enable_all_blootware, R.drawable.disabled_all_blootware,
            R.drawable.show_enabled_apps, R.drawable.show_disabled_apps, R.drawable.vr, R.drawable.about,
            R.drawable.ic_delete};

    /**
     * Reads the resource id an ImageView's drawable was created from, through Robolectric's
     * shadow, so it can be compared with R.drawable constants instead of drawable objects.
     */
    private static int drawableId(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the drawer row at the given position, taken from the navigation RecyclerView found
     * by its id.
     */
    private static View menuRow(MainActivity main, int position) {
        return rows((RecyclerView) main.findViewById(R.id.menu_navigatin_recycler_id)).get(position);
    }

    @Test
    public void startShowsToolbarDrawerMenuAndTheAppsWithTheirPolicyState() {
        // Disabled before the activity opens, so the list is built with this package already off
        // and has one row to check for the inactive marker.
        policy.setDisableApplication("com.facebook.katana");
        MainActivity main = open(MainActivity.class, null);

        Toolbar toolbar = main.findViewById(R.id.app_bar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_search));
        assertNotNull(toolbar.getNavigationIcon());
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals(TITLES[i], text(menuRow(main, i), R.id.menu_title_id));
            // TITLES[i] is the assertion message, so a failure names the row whose icon differs.
            assertEquals(TITLES[i], ICONS[i], drawableId(menuRow(main, i), R.id.imageView2));
        }

        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Kindle is expected to show as active because no policy call disables it in this test.
        View kindle = row(list, "com.amazon.kindle");
        assertEquals("Kindle", text(kindle, R.id.app_name_id));
        assertNotNull(((ImageView) kindle.findViewById(R.id.app_icon_id)).getDrawable());
        assertEquals(R.drawable.active, drawableId(kindle, R.id.app_active_id));
        assertEquals(R.drawable.unactive, drawableId(row(list, "com.facebook.katana"), R.id.app_active_id));
    }

    @Test
    public void anAppWithAStyledLabelIsListedByItsLabel() throws Exception {
        styleLabel("com.amazon.kindle");
        MainActivity main = open(MainActivity.class, null);
        // Whatever styleLabel did to the label, the listed name must equal the plain string
        // Kindle.
        assertEquals("Kindle", text(row((RecyclerView) main.findViewById(R.id.recyclerView), "com.amazon.kindle"), R.id.app_name_id));
    }

    @Test
    public void theListShowsEachAppOnceWhenItsViewIsMadeAgain() {
        FragmentManager fragments = open(MainActivity.class, null).getSupportFragmentManager();
        Fragment list = fragments.findFragmentById(R.id.container);
        int apps = ((RecyclerView) list.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
        // Detaching and reattaching the fragment destroys and recreates its view; the count must
        // match the first one, so rebuilding the view must not add the apps a second time.
        fragments.beginTransaction().detach(list).commitNow();
        fragments.beginTransaction().attach(list).commitNow();
        assertEquals(apps, ((RecyclerView) list.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void searchFiltersTheListByLabelAndAnEmptyQueryShowsEveryRow() {
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        List<String> all = packages(list);
        SearchView search = search(main);

        // Passing false sets the text without submitting, so the list must filter as the query
        // changes. The capital KIN must still match Kindle, and since only Kindle is expected, no
        // other listed label may contain those letters.
        search.setQuery("KIN", false);
        assertEquals(Arrays.asList("com.amazon.kindle"), packages(list));
        // Clearing the query must restore every row in the original order, compared with the list
        // taken before any search.
        search.setQuery("", false);
        assertEquals(all, packages(list));
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        // With Kindle disabled, the Show disabled apps row has an app to show and starts its
        // screen instead of toasting.
        policy.setDisableApplication("com.amazon.kindle");
        MainActivity main = open(MainActivity.class, null);
        // screens and extras cover drawer rows 0 to 5 in order; row 6, Uninstall, has its own
        // test. A null extra means only the target class is checked for that row.
        Class<?>[] screens = {AdapterBlootClass.class, AdapterBlootClass.class, Enabled_Disabled_Apps.class,
                Enabled_Disabled_Apps.class, CardBoard.class, About.class};
        String[] extras = {"enable_bloot", "disable_bloot", "adapter_show_name", "adapter_disable_name", null, null};
        for (int i = 0; i < screens.length; i++) {
            menuRow(main, i).performClick();
            // getNextStartedActivity removes the intent from Robolectric's queue, so each pass
            // sees only the activity its own click started.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (extras[i] != null) {
                assertNotNull(intent.getStringExtra(extras[i]));
            }
        }
    }

    @Test
    public void showDisabledAppsToastsWhenThereAreNone() {
        MainActivity main = open(MainActivity.class, null);
        // Row 3 is Show disabled apps; with no package disabled, no activity may start and the
        // error text must be the latest toast.
        menuRow(main, 3).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.err_no_disabled_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallRemovesTheDeviceAdminThenOpensTheUninstallScreen() {
        ComponentName admin = new ComponentName(app, DeviceAdministrator.class);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marks DeviceAdministrator as active so the click has an admin to remove; assertFalse
        // then shows that the row deactivated it.
        shadowOf(dpm).setActiveAdmin(admin);
        MainActivity main = open(MainActivity.class, null);

        menuRow(main, 6).performClick();
        assertFalse(dpm.isAdminActive(admin));
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.brameno", uninstall.getDataString());
    }

    @Test
    public void rateUsOpensOnTheFourthStartOnly() {
        // Each pass opens a new MainActivity, so the loop counts starts 1 to 5. Only pass 4 must
        // start RateUs, and the other passes must start nothing, with the pass number in the
        // failure message.
        for (int start = 1; start <= 5; start++) {
            MainActivity main = open(MainActivity.class, null);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (start == 4) {
                assertEquals(RateUs.class.getName(), next.getComponent().getClassName());
                // RateUs is opened with the very intent MainActivity started; its Rate button must
                // open this app's store page and finish the rate screen.
                RateUs rate = open(RateUs.class, next);
                click(rate, "Rate");
                assertEquals("market://details?id=com.brameno", shadowOf(rate).getNextStartedActivity().getDataString());
                assertTrue(rate.isFinishing());
            } else {
                assertNull("start " + start, next);
            }
        }
    }
}
