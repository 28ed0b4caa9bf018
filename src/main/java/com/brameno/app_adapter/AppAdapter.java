/*
 * A detail screen for one package. It reads the package's memory, CPU, version, size, last launch
 * time and icon from the enterprise ApplicationPolicy and PackageManager, and its data directory
 * from PackageManager. onCreate takes the package name and label from the intent, fills the views
 * and wires the buttons. The buttons disable or enable the package and then re-read its state, add
 * a home-screen shortcut to the current home app, rename the package and restart the app at
 * MainActivity, open the system uninstaller, or launch the package. Every action reads the shared
 * app_pg_name and app_name fields, so none of them can work before onCreate has set those fields.
 * network_stats shows a separate dialog with a column chart of generated values.
 */
package com.brameno.app_adapter;

import android.app.Dialog;
import android.app.enterprise.AppInfoLastUsage;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameno.MainActivity;
import com.brameno.R;
import com.brameno.utils.SAUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Detail screen for one package, opened with its package name under KEY_PACKAGE_NAME and its label
 * under KEY_APP_NAME; reads and changes the package through the enterprise ApplicationPolicy.
 */
public class AppAdapter extends AppCompatActivity {
    private Toolbar toolbar;
    TextView App_Name, App_Pg_Name, App_Version, App_Path, Ram_Usage,
            CPU_Usage, Total_Size, Last_time_Launched;
    ImageView App_Ico;
    Button Disable_Enable, Uninstall, Change_Name, Add_ShortCut, Launch_App;

    /**
     * All three are set in onCreate. app_location stays null if getDataDir throws, and the path
     * line then reads "App path: null" because string concatenation prints null that way.
     */
    String app_pg_name = null, app_name = null, app_location = null;
    /**
     * Holds the value of app_disabled(). True means the package was not found in the enabled-state
     * list, so the button then offers "Enable".
     */
    boolean isDisabled = false;
    /**
     * These are the extra keys a caller must put on the starting intent. A missing extra leaves
     * the matching field null, and that null then reaches every policy call below.
     */
    public static final String KEY_PACKAGE_NAME = "apk_pg_name",
            KEY_APP_NAME = "apk_name";

    /**
     * chart is assigned only by network_stats and data only by generateDefaultData. chart must be
     * set before generateDefaultData runs, because that method ends by handing data to it.
     */
    private ColumnChartView chart;
    private ColumnChartData data;

