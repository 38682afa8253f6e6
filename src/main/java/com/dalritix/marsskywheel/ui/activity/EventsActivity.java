package com.dalritix.marsskywheel.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;

import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.R;

import app.runner.ActionTask;
import app.ui.ItemListFragment;
import app.widgets.skymap.Body;
import control.Controller;
import format.SkyFormatter;

/**
 * The events screen: the coming rises, sets and seasons at the current place, as a grid of cards
 * (ItemListFragment) under a toolbar whose up button goes back.
 */
public class EventsActivity extends AppCompatActivity {

    /** The list's data source: a kind-6 Body of this activity, the events controller and a formatter. */
    public Body dataSource = null;
    public ItemListFragment eventsFragment = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, because restoring saved state re-creates the list fragment
        // through the factory, and the factory needs this data source.
        dataSource = new Body(this, new SkyFormatter(this),
                new Controller(MarsSkyWheelApplication.getInstance().controller));
        // The list fragment takes its data source in its constructor, so a re-created activity
        // makes it again through this factory.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                if (ItemListFragment.class.getName().equals(className)) {
                    return new ItemListFragment(dataSource);
                }
                return super.instantiate(classLoader, className);
            }
        });
        // The factory has to be set before this call, which restores the fragments of a saved
        // state.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_events);

        Toolbar appBar = findViewById(R.id.appbar_toolbar);
        setSupportActionBar(appBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        setTitle(R.string.action_events);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A restored fragment is found by its tag, so re-creation does not add a second list.
        eventsFragment = (ItemListFragment) fragmentManager.findFragmentByTag("EVENTS");
        if (eventsFragment == null) {
            eventsFragment = new ItemListFragment(dataSource);
            // commitAllowingStateLoss lets the add go through even after state is saved, but the
            // add is then lost if the activity is killed.
            fragmentManager.beginTransaction()
                    .add(R.id.content_frame, eventsFragment, "EVENTS")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The default back handling, posted to the UI thread (ActionTask 13).
     */
    @Override
    public final void onBackPressed() {
        runOnUiThread(new ActionTask(13, this));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up goes back the same way the back button does, rather than to a parent activity.
        onBackPressed();
        return true;
    }

    /**
     * Runs the default back handling of the activity on behalf of helper tasks.
     */
    public static void invokeSuperOnBackPressed(EventsActivity activity) {
        // Needed because super.onBackPressed cannot be called from outside this class.
        activity.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
