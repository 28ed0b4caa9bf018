/*
 * Opens the Gear VR and About screens through their drawer rows and checks what each one shows and
 * does. The VR screen's icon follows the enabled state of the VR package, and a click disables
 * that package through the policy. When the package is missing, the screen shows the inactive icon
 * and two toasts. About must keep the device locale, give title and content different typefaces,
 * send contact through a mail chooser and finish on close.
 */
package com.brameno;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameno.menu.About;
import com.brameno.vr.CardBoard;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends HostedTest {

    /**
     * The package whose enabled state the VR screen shows and changes.
     */
    private static final String VR = "com.samsung.android.hmt.vrsvc";

    /**
     * Resource id that the VR screen's toggle image was created from, for comparison with
     * R.drawable constants.
     */
    private static int icon(CardBoard screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.enagle_disable_vr_id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gearVrShowsTheServiceStateAndAClickDisablesIt() {
        CardBoard screen = openFromDrawer(4, CardBoard.class);
        assertEquals(R.drawable.cardboard, icon(screen));

        screen.findViewById(R.id.enagle_disable_vr_id).performClick();
        assertFalse(policy.getApplicationStateEnabled(VR));
        assertEquals(VR + " disabled", ShadowToast.getTextOfLatestToast());
        // A freshly opened screen must show the inactive icon, so the screen reads the package
        // state each time it opens.
        assertEquals(R.drawable.cardboard_unactive, icon(openFromDrawer(4, CardBoard.class)));
    }

    @Test
    public void gearVrSaysSoWhenTheServiceIsNotInstalled() {
        // With the package removed, the click must toast the not-installed message first, then the
        // enabling-failed message as the latest toast.
        shadowOf(app.getPackageManager()).deletePackage(VR);
        CardBoard screen = openFromDrawer(4, CardBoard.class);
        assertEquals(R.drawable.cardboard_unactive, icon(screen));
        screen.findViewById(R.id.enagle_disable_vr_id).performClick();
        assertTrue(ShadowToast.showedToast("'" + VR + "' " + app.getString(R.string.err_pkg_not_installed)));
        assertEquals(app.getString(R.string.enabling_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsItsTextInTheAssetFontsAndOffersContactAndClose() {
        Locale device = Locale.getDefault();
        About about = openFromDrawer(5, About.class);
        assertEquals("no language is stored, so the device's stays", device, Locale.getDefault());
        TextView title = about.findViewById(R.id.menu_about_title_id);
        TextView content = about.findViewById(R.id.menu_about_content_id);
        assertEquals(app.getString(R.string.about_title), title.getText().toString());
        assertNotNull(title.getTypeface());
        // assertNotSame compares references, so title and content must hold distinct Typeface
        // objects.
        assertNotSame(title.getTypeface(), content.getTypeface());

        click(about, app.getString(R.string.contact));
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is carried inside the chooser as EXTRA_INTENT; a mailto scheme is what
        // makes ACTION_SENDTO reach mail apps.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());

        click(about, app.getString(R.string.close));
        assertTrue(about.isFinishing());
    }
}
