package com.brameno;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Asks the user to rate the app; MainActivity opens it once, on the fourth start. Its buttons are
 * bound from the layout with android:onClick.
 */
public class RateUs extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_us);
    }

    public void rate(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brameno")));
        finish();
    }

    public void close(View v) {
        finish();
    }
}
