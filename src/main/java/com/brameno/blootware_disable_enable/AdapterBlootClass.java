/*
 * Shows the installed packages from DisableAllBlootware.bloatwareList as a checklist and enables
 * or disables the ticked ones. The intent extra read in onCreate fixes the mode, the button text
 * and the title. onCreate builds RecHolder rows and hands them to AdapterRecycler, and search text
 * filters the adapter's rows through animateTo. Pressing the button checks two stored flags and,
 * when both are set, runs MyTask. MyTask collects the ticked packages from the adapter's current
 * list on a background thread and passes them to DisableAllBlootware.
 */
package com.brameno.blootware_disable_enable;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brameno.R;
import com.brameno.apis.AdminLicenseActivation;
import com.brameno.receivers.DisableAllBlootware;

import java.util.ArrayList;
import java.util.List;

public class AdapterBlootClass extends AppCompatActivity implements SearchView.OnQueryTextListener {
    ArrayList<String> App_Name = new ArrayList<String>();
    private Toolbar toolbar;
    PackageManager pm;
    private Button mAction;
    ProgressBar pm_navigation;
    ArrayList<String> App_Pg_Name = new ArrayList<String>();
    private RecyclerView mRecyclerView;
    private AdapterRecycler mAdapter;
    private List<RecHolder> mModels;
    ArrayList<Drawable> App_Icon = new ArrayList<Drawable>();
    MyTask task;
    /**
     * 0 selects enable and 1 selects disable; it is set in onCreate and read by the button
     * listener.
     */
    int action;
    private DisableAllBlootware bloots;
    private String name = null;
    private SharedPreferences adminLicensePrefs;
    /**
     * Built on the application context; MyTask calls its enable or disable with the ticked package
     * names.
     */
    DisableAllBlootware disableAllBlootware;
    /**
     * Message shown after a successful run; set together with action in onCreate.
     */
    String action_s = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adapter_bloot);
        pm = getPackageManager();
        bloots = new DisableAllBlootware(this);
        disableAllBlootware = new DisableAllBlootware(getApplicationContext());
        mAction = findViewById(R.id.button_local_action);
        // The enable extra is checked first, so if both extras are present the screen runs in
        // enable mode; the extra's value becomes the toolbar title.
        if (getIntent().getStringExtra("enable_bloot") != null) {
            action_s = "Selected Blootware Enabled";
            action=0;
            mAction.setText("Enable Blootware");
            name = getIntent().getStringExtra("enable_bloot");
        } else if (getIntent().getStringExtra("disable_bloot") != null) {
            action_s = "Selected Blootware Disabled";
            action=1;
            mAction.setText("Disable Blootware");
            name = getIntent().getStringExtra("disable_bloot");
        }
        toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle(name + "");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pm_navigation = findViewById(R.id.progressBar_drawer);
        // Hidden until MyTask starts; INVISIBLE keeps the bar's layout space, unlike the GONE used
        // when the task ends.
        pm_navigation.setVisibility(View.INVISIBLE);
        /*
            load installed bloatware into the list
        */
        String[] packageList = DisableAllBlootware.bloatwareList;
        // A package that is not installed makes getApplicationInfo throw NameNotFoundException and
        // is skipped, so only installed entries get rows; the three lists are later read by the
        // same index.
        for (int i = 0; i < packageList.length; i++) {
            try {
                App_Name.add((String) pm.getApplicationLabel(pm.getApplicationInfo(packageList[i], PackageManager.GET_META_DATA)));
                App_Pg_Name.add(packageList[i]);
                Drawable icon = getApplicationContext().getPackageManager().getApplicationIcon(packageList[i]);
                App_Icon.add(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        /*
            layout+recycler view setup
         */
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mModels = new ArrayList<>();
        for (int i = 0; i < App_Name.size(); i++) {
            // Every row starts selected, so pressing the button without unticking anything acts on
            // every listed package.
            mModels.add(new RecHolder(App_Name.get(i), App_Icon.get(i), App_Pg_Name.get(i), true));
        }

        // The adapter works on its own copy, so mModels here stays the full list that every search
        // filters from.
        mAdapter = new AdapterRecycler(this, mModels);
        mRecyclerView.setAdapter(mAdapter);

        /*
            shared preferences for license and activation
         */
        adminLicensePrefs = getSharedPreferences("SampleApps", MODE_PRIVATE);

        /*
            onclick license and admin check before running the action
         */
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the "elm" flag unset the user is sent to AdminLicenseActivation; with "elm"
                // set but "admin" unset the click does nothing. Both flags read as false when
                // absent from the "SampleApps" preferences.
                if (action == 0) {
                    if (adminLicensePrefs.getBoolean("elm", false)) {
                        if (adminLicensePrefs.getBoolean("admin", false)) {
                            task = new MyTask();
                            // This string must equal the text doInBackground compares against, or
                            // neither branch runs.
                            task.execute("Enable Blootware");
                        }
                    } else {
                        startActivity(new Intent(AdapterBlootClass.this, AdminLicenseActivation.class));
                    }
                } else if (action == 1) {
                    if (adminLicensePrefs.getBoolean("elm", false)) {
                        if (adminLicensePrefs.getBoolean("admin", false)) {
                            task = new MyTask();
                            task.execute("Disable Blootware");
                        }
                    } else {
                        startActivity(new Intent(AdapterBlootClass.this, AdminLicenseActivation.class));
                    }
                }
            }
        });
    }

    /*
        back button operation
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow closes this activity; other items go to the superclass.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
        toast message
     */
    public void toast(String msg) {
        Toast.makeText(this, msg + "", Toast.LENGTH_SHORT).show();
    }

    /*
        inflate option menu for searching
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the full list rather than the adapter's current rows, so deleting characters
        // brings hidden rows back.
        final List<RecHolder> filteredModelList = filter(mModels, newText);
        mAdapter.animateTo(filteredModelList);
        mRecyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on each text change.
        return false;
    }

    /**
     * Case-insensitive substring match on the label: query "CAL" becomes "cal" and keeps a row
     * labelled "Calendar". An empty query keeps every row. The result holds the same RecHolder
     * instances, which animateTo's matching relies on.
     */
    private List<RecHolder> filter(List<RecHolder> models, String query) {
        query = query.toLowerCase();

        final List<RecHolder> filteredModelList = new ArrayList<>();
        for (RecHolder model : models) {
            final String text = model.getText().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Runs the chosen action off the main thread; onPreExecute and onPostExecute run on the main
     * thread, so they can show and hide the progress bar.
     */
    private class MyTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            pm_navigation.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean content = null;
            // Only rows in the adapter's current list are read, so while a search filter is
            // active, ticked rows hidden by it are not included.
            if (params[0].equals("Enable Blootware")) {
                List<RecHolder> rowList = mAdapter
                        .getList();
                List<String> bloot=new ArrayList<>();
                for (int i = 0; i < rowList.size(); i++) {
                    RecHolder row = rowList.get(i);
                   if(row.isSelected()) {
                        bloot.add(row.getPacage());
                    }
                }
                content = disableAllBlootware.enable(bloot);
            }
            /*
            * Disable the selected bloatware for disable action
             */
            else if (params[0].equals("Disable Blootware")) {
                List<RecHolder> rowList = mAdapter
                        .getList();
                List<String> bloot=new ArrayList<>();
                for (int i = 0; i < rowList.size(); i++) {
                    RecHolder row = rowList.get(i);
                    if(row.isSelected()) {
                        bloot.add(row.getPacage());
                    }
                }
                content = disableAllBlootware.disable(bloot);

            }
            return content;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Only a true result closes the screen and shows the message. On false, the activity
            // stays open. The progress bar is hidden either way.
            pm_navigation.setVisibility(View.GONE);
            if (result) {
                finish();
                toast("" + action_s);
            }
        }
    }
}
