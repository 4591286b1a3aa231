/*
 * Shows the about screen and gives each of its buttons, social links and store badge its own
 * listener object, each built with this activity. openUrl lets those callers launch a web link.
 * onStart and onStop report the span while the screen is visible to Google Analytics.
 */
package com.cylato.shareselfie;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

public class AboutActivity extends Activity {

    /**
     * Hands url to any app that handles ACTION_VIEW for it. NEW_TASK starts that app outside this
     * activity's task, and if no app matches, startActivity throws ActivityNotFoundException.
     */
    final void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ((Button) findViewById(R.id.about_contact_us)).setOnClickListener(new AboutContactClickListener(this));
        ((TextView) findViewById(R.id.about_facebook)).setOnClickListener(new FacebookLinkClickListener(this));
        ((TextView) findViewById(R.id.about_google_plus)).setOnClickListener(new AboutGooglePlusClickListener(this));
        ((TextView) findViewById(R.id.about_twitter)).setOnClickListener(new AboutTwitterClickListener(this));
        ((Button) findViewById(R.id.about_license)).setOnClickListener(new AboutLicenseClickListener(this));
        ((ImageView) findViewById(R.id.about_google_play)).setOnClickListener(new AboutGooglePlayClickListener(this));
        ((Button) findViewById(R.id.action_show_apps)).setOnClickListener(new ShowAppsClickListener(this));
        ((Button) findViewById(R.id.action_share)).setOnClickListener(new ShareClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must pair with reportActivityStop in onStop so analytics counts only the time the screen
        // is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
