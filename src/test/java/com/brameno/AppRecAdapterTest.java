/*
 * Checks AppRecAdapter on its own. Rows built from two installed packages are shown in a
 * RecyclerView taken from MainActivity, which only serves as a host, and a click on a row reaches
 * the listener with that row's position.
 */
package com.brameno;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brameno.AppRecAdapter.AppRec;
import com.brameno.AppRecAdapter.AppRecAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class AppRecAdapterTest extends HostedTest {

    @Test
    public void bindsTheRowsAndReportsRowClicks() throws Exception {
        List<AppRec> apps = new ArrayList<>();
        for (String name : Arrays.asList("com.facebook.katana", "com.amazon.kindle")) {
            AppRec rec = new AppRec();
            rec.App_Pacage_Name = name;
            // Label and icon come from the package manager, so the expected values match what the
            // device reports.
            rec.App_Name = app.getPackageManager().getApplicationLabel(app.getPackageManager().getApplicationInfo(name, 0)).toString();
            rec.App_Icon = app.getPackageManager().getApplicationIcon(name);
            apps.add(rec);
        }
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        AppRecAdapter adapter = new AppRecAdapter(apps);
        // A one-element array lets the lambda record the clicked position, since a captured local
        // cannot be reassigned.
        final int[] clicked = {-1};
        adapter.setClickListener((view, position) -> clicked[0] = position);
        // Setting a new layout manager and adapter replaces whatever MainActivity put into this
        // list.
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(adapter);

        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("Kindle", text(rows.get(1), R.id.app_name_id));
        assertEquals("com.amazon.kindle", text(rows.get(1), R.id.app_pacage_id));
        // assertSame checks that the row shows the model's own drawable instance, not a copy.
        assertSame(apps.get(1).App_Icon, ((ImageView) rows.get(1).findViewById(R.id.app_icon_id)).getDrawable());
        rows.get(1).performClick();
        assertEquals(1, clicked[0]);
    }
}
