/*
 * host() must run before MainActivity is built, because the tests then read its policy service and
 * installed apps through the activity's screens. start() renders the window in native graphics
 * mode so the saved image holds drawn pixels.
 */
package com.brameno;

import android.app.Application;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start. Robolectric is this app's host here, and host() does the host's part: it registers
 * the enterprise-policy stand-in as the system service "enterprise_policy" and installs the apps
 * of the stand-in device, listed in stubs/device_apps.txt (package, label, and "home" for the
 * home-screen launcher), each with Android's default app icon. start() then sets up
 * MainActivity and writes its window to target/start.png. The tests call host() too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Each line is split on tabs: field 0 is the package name, field 1 its label, and any third
     * field makes the activity a home launcher instead of a normal launcher entry. For example,
     * "com.amazon.kindle\tKindle" installs Kindle with a launcher activity. Every line needs at
     * least two fields, or app[1] throws.
     */
    public static void host() throws IOException {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setSystemService("enterprise_policy", new EnterpriseDeviceManager(application));
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        for (String line : Files.readAllLines(Paths.get("stubs/device_apps.txt"))) {
            String[] app = line.split("\t");
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.versionName = "1.0";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            // This folder need not exist on the host; ApplicationPolicy's size sum counts a
            // missing path as 0 bytes.
            info.applicationInfo.dataDir = "/data/user/0/" + app[0];
            packageManager.installPackage(info);
            // Each package gets one activity named package.MainActivity with a MAIN filter, so
            // launch or home intents resolve to it. CATEGORY_DEFAULT lets implicit intents match,
            // since those require that category.
            ComponentName main = new ComponentName(app[0], app[0] + ".MainActivity");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(app.length > 2 ? Intent.CATEGORY_HOME : Intent.CATEGORY_LAUNCHER);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packageManager.addActivityIfNotPresent(main);
            packageManager.addIntentFilterForActivity(main, filter);
        }
        // A second pass over everything installed, including packages not read from the file,
        // gives every list row an icon drawable.
        for (PackageInfo info : application.getPackageManager().getInstalledPackages(0)) {
            packageManager.setApplicationIcon(info.packageName,
                    application.getDrawable(android.R.drawable.sym_def_app_icon));
        }
    }

    @Test
    public void start() throws IOException {
        host();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work still queued on the main looper, so the drawn window reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; for PNG the quality value of 100 is
        // ignored because the format is lossless.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity's window: " + png.getAbsolutePath());
    }
}
