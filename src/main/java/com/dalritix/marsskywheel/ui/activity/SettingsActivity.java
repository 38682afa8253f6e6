/*
 * Runs the settings screen: it hosts a SettingsFragment and reacts to shared-preference changes.
 * Changing either of the two widget display keys refreshes the widgets. Changing the calendar type
 * gives the controller cache a new SkyContext source built around that calendar's converter, under
 * the cache's monitor. Both onResume and a calendar change post a PreferenceUpdater that is told
 * whether the calendar is anything other than MARS_SIMPLIFIED.
 */
package com.dalritix.marsskywheel.ui.activity;

import sky.SkyContext;

import shape.ReferenceFrameHelper;

import widget.AlviRioController;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dalritix.marsskywheel.MarsSkyWheelApplication;

import androidx.appcompat.app.AppCompatActivity;

import app.tasks.PreferenceUpdater;

import app.ui.SettingsFragment;

import calendar.CalendarType;

import calendar.TimeConverter;

import app.alvirio.FixedOffsetTimeZone;

public class SettingsActivity extends AppCompatActivity
                            implements SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Holds this activity as its context plus the shared controller; other methods reach the
     * activity through presenter.context.
     */
    public SkyContext presenter = null;
    public SettingsFragment settingsFragment = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new SkyContext(this, 14, MarsSkyWheelApplication.getInstance().controller);

        setContentView(com.dalritix.marsskywheel.R.layout.activity_settings);

        androidx.appcompat.widget.Toolbar appBar
                = (androidx.appcompat.widget.Toolbar) findViewById(com.dalritix.marsskywheel.R.id.appbar_toolbar);
        setSupportActionBar(appBar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        settingsFragment = new SettingsFragment();

        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(com.dalritix.marsskywheel.R.id.content_frame, settingsFragment, null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onBackPressed() {
        Activity activity = (SettingsActivity) presenter.context;
        // Posts the default back handling through runOnUiThread on the activity stored in the
        // presenter.
        activity.runOnUiThread(() -> SettingsActivity.super.onBackPressed());
    }

    /**
     * Runs the default back handling of the activity on behalf of helper tasks (ActionTask 17).
     */
    public static void invokeSuperOnBackPressed(SettingsActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Private bridge so the static invokeSuperOnBackPressed can reach the inherited back handling.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // True for any calendar other than MARS_SIMPLIFIED, for example DARIAN.
        boolean notSimplified = ((AlviRioController) presenter.controller).settings.getCalendarType()
                != CalendarType.MARS_SIMPLIFIED;
        SettingsActivity activity = (SettingsActivity) presenter.context;
        // Re-run on every resume, so the preference screen matches the calendar setting stored at
        // that moment.
        activity.runOnUiThread(new PreferenceUpdater(activity, notSimplified));
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if("pref_widget_show_update_button".equals(key) || "pref_east_on_right".equals(key)){
            ((AlviRioController) presenter.controller).updateWidgets();
        }else if ("pref_calendar_type".equals(key)){
            CalendarType calendarType;
            // A stored "S" selects MARS_SIMPLIFIED; any other value, or a missing key (default
            // "D"), selects DARIAN.
            if ("S".equals(sharedPreferences.getString("pref_calendar_type", "D"))) {
                calendarType = CalendarType.MARS_SIMPLIFIED;
            } else {
                calendarType = CalendarType.DARIAN;
            }
            AlviRioController controller = (AlviRioController) presenter.controller;
            // The source is replaced under the cache's monitor, the same lock other code takes
            // before changing the cache.
            synchronized (controller.cache) {
                TimeConverter converter = controller.repository.getCalendar(calendarType);
                ReferenceFrameHelper frameHelper = new ReferenceFrameHelper(25);
                FixedOffsetTimeZone option = new FixedOffsetTimeZone(0);
                controller.cache.setSource(new SkyContext(frameHelper, option, converter));
            }
            SettingsActivity activity = (SettingsActivity) presenter.context;
            // The same flag as in onResume, taken from the calendar just chosen rather than read
            // back from settings.
            activity.runOnUiThread(new PreferenceUpdater(activity, calendarType != CalendarType.MARS_SIMPLIFIED));
        }
    }
}
