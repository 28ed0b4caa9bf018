package com.brameno;

import android.app.Activity;
import android.app.Application;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' common ground: the start's host part, the policy as the app reaches it, and the
 * moves a user makes from one screen to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public abstract class HostedTest {

    protected Application app;
    protected ApplicationPolicy policy;

    @Before
    public void startHost() throws IOException {
        Start.host();
        app = RuntimeEnvironment.getApplication();
        policy = ((EnterpriseDeviceManager) app.getSystemService("enterprise_policy")).getApplicationPolicy();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the activity from started last, which must be of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Starts MainActivity and clicks the drawer row, which must open the given screen. */
    protected static <T extends Activity> T openFromDrawer(int row, Class<T> screen) {
        MainActivity main = open(MainActivity.class, null);
        rows((RecyclerView) main.findViewById(R.id.menu_navigatin_recycler_id)).get(row).performClick();
        return next(main, screen);
    }

    /** Starts MainActivity and clicks the package's row of its list, which must open the given screen. */
    protected static <T extends Activity> T openFromMainList(String packageName, Class<T> screen) {
        MainActivity main = open(MainActivity.class, null);
        row((RecyclerView) main.findViewById(R.id.recyclerView), packageName).performClick();
        return next(main, screen);
    }

    /** The search view of the screen's toolbar. */
    protected static SearchView search(Activity screen) {
        return (SearchView) ((Toolbar) screen.findViewById(R.id.app_bar)).getMenu()
                .findItem(R.id.action_search).getActionView();
    }

    /** Sets the licence and admin flags, as only a test may. */
    protected void passGate() {
        app.getSharedPreferences("SampleApps", Activity.MODE_PRIVATE).edit()
                .putBoolean("elm", true).putBoolean("admin", true).commit();
    }

    /** Gives an installed app a styled label: text with a span, not a String. */
    protected void styleLabel(String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo info = app.getPackageManager().getPackageInfo(packageName, 0);
        SpannableString label = new SpannableString(info.applicationInfo.nonLocalizedLabel);
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows a list shows, laid out anew. */
    protected static List<View> rows(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row of a list that shows the package. */
    protected static View row(RecyclerView list, String packageName) {
        for (View row : rows(list)) {
            if (packageName.equals(text(row, R.id.app_pacage_id))) {
                return row;
            }
        }
        throw new AssertionError(packageName + " is not listed");
    }

    protected static List<String> packages(RecyclerView list) {
        List<String> packages = new ArrayList<>();
        for (View row : rows(list)) {
            packages.add(text(row, R.id.app_pacage_id));
        }
        return packages;
    }

    /** Clicks the view of the screen that shows the text. */
    protected static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
