/*
 * Lists every installed application with its label, icon, package name and an enabled or disabled
 * status image, lets the user narrow the list from a search box in the options menu, and opens a
 * per-app screen on tap. onViewCreated reads the package manager and the enterprise application
 * policy into four lists and joins them by index into models for the adapter. onQueryTextChange
 * filters those models as the user types. itemClick checks two saved license flags before it
 * navigates anywhere.
 */
package com.brameno.fragments;

import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameno.R;
import com.brameno.adapter.ExampleAdapter;
import com.brameno.adapter.models.ExampleModel;
import com.brameno.apis.AdminLicenseActivation;
import com.brameno.app_adapter.AppAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements SearchView.OnQueryTextListener, ExampleAdapter.ClickListener {
    /**
     * All four lists are filled in step inside one loop pass and later read together by a shared
     * index to build each model.
     */
    ArrayList<String> App_Name = new ArrayList<>();
    ArrayList<String> App_Pg_Name = new ArrayList<>();
    ArrayList<Drawable> App_Icon = new ArrayList<>();
    ArrayList<Drawable> Active_App = new ArrayList<>();
    PackageManager pm;
    private SharedPreferences adminLicensePrefs;
    private RecyclerView mRecyclerView;
    /**
     * Full, unfiltered model list; each search filters from this list, so shortening the query
     * brings back rows that were hidden earlier.
     */
    private List<ExampleModel> mModels;
    private ExampleAdapter mAdapter;

    public MainFragment() {
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the search box
        // would never appear.
        setHasOptionsMenu(true);
        // The view can be made again on this same instance, so the lists start empty each time.
        App_Name.clear();
        App_Pg_Name.clear();
        App_Icon.clear();
        Active_App.clear();
        pm = getActivity().getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // The service is looked up by its string name; its application policy reports whether each
        // package is currently enabled.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) getActivity().getSystemService("enterprise_policy");
        final ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        for (ApplicationInfo packageInfo : packages) {
            try {
                App_Name.add(pm.getApplicationLabel(pm.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA)).toString());
                App_Pg_Name.add(packageInfo.packageName);
                Drawable icon = getActivity().getApplicationContext().getPackageManager().getApplicationIcon(packageInfo.packageName);
                App_Icon.add(icon);
                // The status image is chosen per package: the "active" drawable when the policy
                // reports the app enabled, otherwise "unactive".
                if (appPolicy.getApplicationStateEnabled(packageInfo.packageName)) {
                    Active_App.add(getResources().getDrawable(R.drawable.active));
                } else {
                    Active_App.add(getResources().getDrawable(R.drawable.unactive));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that cannot be found at lookup time is logged, and the loop moves on
                // to the next one.
                e.printStackTrace();
            }
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mModels = new ArrayList<>();
        // The loop bound is App_Name's size, and item i of each list becomes one ExampleModel.
        for (int i = 0; i < App_Name.size(); i++) {
            mModels.add(new ExampleModel(App_Name.get(i), App_Icon.get(i), App_Pg_Name.get(i), Active_App.get(i)));
        }
        mAdapter = new ExampleAdapter(getActivity(), mModels);
        mAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // itemClick reads the "elm" and "admin" flags from this private preferences file; both
        // default to false when absent.
        adminLicensePrefs = getContext().getSharedPreferences("SampleApps", getContext().MODE_PRIVATE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Each keystroke in the search box then reaches onQueryTextChange below.
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Example: with labels "Camera" and "Calendar", typing "cam" leaves only "Camera"; the
        // adapter animates from its current rows to that list, and the view jumps back to the top.
        final List<ExampleModel> filteredModelList = filter(mModels, query);
        mAdapter.animateTo(filteredModelList);
        mRecyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView itself, since the list is
        // already filtered while typing.
        return false;
    }

    /**
     * Case-insensitive substring match on each model's text that keeps the original order; an
     * empty query matches every model because every string contains "".
     */
    private List<ExampleModel> filter(List<ExampleModel> models, String query) {
        query = query.toLowerCase();

        final List<ExampleModel> filteredModelList = new ArrayList<>();
        for (ExampleModel model : models) {
            final String text = model.getText().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void itemClick(View view, int position) {
        // There are three outcomes: without "elm" the license activation screen opens; "elm"
        // without "admin" does nothing; with both set the app detail screen opens.
        if (adminLicensePrefs.getBoolean("elm", false)) {
            if (adminLicensePrefs.getBoolean("admin", false)) {  //admin license
                // The package and label are read from the tapped row's own text views, so
                // position, which indexes the possibly filtered adapter list rather than mModels,
                // is not needed.
                TextView App_Name = view.findViewById(R.id.app_name_id);
                TextView App_Pacage = view.findViewById(R.id.app_pacage_id);
                Intent intent = new Intent(getActivity(), AppAdapter.class);
                intent.putExtra("apk_pg_name", App_Pacage.getText());
                intent.putExtra("apk_name", App_Name.getText());
                startActivity(intent);
            }
        } else {
            startActivity(new Intent(getContext(), AdminLicenseActivation.class));
        }
    }
}
