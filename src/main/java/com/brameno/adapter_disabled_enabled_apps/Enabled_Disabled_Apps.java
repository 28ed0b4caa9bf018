/*
 * Shows a searchable list of the apps that the enterprise application policy reports for one
 * state, with the state chosen by whichever intent extra started the activity. onCreate asks the
 * policy service for package names and resolves each one to a label and icon. It keeps these in
 * four parallel lists, then joins them by index into ExampleModel rows for ExampleAdapter. Typing
 * in the toolbar SearchView filters the full row list and animates the adapter to the result.
 * Tapping a row opens AppAdapter for that package only when both license flags in the SampleApps
 * preferences are set, and opens AdminLicenseActivation when the elm flag is unset.
 */
package com.brameno.adapter_disabled_enabled_apps;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.brameno.R;
import com.brameno.adapter.ExampleAdapter;
import com.brameno.adapter.models.ExampleModel;
import com.brameno.apis.AdminLicenseActivation;
import com.brameno.app_adapter.AppAdapter;
import com.brameno.utils.SAUtils;

import java.util.ArrayList;
import java.util.List;

public class Enabled_Disabled_Apps extends AppCompatActivity implements SearchView.OnQueryTextListener, ExampleAdapter.ClickListener {

    PackageManager pm;
    String name = null;
    private ExampleAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<ExampleModel> mModels;
    private Toolbar toolbar;
    private SharedPreferences adminLicensePrefs;
    /**
     * Intent extra keys; whichever is present picks the list to load, and its value becomes the
     * toolbar title.
     */
    String Key_Enabled = "adapter_show_name";
    String Key_Disabled = "adapter_disable_name";


