/*
 * Tests the screen that lists apps by their state in the application policy. The drawer's third
 * row opens the enabled list and the fourth the disabled list; the toolbar title tells them apart.
 * The tests cover which packages each list shows, filtering through the toolbar search, and labels
 * that are styled text. They also check that a row click goes to the licence activation until the
 * gate flags are set, and to the app screen after.
 */
package com.brameno;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.brameno.adapter_disabled_enabled_apps.Enabled_Disabled_Apps;
import com.brameno.apis.AdminLicenseActivation;
import com.brameno.app_adapter.AppAdapter;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EnabledDisabledAppsTest extends HostedTest {

    private static RecyclerView list(Enabled_Disabled_Apps screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    @Test
    public void showDisabledAppsListsWhatThePolicyDisabledAndSearchesByLabel() {
        policy.setDisableApplication("com.facebook.katana");
        policy.setDisableApplication("com.amazon.kindle");
        Enabled_Disabled_Apps screen = openFromDrawer(3, Enabled_Disabled_Apps.class);
        assertEquals("Disabled Apps", ((Toolbar) screen.findViewById(R.id.app_bar)).getTitle());
        // The disabled list shows the two packages in the order they were disabled above.
        assertEquals(Arrays.asList("com.facebook.katana", "com.amazon.kindle"), packages(list(screen)));

        SearchView search = search(screen);
        search.setQuery("kindle", false);
        assertEquals(Collections.singletonList("com.amazon.kindle"), packages(list(screen)));
        // Clearing the query brings back the full list, not the last filtered one.
        search.setQuery("", false);
        assertEquals(2, packages(list(screen)).size());
    }

    @Test
    public void showEnabledAppsListsOnlyEnabledPackages() {
        policy.setDisableApplication("com.facebook.katana");
        Enabled_Disabled_Apps screen = openFromDrawer(2, Enabled_Disabled_Apps.class);
        assertEquals("Enabled Apps", ((Toolbar) screen.findViewById(R.id.app_bar)).getTitle());
        assertTrue(packages(list(screen)).contains("com.amazon.kindle"));
        assertFalse(packages(list(screen)).contains("com.facebook.katana"));
    }

    @Test
    public void appsWithStyledLabelsAreListedByTheirLabels() throws Exception {
        // The label becomes a SpannableString rather than a String, yet both lists must still show
        // its plain text.
        styleLabel("com.amazon.kindle");
        Enabled_Disabled_Apps enabled = openFromDrawer(2, Enabled_Disabled_Apps.class);
        assertEquals("Kindle", text(row(list(enabled), "com.amazon.kindle"), R.id.app_name_id));
        policy.setDisableApplication("com.amazon.kindle");
        Enabled_Disabled_Apps disabled = openFromDrawer(3, Enabled_Disabled_Apps.class);
        assertEquals("Kindle", text(row(list(disabled), "com.amazon.kindle"), R.id.app_name_id));
    }

    @Test
    public void aRowOpensTheAppScreenOnlyThroughTheGate() {
        Enabled_Disabled_Apps screen = openFromDrawer(2, Enabled_Disabled_Apps.class);
        row(list(screen), "com.amazon.kindle").performClick();
        // With the gate closed, the row click opens the licence activation instead of the app
        // screen.
        next(screen, AdminLicenseActivation.class);

        // The flags are set after the screen was created, so they are read when a row is clicked,
        // not when the screen opens.
        passGate();
        row(list(screen), "com.amazon.kindle").performClick();
        AppAdapter appScreen = next(screen, AppAdapter.class);
        // text() takes a view, so the app screen's checks go through its window's decor view.
        assertEquals("Kindle", text(appScreen.getWindow().getDecorView(), R.id.textView));
        assertEquals("com.amazon.kindle", text(appScreen.getWindow().getDecorView(), R.id.textView2));
    }
}
