package com.dalritix.marsskywheel.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.ui.ContactFragment;
import app.ui.HelpFragment;

import fragment.PrivacyPolicyFragment;

/**
 * Screen that shows the privacy policy fragment under the app bar, with the same toolbar setup as
 * the other screens.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    /** Intent extra naming the page to show: PAGE_HELP, PAGE_CONTACT, or none for the privacy policy. */
    public static final String EXTRA_PAGE = "page";
    public static final String PAGE_HELP = "HELP";
    public static final String PAGE_CONTACT = "CONTACT";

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

        Fragment mFragment = pageFragment();
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        // Added under the tag "PRIVACY" into content_frame.
        transaction.add(com.dalritix.marsskywheel.R.id.content_frame, mFragment, "PRIVACY");
        transaction.commitAllowingStateLoss();
    }

    /**
     * The fragment of the page the intent names, under that page's title: the help and contact
     * pages have no screen of their own and are shown in this one's frame; any other intent shows
     * the privacy policy.
     */
    private Fragment pageFragment() {
        String page = getIntent().getStringExtra(EXTRA_PAGE);
        if (PAGE_HELP.equals(page)) {
            setTitle(com.dalritix.marsskywheel.R.string.nav_title_help);
            return new HelpFragment();
        }
        if (PAGE_CONTACT.equals(page)) {
            setTitle(com.dalritix.marsskywheel.R.string.nav_title_contact);
            return new ContactFragment();
        }
        return new PrivacyPolicyFragment();
    }

}
