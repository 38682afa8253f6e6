package com.dalritix.marsskywheel.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fragment.PrivacyPolicyFragment;

/**
 * Screen that shows the privacy policy fragment under the app bar, with the same toolbar setup as
 * the other screens.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.dalritix.marsskywheel.R.layout.activity_privacy_policy);

        androidx.appcompat.widget.Toolbar appBar
                = (androidx.appcompat.widget.Toolbar) findViewById(com.dalritix.marsskywheel.R.id.appbar_toolbar);
        setSupportActionBar(appBar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        PrivacyPolicyFragment mFragment = new PrivacyPolicyFragment();
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
        // Added under the tag "PRIVACY" into content_frame.
        transaction.e(com.dalritix.marsskywheel.R.id.content_frame, mFragment, "PRIVACY", 1);
        transaction.d(true);
    }

}
