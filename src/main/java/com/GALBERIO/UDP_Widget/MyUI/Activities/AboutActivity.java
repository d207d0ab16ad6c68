/*
 * Shows the app's version name followed by the privacy policy text, with an up arrow that closes
 * the screen.
 */
package com.GALBERIO.UDP_Widget.MyUI.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.GALBERIO.UDP_Widget.BuildConfig;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.Constants;

/**
 * Shows the app's version and its privacy policy.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The support action bar is null when the theme provides none, so the up arrow is only set
        // when a bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView textView = findViewById(R.id.textView);
        textView.setText("Version " + BuildConfig.VERSION_NAME + "\n\n" + Constants.PRIVACY_POLICY);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes instead of navigating to a parent, which returns to whichever screen opened
        // this one.
        finish();
        return true;
    }
}