    /**
     * Filled together, one entry per resolved package; the row-building loop in onCreate reads all
     * four by the same index, so they must stay the same length.
     */
    ArrayList<String> App_Name = new ArrayList<>();
    ArrayList<String> App_Pg_Name = new ArrayList<>();
    ArrayList<Drawable> App_Icon = new ArrayList<>();
    ArrayList<Drawable> Active_App = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.enable_disable_apps);
        pm = getPackageManager();

        // Key_Disabled is checked first, so if both extras are present the disabled list is shown.
        if (getIntent().getStringExtra(Key_Disabled) != null) {
            name = getIntent().getStringExtra(Key_Disabled);
            try {

                //Get the package
                EnterpriseDeviceManager edm = (EnterpriseDeviceManager) getSystemService("enterprise_policy");
                // With false, an empty result shows err_no_disabled_app; the Key_Enabled branch
                // passes true.
                boolean temp = false;
                // The boolean picks which state's packages come back. A null result leaves every
                // list empty, so the screen opens with no rows after the toast.
                String[] packageList = edm.getApplicationPolicy().getApplicationStateList(temp);

                //Notify when no packages are returned
                if (packageList == null) {
                    if (temp)
                        SAUtils.displayToast(this, getResources().getString(R.string.err_no_enabled_app));
                    else
                        SAUtils.displayToast(this, getResources().getString(R.string.err_no_disabled_app));
                }


                //Get the application names
                for (int i = 0; packageList != null && i < packageList.length; i++) {
                    try {
                        // getApplicationInfo runs before any list is touched, so a package that
                        // cannot be found throws here and is skipped without adding anything.
                        App_Name.add(pm.getApplicationLabel(pm.getApplicationInfo(packageList[i], PackageManager.GET_META_DATA)).toString());
                        App_Pg_Name.add(packageList[i]);
                        Drawable icon = getApplicationContext().getPackageManager().getApplicationIcon(packageList[i]);
                        App_Icon.add(icon);
                        // Every row gets the same R.drawable.empty image as its active drawable.
                        Active_App.add(getResources().getDrawable(R.drawable.empty));

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }


            } catch (SecurityException ex) {
                // If the policy service refuses the call, the warning is logged and onCreate
                // carries on with empty lists instead of failing.
                Log.w(getLocalClassName(), getResources().getString(R.string.security_exception) + ex);
            }

        }
        else if (getIntent().getStringExtra(Key_Enabled) != null) {
            name = getIntent().getStringExtra(Key_Enabled);
            try {

                //Get the package
                EnterpriseDeviceManager edm = (EnterpriseDeviceManager) getSystemService("enterprise_policy");
                boolean temp = true;
                // Same lookup as the disabled branch, but true requests the other state's list.
                String[] packageList = edm.getApplicationPolicy().getApplicationStateList(temp);

                //Notify when no packages are returned
                if (packageList == null) {
                    if (temp)
                        SAUtils.displayToast(this, getResources().getString(R.string.err_no_enabled_app));
                    else
                        SAUtils.displayToast(this, getResources().getString(R.string.err_no_disabled_app));
                }


                //Get the application names
                for (int i = 0; packageList != null && i < packageList.length; i++) {
                    try {
                        App_Name.add(pm.getApplicationLabel(pm.getApplicationInfo(packageList[i], PackageManager.GET_META_DATA)).toString());
                        App_Pg_Name.add(packageList[i]);
                        Drawable icon = getApplicationContext().getPackageManager().getApplicationIcon(packageList[i]);
                        App_Icon.add(icon);
                        Active_App.add(getResources().getDrawable(R.drawable.empty));

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }


            } catch (SecurityException ex) {
                Log.w(getLocalClassName(), getResources().getString(R.string.security_exception) + ex);
            }

        }


        // Locate the Toolbar in .xml
        toolbar = findViewById(R.id.app_bar);
        // The concatenation makes the title a String built from the extra's value.
        toolbar.setTitle("" + name);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose android.R.id.home click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Create and set an example adapter for the RecyclerView
        mModels = new ArrayList<>();
        // Joins the parallel lists by index, so entry i of each list becomes row i.
        for (int i = 0; i < App_Name.size(); i++) {
            mModels.add(new ExampleModel(App_Name.get(i), App_Icon.get(i), App_Pg_Name.get(i), Active_App.get(i)));
        }
        // mModels stays the unfiltered source; the adapter's contents are replaced by animateTo on
        // each search.
        mAdapter = new ExampleAdapter(this, mModels);
        mAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // Read in itemClick, which can only run after onCreate has set this field.
        adminLicensePrefs = getSharedPreferences("SampleApps", Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu1);
        MenuItem item = menu1.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Each keystroke calls onQueryTextChange on this activity.
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering always starts from the full mModels, not the last result. For example, typing
        // "cam" and then deleting back to "ca" brings back rows that "cam" had hidden.
        final List<ExampleModel> filteredModelList = filter(mModels, newText);
        mAdapter.animateTo(filteredModelList);
        // Jumps to the top so the first match is visible after the list changes.
        mRecyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens on every change.
        return false;
    }

    private List<ExampleModel> filter(List<ExampleModel> models, String query) {
        // Both the query and each label are lowercased, so "CAM" matches "Camera"; toLowerCase
        // uses the default locale.
        query = query.toLowerCase();

        final List<ExampleModel> filteredModelList = new ArrayList<>();
        for (ExampleModel model : models) {
            final String text = model.getText().toLowerCase();
            // An empty query is contained in every label, so clearing the search shows all rows
            // again.
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes this screen and returns to the previous activity.
                this.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void itemClick(View view, int position) {

        // With elm set but admin unset, the tap does nothing; only an unset elm flag opens the
        // license screen.
        if (adminLicensePrefs.getBoolean("elm", false)) {
            if (adminLicensePrefs.getBoolean("admin", false)) {

                // The package and name are read from the tapped row's views rather than from
                // mModels by position, so they match the row shown even when the list is filtered.
                TextView App_Name = view.findViewById(R.id.app_name_id);
                TextView App_Pacage = view.findViewById(R.id.app_pacage_id);

                Intent intent1 = new Intent(this, AppAdapter.class);
                intent1.putExtra("apk_pg_name", App_Pacage.getText());
                intent1.putExtra("apk_name", App_Name.getText());
                startActivity(intent1);
            }
        } else {
            // Opens the license activation screen instead of the app details.
            Intent intent = new Intent(this, AdminLicenseActivation.class);
            startActivity(intent);
        }


    }


}
