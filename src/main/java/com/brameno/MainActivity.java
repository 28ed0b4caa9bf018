/*
 * Main screen that sets up the toolbar, the navigation drawer and a seven-row menu, and loads
 * MainFragment into the container on a fresh start. It also counts launches in preferences to
 * decide once whether to open RateUs. Menu taps reach itemClick, which maps each row position to
 * an action. The actions are the bloatware enable or disable screen, an enterprise policy query
 * for enabled or disabled apps, the VR or About screen, or dropping device-admin rights and then
 * requesting uninstall. Row positions follow the order of MenuTitles, so that array, MenuImages
 * and the switch must stay aligned.
 */
package com.brameno;

import android.app.admin.DevicePolicyManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brameno.adapter.MenuAdapter;
import com.brameno.adapter.MenuRec;
import com.brameno.adapter_disabled_enabled_apps.Enabled_Disabled_Apps;
import com.brameno.blootware_disable_enable.AdapterBlootClass;
import com.brameno.fragments.MainFragment;
import com.brameno.menu.About;
import com.brameno.navigationdrawer.NavigationDrawerFragment;
import com.brameno.receivers.DeviceAdministrator;
import com.brameno.receivers.DisableAllBlootware;
import com.brameno.utils.SAUtils;
import com.brameno.vr.CardBoard;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements MenuAdapter.ClickListener {


    /**
     * Device policy service and admin component, created on first use in deactivateAdmin and
     * reused afterwards.
     */
    private DevicePolicyManager mDPM;
    private ComponentName mCN;

    public static final String RATE_US_PREFS = "PrefsForRateUsP";


    /**
     * Order matters: itemClick treats position 0 as enable, 1 as disable, and so on up to 6 for
     * uninstall. createList reads MenuImages at the same indexes, so a title without a matching
     * image throws ArrayIndexOutOfBoundsException.
     */
    String MenuTitles[] = {"Enable all Bloatware", "Disable all Blootware",
            "Show enabled apps", "Show disabled apps",
            "Gear VR", "About", "Uninstall"

    };


    int MenuImages[] = {R.drawable.enable_all_blootware,
            R.drawable.disabled_all_blootware,
            R.drawable.show_enabled_apps,
            R.drawable.show_disabled_apps,
            R.drawable.vr,
            R.drawable.about,
            R.drawable.ic_delete
    };


    RecyclerView recList;
    private Toolbar toolbar;
    ProgressBar pm_navigation;
    NavigationDrawerFragment drawer;
    DisableAllBlootware disableAllBlootware;


    private SharedPreferences adminLicensePrefs;
    public DrawerLayout mDrawerLayout;


    /**
     * The field's initial 0 is the default for the stored launch count on the first start.
     */
    int count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        disableAllBlootware = new DisableAllBlootware(getApplicationContext());
        drawer = new NavigationDrawerFragment();


        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);


        pm_navigation = findViewById(R.id.progressBar_drawer);
        pm_navigation.setVisibility(View.INVISIBLE);
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);

        mDrawerLayout = findViewById(R.id.drawer_layout);

        recList = findViewById(R.id.menu_navigatin_recycler_id);
        recList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        // This activity is the click listener, so menu taps land in itemClick.
        MenuAdapter adapter = new MenuAdapter(createList(MenuTitles.length));
        adapter.setClickListener(this);
        recList.setAdapter(adapter);


        // On recreation the FragmentManager restores MainFragment itself; replacing only when
        // there is no saved state avoids loading a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MainFragment.newInstance())
                    .commit();
        }

        adminLicensePrefs = getSharedPreferences("SampleApps", MODE_PRIVATE);


        //count the app starts; from the fourth start on the ads flag is set and the rate-us screen is shown once
        final SharedPreferences prefsPrivate = getPreferences(Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = prefsPrivate.edit();
        // Trace: on the first start nothing is stored, so count is 0, count++ makes it 1 and the
        // count == 1 branch stores 1. Starts two and three store 2 and 3. On the fourth start 3 is
        // read and becomes 4, and the else branch then runs on every later start.
        count = prefsPrivate.getInt("count_key_p", count);

        // count++ yields the old value, so count_value_p gets the pre-increment count while count
        // itself is already one higher.
        editor.putInt("count_value_p", count++).commit();
        if (count == 1) {
            getPreferences(Context.MODE_PRIVATE).edit().putInt("count_key_p", count).commit();

        } else if (count == 2) {
            getPreferences(Context.MODE_PRIVATE).edit().putInt("count_key_p", count).commit();

        } else if (count == 3) {
            getPreferences(Context.MODE_PRIVATE).edit().putInt("count_key_p", count).commit();

        } else {
            // ads_p is a named file shared by the whole app, unlike getPreferences, which is
            // private to this activity. The check below reads the same file through the
            // application context.
            SharedPreferences pref = getSharedPreferences("ads_p", MODE_PRIVATE);
            SharedPreferences.Editor editor2 = pref.edit();
            editor2.putString("ads_1_p", "test");
            editor2.commit();
            getPreferences(Context.MODE_PRIVATE).edit().putInt("count_key_p", count).commit();
            count = prefsPrivate.getInt("count_key_p", count);
            System.out.println("The count value is " + count);
        }


        Context con = this.getApplicationContext();
        SharedPreferences mPrefs = con.getSharedPreferences("ads_p", MODE_PRIVATE);
        String value = mPrefs.getString("ads_1_p", "");
        // Until the else branch above has run once, the flag is absent and this check fails, so
        // RateUs cannot open before the fourth start.
        if (value.equals("test")) {


            SharedPreferences sharedPreferences = getSharedPreferences(RATE_US_PREFS,
                    Context.MODE_PRIVATE);
            // The first flag is committed before RateUs starts, so the screen opens at most once
            // even though the ads check passes on every later start.
            if (!sharedPreferences.getBoolean("first", false)) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("first", true);
                edit.commit();
                Intent rateUs = new Intent(MainActivity.this, RateUs.class);
                startActivity(rateUs);

            }
        }


    }


    private List<MenuRec> createList(int size) {

        List<MenuRec> result = new ArrayList<MenuRec>();
        for (int i = 0; i < size; i++) {
            MenuRec ci = new MenuRec();
            ci.Title = MenuTitles[i];
            ci.Images = MenuImages[i];
            result.add(ci);

        }

        return result;
    }

    @Override
    public void itemClick(View view, int position) {
        switch (position) {
            case 0:
                //set the string for enabling bloatware
                Intent intent1 = new Intent(MainActivity.this, AdapterBlootClass.class);
                //adapter name for enabled
                intent1.putExtra("enable_bloot", "Enable Blootware");
                startActivity(intent1);
                break;


            case 1:
                //set the string for disabling bloatware
                Intent intent2 = new Intent(MainActivity.this, AdapterBlootClass.class);
                //adapter name for disabled
                intent2.putExtra("disable_bloot", "Disable Blootware");
                startActivity(intent2);

                break;


            case 2:
                try {
                    // A SecurityException from this lookup or the policy query is only logged, and
                    // no screen opens.
                    EnterpriseDeviceManager edm = (EnterpriseDeviceManager) getSystemService("enterprise_policy");
                    boolean state = true;
                    // true asks for enabled apps. A null result shows a toast, and otherwise the
                    // list screen opens with only the adapter_show_name extra, not the fetched
                    // list.
                    String[] appList = edm.getApplicationPolicy().getApplicationStateList(state);
                    if (appList == null) {
                        if (state)
                            SAUtils.displayToast(this, getResources().getString(R.string.err_no_enabled_app));
                        else
                            SAUtils.displayToast(this, getResources().getString(R.string.err_no_disabled_app));
                    } else {
                        Intent intent = new Intent(MainActivity.this, Enabled_Disabled_Apps.class);
                        //adapter name for enabled
                        intent.putExtra("adapter_show_name", "Enabled Apps");
                        startActivity(intent);
                    }
                } catch (SecurityException e) {
                    Log.w(getLocalClassName(), getResources().getString(R.string.security_exception) + e);
                }

                break;


            case 3:
                try {
                    EnterpriseDeviceManager edm = (EnterpriseDeviceManager) getSystemService("enterprise_policy");
                    boolean state = false;
                    // Same as case 2 but with false. A null list shows the no-disabled-apps toast,
                    // and the extra key is adapter_disable_name.
                    String[] appList = edm.getApplicationPolicy().getApplicationStateList(state);
                    if (appList == null) {
                        if (state)
                            SAUtils.displayToast(this, getResources().getString(R.string.err_no_enabled_app));
                        else
                            SAUtils.displayToast(this, getResources().getString(R.string.err_no_disabled_app));
                    } else {
                        Intent intent = new Intent(MainActivity.this, Enabled_Disabled_Apps.class);
                        //adapter name for disabled
                        intent.putExtra("adapter_disable_name", "Disabled Apps");
                        startActivity(intent);
                    }
                } catch (SecurityException e) {
                    Log.w(getLocalClassName(), getResources().getString(R.string.security_exception) + e);
                }

                break;

            case 4:
                Intent vr = new Intent(MainActivity.this, CardBoard.class);
                startActivity(vr);
                break;

            case 5:
                Intent about = new Intent(this, About.class);
                startActivity(about);

                break;

            // An app that is an active device administrator cannot be uninstalled, so admin rights
            // are dropped first. The uninstall request is made whatever deactivateAdmin returns.
            case 6:
                //deactivate admin
                deactivateAdmin(this);
                //uninstall the app
                Uri packageUri = Uri.parse("package:com.brameno");
                // ACTION_UNINSTALL_PACKAGE opens the system confirmation for the package named in
                // the package: URI, and the user still decides.
                Intent uninstallIntent =
                        new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
                startActivity(uninstallIntent);
                break;
        }
    }


    /**
     * Returns true only when the admin was active and removeActiveAdmin was called. It returns
     * false when the service is missing, the admin is inactive, or a SecurityException occurs,
     * which also shows a toast.
     */
    private boolean deactivateAdmin(Context context) {
        boolean mAdminActivated;
        if (mDPM == null) {
            mDPM = (DevicePolicyManager)
                    context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        }
        if (mCN == null) {
            mCN = new ComponentName(context, DeviceAdministrator.class);
        }
        try {
            if (mDPM != null && mDPM.isAdminActive(mCN)) {
                mDPM.removeActiveAdmin(mCN);
                mAdminActivated = true;
            } else {
                mAdminActivated = false;
            }
        } catch (SecurityException e) {
            SAUtils.displayToast(this, getString(R.string.non_owner_admin_removal_exception));
            mAdminActivated = false;
        }

        return mAdminActivated;
    }


    public void toast(String msg) {

        // Appending an empty string turns a null msg into the text "null".
        Toast.makeText(this, msg + "", Toast.LENGTH_SHORT).show();
    }


}
