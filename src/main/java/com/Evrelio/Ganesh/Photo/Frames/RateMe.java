/*
 * Shows a rating prompt with two buttons. Rate saves the flag and opens the store, while later
 * only closes the screen. Both buttons finish the activity, so it never stays open after a choice.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Asks the user to rate the app. Rate records "isRated" in myPrefs, which stops MainActivity
 * from showing this screen again, and opens the store page.
 */
public class RateMe extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_me);

        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the store opens, so it stays set even when no app can
                // open the market link.
                getSharedPreferences("myPrefs", MODE_PRIVATE).edit().putBoolean("isRated", true).apply();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    // A failure to start the store, such as no handler for the market scheme, is
                    // only logged.
                    e.printStackTrace();
                }
                finish();
            }
        });
        findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later saves nothing, so the prompt can appear again.
                finish();
            }
        });
    }
}
