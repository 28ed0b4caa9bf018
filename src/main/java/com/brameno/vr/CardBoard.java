/*
 * Shows one round button whose icon reflects whether the VR service package is enabled, which is
 * read once from the device's enterprise application policy when the activity is created. Each tap
 * tries to disable that package through the same policy and reports the outcome with a toast. The
 * icon switches to the inactive image only when the policy reports success. No path in this class
 * re-enables the package.
 */
package com.brameno.vr;

import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import at.markushi.ui.CircleButton;

import com.brameno.R;
import com.brameno.utils.SAUtils;

public class CardBoard extends AppCompatActivity {

    private CircleButton dis_en;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Get layout
        setContentView(R.layout.cardboard_layout);

        //Set up toolbar as action bar
        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because the toolbar was installed as the action bar on
        // the previous line.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Get enterprise device manager
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager )getSystemService("enterprise_policy");
        // This policy object is used only for the one state read below; Disable_App fetches its
        // own manager on every tap.
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();

        //Reference the button
        dis_en = findViewById(R.id.enagle_disable_vr_id);

        //Show cardboard icon according to state
        if (appPolicy.getApplicationStateEnabled("com.samsung.android.hmt.vrsvc")){
            // A successful disable switches the icon to the unactive one.
            dis_en.setImageDrawable(getResources().getDrawable(R.drawable.cardboard));
        }else{
            dis_en.setImageDrawable(getResources().getDrawable(R.drawable.cardboard_unactive));
        }

        //Click handler
        dis_en.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Every tap calls Disable_App, including when the icon already shows the inactive
                // state.
                Disable_App();
            }
        });
    }





    //Disable the VR service package
    public void Disable_App(){
        try {
            //Get enterprise device manager
            EnterpriseDeviceManager edm = (EnterpriseDeviceManager)getSystemService("enterprise_policy");

            String strPakageName = "com.samsung.android.hmt.vrsvc";

            if (TextUtils.isEmpty(strPakageName))
                strPakageName = this.getResources().getString(R.string.default_pkg_name);
            else if (!edm.getApplicationPolicy().isApplicationInstalled(strPakageName))
                SAUtils.displayToast(this, "'" + strPakageName + "' " +
                        this.getResources().getString(R.string.err_pkg_not_installed));



            boolean result = edm.getApplicationPolicy().setDisableApplication(strPakageName);

            String success_msg = strPakageName + this.getResources().getString(R.string.disabled);


            // A false result leaves the icon unchanged and shows the generic failure message
            // instead.
            if (result) {
                //Success msg
                SAUtils.displayToast(CardBoard.this, success_msg);
                dis_en.setImageDrawable(getResources().getDrawable(R.drawable.cardboard_unactive));
            } else
                SAUtils.displayToast(this, this.getResources().getString(
                        R.string.enabling_failed));

        } catch (SecurityException e) {
            // A SecurityException from any policy call lands here and reuses the failure toast, so
            // the tap does not crash the activity and the icon stays as it was.
            SAUtils.displayToast(CardBoard.this, this.getResources().getString(
                    R.string.enabling_failed));

        }
    }
}