    /**
     * These are chart display options that generateDefaultData reads. With these values the chart
     * gets axes with names but no value labels.
     */
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_adapter);

        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both values come straight from the intent, with no check for null or empty.
        app_pg_name = getIntent().getStringExtra(KEY_PACKAGE_NAME);
        app_name = getIntent().getStringExtra(KEY_APP_NAME);

        /* Interconnection between GUI components and in code */
        App_Name = findViewById(R.id.textView);
        App_Pg_Name = findViewById(R.id.textView2);
        App_Version = findViewById(R.id.adapter_app_version_id);
        Last_time_Launched = findViewById(R.id.adapter_app_last_time_launched);
        App_Path = findViewById(R.id.adapter_app_path_id);
        Ram_Usage = findViewById(R.id.ram_usage_id);
        CPU_Usage = findViewById(R.id.cpu_usage_id);
        Total_Size = findViewById(R.id.total_size_id);
        App_Ico = findViewById(R.id.imageView);
        Disable_Enable = findViewById(R.id.adapter_app_disable_enable_id);
        Uninstall = findViewById(R.id.adapter_app_uninstall_id);
        Change_Name = findViewById(R.id.change_name_id);
        Add_ShortCut = findViewById(R.id.add_short_cut_id);
        Launch_App = findViewById(R.id.launch_app);

        /* Enterprises Policy */
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager)
                getSystemService("enterprise_policy");
        // Each button handler below gets its own policy object again instead of sharing this local
        // one.
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();

        /* Extract the apk data dir. */
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package. That exception
            // is only printed, so the screen still opens.
            app_location = getDataDir(getApplicationContext(), app_pg_name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The size is treated as bytes and scaled by 0.000001, so 3,000,000 shows as about 3.0.
        // The double is printed unrounded and may carry trailing digits.
        Ram_Usage.setText("Ram Usage: " + appPolicy.getApplicationMemoryUsage(app_pg_name) * 0.000001 + "Mb");
        CPU_Usage.setText("CPU Usage: " + appPolicy.getApplicationCpuUsage(app_pg_name) + "%");
        App_Version.setText("App version: " + appPolicy.getApplicationVersion(app_pg_name));
        Total_Size.setText("Total size: " + appPolicy.getApplicationTotalSize(app_pg_name) * 0.000001 + "Mb");
        App_Path.setText("App path: " + app_location);

        // A null array throws here on purpose, so onCreate stops with an explicit message rather
        // than failing inside the loop.
        AppInfoLastUsage[] list = appPolicy.getAllAppLastUsage();
        if (list == null) {
            throw new NullPointerException("'getAllAppLastUsage()' returned 'null'");
        }
        // On a match, the time is formatted and the loop stops. Each non-matching entry seen
        // before the match writes the fallback text, which the match then overwrites. An empty
        // array leaves the text from the layout.
        for (AppInfoLastUsage appUsage : list) {
            if (appUsage.mPackageName.equals(app_pg_name)) {
                // The pattern gives a four-digit year, a dot-separated date and 24-hour time to
                // the second.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                String dTime = formatter.format(appUsage.mLastLaunchTime);

                Last_time_Launched.setText("Last time launched: " + dTime);
                break;
            } else {
                Last_time_Launched.setText("No launch log!");
            }
        }

        App_Name.setText(app_name);
        App_Pg_Name.setText(app_pg_name);
        try {
            // If the package is not found, the image view keeps whatever the layout gave it.
            Drawable ico = getApplicationContext().getPackageManager().getApplicationIcon(app_pg_name);
            App_Ico.setImageDrawable(ico);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        /* Read the current state of the app and set up the button */
        isDisabled = app_disabled();
        // Must run after the buttons are bound and before the listener below reads isDisabled.
        change_button_properties(isDisabled);

        Disable_Enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False means the package is in the enabled list, so it gets disabled. The flag,
                // label and colour are then read back from the policy, so a refused call changes
                // none of them.
                if (!isDisabled) {
                    Disable_App();
                } else {
                    Enable_App();
                }
                isDisabled = app_disabled();
                change_button_properties(isDisabled);
            }
        });

        Add_ShortCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_shoortcut();
            }
        });

        Change_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_name();
            }
        });

        Uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "package:" URI names the target for the system uninstall screen. This
                // activity stays open behind it, and its fields are not refreshed afterwards.
                Uri packageUri = Uri.parse("package:" + app_pg_name);
                Intent uninstallIntent =
                        new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
                startActivity(uninstallIntent);
            }
        });

        Launch_App.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A package with no launch screen, such as a home launcher, has no launch intent.
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(app_pg_name);
                if (LaunchIntent != null) {
                    startActivity(LaunchIntent);
                }
            }
        });

    }

    /**
     * false gives a teal "Disable" button and true gives a red "Enable" button, which matches the
     * meaning of isDisabled.
     */
    public void change_button_properties(boolean holder) {
        if (!holder) {
            Disable_Enable.setBackgroundColor(Color.parseColor("#009688"));
            Disable_Enable.setText("Disable");
        } else {
            Disable_Enable.setBackgroundColor(Color.parseColor("#F44336"));
            Disable_Enable.setText("Enable");
        }
    }

    /**
     * Fetches the policy's state list and returns false only when app_pg_name appears in it. If
     * the list is null (after a toast) or a SecurityException is caught (after a log line), it
     * returns the starting value, true, so the button then offers "Enable".
     */
    public boolean app_disabled() {
        boolean holder = true;
        try {
            EnterpriseDeviceManager edm = (EnterpriseDeviceManager)
                    getSystemService("enterprise_policy");

            // state selects which list getApplicationStateList returns, and true asks for the
            // enabled packages.
            boolean state = true;
            String[] packageList = edm.getApplicationPolicy().getApplicationStateList(state);

            if (packageList == null) {
                if (state) {
                    SAUtils.displayToast(AppAdapter.this, getResources().getString(R.string.err_no_enabled_app));
                } else {
                    SAUtils.displayToast(AppAdapter.this, getResources().getString(R.string.err_no_disabled_app));
                }
                return holder;
            }
            // Comparison is exact and case-sensitive, and the first match ends the scan.
            for (int i = 0; i < packageList.length; i++) {
                if (packageList[i].equals(app_pg_name)) {
                    holder = false;
                    Log.w(getLocalClassName(), getResources().getString(R.string.security_exception) + packageList[i]);
                    break;
                }
            }
        } catch (SecurityException e) {
            Log.w(getLocalClassName(), getResources().getString(R.string.security_exception) + e);
        }
        return holder;
    }

    /* Disable App */
    public void Disable_App() {
        try {
            EnterpriseDeviceManager edm = (EnterpriseDeviceManager)
                    getSystemService("enterprise_policy");
            String strPakageName = app_pg_name;
            // A null or empty name falls back to the default_pkg_name resource. A name that is not
            // installed only gets a warning toast, and the disable call below still runs with it.
            if (TextUtils.isEmpty(strPakageName)) {
                strPakageName = getResources().getString(R.string.default_pkg_name);
            } else if (!edm.getApplicationPolicy().isApplicationInstalled(strPakageName)) {
                SAUtils.displayToast(AppAdapter.this, "'" + strPakageName + "' " +
                        getResources().getString(R.string.err_pkg_not_installed));
            }

            // The policy's boolean decides which toast shows. The caller then re-reads the real
            // state through app_disabled, so this result is not stored.
            boolean result = edm.getApplicationPolicy().setDisableApplication(strPakageName);
            String success_msg = strPakageName + getResources().getString(R.string.disabled);
            if (result) {
                SAUtils.displayToast(AppAdapter.this, success_msg);
            } else {
                SAUtils.displayToast(AppAdapter.this, getResources().getString(R.string.enabling_failed));
            }

        } catch (SecurityException e) {
            SAUtils.displayToast(AppAdapter.this, getResources().getString(R.string.enabling_failed));
        }
    }

    /* Enable App */
    public void Enable_App() {
        try {
            /* Starting with the EDM interface */
            EnterpriseDeviceManager edm = (EnterpriseDeviceManager)
                    getSystemService("enterprise_policy");
            String strPakageName = app_pg_name;
            if (TextUtils.isEmpty(strPakageName)) {
                strPakageName = getResources().getString(R.string.default_pkg_name);
            } else if (!edm.getApplicationPolicy().isApplicationInstalled(strPakageName)) {
                SAUtils.displayToast(AppAdapter.this, "'" + strPakageName + "' " +
                        getResources().getString(R.string.err_pkg_not_installed));
            }

            // As in Disable_App, a false result or a SecurityException both end in the same
            // failure toast.
            boolean result = edm.getApplicationPolicy().setEnableApplication(strPakageName);
            String success_msg = strPakageName + getResources().getString(R.string.enabled);
            if (result) {
                SAUtils.displayToast(AppAdapter.this, success_msg);
            } else {
                SAUtils.displayToast(AppAdapter.this, getResources().getString(R.string.enabling_failed));
            }

        } catch (SecurityException e) {
            SAUtils.displayToast(AppAdapter.this, getResources().getString(R.string.enabling_failed));
        }
    }

    /**
     * Flags 0 ask for no extra package data. An unknown name throws NameNotFoundException, which
     * the broad throws clause passes to the caller.
     */
    public String getDataDir(Context context, String pacage_name) throws Exception {
        return context.getPackageManager().getPackageInfo(pacage_name, 0).applicationInfo.dataDir;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen rather than moving to a parent activity.
            case android.R.id.home:
                finish();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    /**
     * Adds a shortcut for app_pg_name to the home app's screen and reports the outcome in a dialog
     * whose OK button closes this activity. A SecurityException from the policy is only logged, so
     * no dialog appears.
     */
    public void add_shoortcut() {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager)
                getSystemService("enterprise_policy");

        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

        // An intent for ACTION_MAIN with CATEGORY_HOME resolves to the home app, and its package
        // name is the target for the shortcut calls.
        ResolveInfo homeInfo = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String homePkgName = homeInfo.activityInfo.packageName;
        String shortcutPkgName = app_pg_name;
        String message = null;
        Boolean alreadyShortcutExist = false;

        try {
            // The existing shortcuts only choose the message wording. addHomeShortcut runs either
            // way, so tapping twice gives two shortcuts.
            List<ComponentName> retList = appPolicy.getHomeShortcuts(homePkgName, false);
            for (int index = 0; index < retList.size(); index++) {
                if (retList.get(index).getPackageName().equals(shortcutPkgName)) {
                    alreadyShortcutExist = true;
                    break;
                }
            }
            boolean result = appPolicy.addHomeShortcut(shortcutPkgName, homePkgName);
            if (result) {
                if (alreadyShortcutExist)
                    message = "Shortcut " + app_name + " already exists on home screen.\n\nSo additional duplicated shortcut\nhas been successfully added.";
                else
                    message = "Shortcut " + app_name + " has been successfully added.";
            } else {
                message = "Shortcut " + app_name + "was not added.";
            }
            // Pressing OK finishes the whole activity, not just the dialog.
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        } catch (SecurityException e) {
            Log.w(getLocalClassName(), "SecurityException: " + e);
        }
    }

    /**
     * Opens a dialog without a title, with a text field whose hint is the current label. Apply
     * either asks for a name or shows a confirmation, and that confirmation's OK renames the
     * package and restarts the app. The custom dialog is not dismissed on Apply, so it stays under
     * the alert until restart closes the activities.
     */
    public void change_name() {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.change_name_adapter);

        final EditText new_app_name = d.findViewById(R.id.editText2);
        final Button apply = d.findViewById(R.id.button5), dismiss = d.findViewById(R.id.button6);

        new_app_name.setHint("" + app_name);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterpriseDeviceManager edm = (EnterpriseDeviceManager)
                        getSystemService("enterprise_policy");
                final ApplicationPolicy appPolicy = edm.getApplicationPolicy();
                // Only an empty string or a single space counts as missing. Two spaces or a name
                // padded with spaces still pass.
                if (new_app_name.getText().toString().equals("") ||
                        new_app_name.getText().toString().equals(" ") ||
                        new_app_name.getText().toString().isEmpty()) {

                    new AlertDialog.Builder(AppAdapter.this)
                            .setMessage("Enter the new app name!")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    new AlertDialog.Builder(AppAdapter.this)
                            .setTitle("Name changed!")
                            .setMessage("The app will restart to perform the changes!")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The new name is read when OK is pressed, not when Apply
                                        // was tapped. A SecurityException stops the restart and
                                        // is shown.
                                        appPolicy.changeApplicationName(app_pg_name, new_app_name.getText().toString());
                                        restart();
                                    } catch (SecurityException e) {
                                        SAUtils.displayToast(AppAdapter.this, getResources().getString(R.string.security_exception) + e.getMessage());
                                    }
                                }
                            })
                            .show();
                }
            }
        });
        d.show();
    }

    /**
     * Builds a dialog sized 286 by 213 dp, attaches the touch listener to its chart and fills it
     * with generated data before showing it.
     */
    public void network_stats() {

        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.network_stat);
        // setLayout takes pixels, so the dp sizes are converted first.
        d.getWindow().setLayout(dip_to_px(286), dip_to_px(213));

        chart = d.findViewById(R.id.bytes_redived_in_wi_fi_chart);
        chart.setOnValueTouchListener(new ValueTouchListener());
        generateDefaultData();
        d.show();
    }

    /**
     * Builds 8 columns of 1 value each, sets the label flags on every column, adds or clears both
     * axes according to the flags, and gives the result to chart. Each call replaces data with new
     * random values.
     */
    private void generateDefaultData() {
        int numSubcolumns = 1;
        int numColumns = 8;

        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int i = 0; i < numColumns; ++i) {

            values = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < numSubcolumns; ++j) {
                // Math.random is in [0,1), so each value falls in [5,55). For example, 0.2 gives
                // 0.2*50+5 = 15.
                values.add(new SubcolumnValue((float) Math.random() * 50f + 5, ChartUtils.pickColor()));
            }

            Column column = new Column(values);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns.add(column);
        }

        data = new ColumnChartData(columns);

        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            if (hasAxesNames) {
                axisX.setName("Axis X");
                axisY.setName("Axis Y");
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            // Setting the axes to null removes them from the chart.
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        chart.setColumnChartData(data);
    }

    /**
     * Selecting a bar shows a short toast with the value's string form, and deselecting does
     * nothing.
     */
    private class ValueTouchListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            Toast.makeText(getApplication(), "Selected: " + value, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onValueDeselected() {

        }

    }

    /**
     * applyDimension multiplies by the display density, and the cast truncates the result. For
     * example, 286 dp at density 2.0 gives 572 px, and at density 1.5 gives 429 px.
     */
    public int dip_to_px(int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    /**
     * Starts MainActivity first, then finishAffinity closes this activity and those below it with
     * the same affinity in the task. This is the restart the rename dialog promises.
     */
    public void restart() {
        Intent intent = new Intent(AppAdapter.this, MainActivity.class);
        startActivity(intent);
        finishAffinity();
    }
}
