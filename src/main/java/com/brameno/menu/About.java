/*
 * Shows an about screen in the stored app language, with Roboto fonts applied to its title and
 * body. close finishes the activity, and openLink starts an email chooser addressed to a support
 * mailbox with a fixed subject.
 */
package com.brameno.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brameno.R;

import java.util.Locale;

public class About extends Activity {

    TextView AboutTitle, AboutContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** Language Support Code Start **/
        String languageToLoad = getSharedPreferences("language", MODE_PRIVATE)
                .getString("lang", "");
        // The stored language is applied before setContentView so the inflated layout picks up
        // strings for that locale. Locale.setDefault changes the default for the whole process.
        // With none stored, the device's language stays.
        if (!languageToLoad.isEmpty()) {
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, null);
        }
        /** Language Support Code End **/

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_about);

        super.onCreate(savedInstanceState);

        // Both font files are loaded from the app's assets folder each time the screen is created.
        Typeface RobotoRegular = Typeface.createFromAsset(getResources().getAssets(), "Roboto-Regular.ttf");
        Typeface RobotoMedium = Typeface.createFromAsset(getResources().getAssets(),"Roboto-Medium.ttf");

        AboutTitle = findViewById(R.id.menu_about_title_id);
        AboutContent = findViewById(R.id.menu_about_content_id);

        AboutTitle.setTypeface(RobotoMedium);
        AboutContent.setTypeface(RobotoRegular);
    }

    /**
     * The View parameter is not used; it only gives the method the shape of a click handler.
     */
    public void close(View v) {
        finish();
    }

    public void openLink(View v) {
        // ACTION_SENDTO with a mailto URI limits the matching apps to those that handle email, and
        // the chooser lets the user pick one each time under a localized title.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@mailhost.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Package Disabler PRO Support");
        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.menu_contact_chose_email_client)));
    }

}
