/*
 * Configures one app widget. onCreate reads the widget id from the launching intent, finishes with
 * a canceled result when there is none, and builds a ConfigureFlow around the widget's settings
 * and place store. flowStep records what fills widget_map_container: 1 for the settings fragment
 * tagged CONFIGURE_FRAGMENT, 2 for the place list tagged SELECT_PLACE_FRAGMENT.
 * showConfigureScreen and showPlaceSelectScreen swap those fragments, the FAB and the menu items.
 * Picking a place, or pressing back on the list, returns to step 1, and accepting runs ActionTask
 * code 15.
 */
package com.dalritix.marsskywheel.ui.activity;

import data.PlaceDao;
import sky.UiUpdateTask;

import app.widgets.skymap.Body;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.R;

import flow.ConfigureFlow;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.WheelSettings;
import app.settings.WidgetSettings;

import format.SkyFormatter;

import app.ui.LocationFragment;
import listeners.OnPlaceSelectedListener;
import app.ui.PlaceSelectFragment;

import listeners.ConfigureListener;

import app.runner.ActionTask;

import actions.ClickListener;

import astro.coords.SharedState;

import location.LocationData;
import app.location.Place;

import calendar.CalendarType;

import queries.PlaceQuery;

import widget.AlviRioController;

public class MapWidgetConfigureActivity extends AppCompatActivity implements ConfigureListener, OnPlaceSelectedListener {

    /**
     * Null until onCreateOptionsMenu runs, and both screen switches skip the menu items while it
     * is null.
     */
    public Menu optionsMenu;
    public LocationFragment configureFragment;
    public FloatingActionButton fab;
    /**
     * Stays INVALID_APPWIDGET_ID when the intent has no extras or no id, and onCreate then
     * finishes.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Set in onCreate after the widget id check. Calling finish() inside onCreate skips onStart
     * and onResume, so onResume, which reads this unchecked, only runs once it is set.
     */
    public ConfigureFlow flowController = null;


    /**
     * Runs the default back handling of the activity on behalf of helper tasks.
     */
    public static void callSuperOnBackPressed(MapWidgetConfigureActivity activity) {
        activity.superOnBackPressed();
    }


    /**
     * Returns to step 1. It shows the FAB and the select and accept items, swaps configureFragment
     * into the container with a fade, and removes any place list found by its tag in the same
     * transaction. commitNowAllowingStateLoss applies the swap synchronously, so the fragments
     * match flowStep once it is set below.
     */
    public final void showConfigureScreen() {

        MenuItem menuItem;

        fab.show();

        if (optionsMenu != null) {
            menuItem = optionsMenu.findItem(R.id.action_select_place);
            if (menuItem != null) {
                menuItem.setVisible(true);
            }
            menuItem = optionsMenu.findItem(R.id.action_accept);
            if (menuItem != null) {
                menuItem.setVisible(true);
            }
        }

        setTitle(R.string.text_map_widget_configure);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.widget_map_container, configureFragment, "CONFIGURE_FRAGMENT");
        PlaceSelectFragment selectFragment = (PlaceSelectFragment) fragmentManager.findFragmentByTag("SELECT_PLACE_FRAGMENT");
        if (selectFragment != null) {
            transaction.remove(selectFragment);
        }
        transaction.commitNowAllowingStateLoss();

        flowController.flowStep = 1;
    }


    /**
     * Shows the stored places to pick the widget's place from, in place of the configure
     * fragment, hides the button and the menu items and sets flowStep to 2.
     */
    @Override
    public final void showPlaceSelectScreen() {

        MenuItem menuItem;

        fab.hide();

        if (optionsMenu != null) {
            menuItem = optionsMenu.findItem(R.id.action_select_place);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
            menuItem = optionsMenu.findItem(R.id.action_accept);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
        }

        setTitle(R.string.action_select_place);

        ConfigureFlow flow = flowController;
        Body factory = flow.factory;
        WidgetSettings settings = (WidgetSettings) factory.second;
        // The query reads the flow's Body the way onCreate built it: second is the WidgetSettings
        // and third is the PlaceDao.
        PlaceQuery query = new PlaceQuery((PlaceDao) factory.third, settings.settings, flow.formatter);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.widget_map_container, new PlaceSelectFragment(query), "SELECT_PLACE_FRAGMENT");
        transaction.commitNowAllowingStateLoss();

        flowController.flowStep = 2;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPlaceSelected(Place place) {

        // Looks the chosen place up again in the widget's PlaceDao by id. A null place, or an id
        // with no stored entry, changes nothing and leaves the list showing. A found place returns
        // to the configure screen first and then passes its LocationData to UiUpdateTask code 7.
        ConfigureFlow flow = flowController;
        Body factory = flow.factory;
        LocationData location;
        if (place != null) {
            location = ((PlaceDao) factory.third).findPlace(place.id);
        } else {
            location = null;
        }

        if (location != null) {
            MapWidgetConfigureActivity activity = flow.activity;
            activity.showConfigureScreen();
            activity.runOnUiThread(new UiUpdateTask(activity, 7, location));
        }
    }


    /**
     * Back on the place list returns to the configure screen. On any other step, back runs
     * ActionTask 15 just like the accept item, so the default back handling is reached only
     * through callSuperOnBackPressed.
     */
    @Override
    public final void onBackPressed() {

        ConfigureFlow flow = flowController;
        int flowStep = flow.flowStep;
        MapWidgetConfigureActivity activity = flow.activity;
        if (flowStep == 2) {
            activity.showConfigureScreen();
        } else {
            activity.runOnUiThread(new ActionTask(15, activity));
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The place list takes its query in its constructor, so a re-created activity makes it
        // again through this factory, from the app's stored places and settings.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                if (PlaceSelectFragment.class.getName().equals(className)) {
                    // This query uses the application controller's places and settings, while
                    // showPlaceSelectScreen builds its query from the widget's own PlaceDao and
                    // WidgetSettings.
                    AlviRioController controller = MarsSkyWheelApplication.getInstance().controller;
                    return new PlaceSelectFragment(new PlaceQuery(controller.places, controller.settings,
                            new SkyFormatter(MapWidgetConfigureActivity.this)));
                }
                return super.instantiate(classLoader, className);
            }
        });
        // The factory is registered before super.onCreate because saved fragments are re-created
        // during that call.
        super.onCreate(savedInstanceState);

        // Default result is canceled
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_map_widget_configure);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If the intent doesn't have a widget ID, then call finish
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            // The return stops setup, so flowController and configureFragment stay null for a
            // finishing activity.
            return;
        }

        WidgetSettings widgetSettings = new WidgetSettings(this);
        PlaceDao skyContext = new PlaceDao(this, widgetSettings.solver);
        Body fragmentFactory = new Body(this, widgetSettings, skyContext, 8);

        flowController = new ConfigureFlow(this, fragmentFactory, new SkyFormatter(this));

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new ClickListener(5, this));

        // Create fragment to display settings, unless a re-created activity restored it
        configureFragment = (LocationFragment) getSupportFragmentManager().findFragmentByTag("CONFIGURE_FRAGMENT");

        ConfigureFlow flow = flowController;
        WidgetSettings settings = (WidgetSettings) flow.factory.second;
        LocationData place = settings.settings.getPlace();
        WheelSettings wheelSettings = settings.settings;
        CalendarType calType = wheelSettings.getCalendarType();
        boolean isDarian = wheelSettings.isDarianDayNames();
        int measure = settings.settings.getMeasureUnits();

        MapWidgetConfigureActivity activity = flow.activity;
        if (activity.configureFragment == null) {
            activity.configureFragment = new LocationFragment();
        }
        LocationFragment placeFragment = activity.configureFragment;
        // The fragment, whether new or restored, is filled from the widget settings: first the
        // place, then the Darian day-name flag and calendar type, then the measure units.
        placeFragment.place = place;
        placeFragment.updatePlaceFields();

        LocationFragment calendarFragment = activity.configureFragment;
        calendarFragment.checkedFlag = isDarian;
        calendarFragment.bodyType = calType;
        calendarFragment.updateBodyChoice();

        LocationFragment measureFragment = activity.configureFragment;
        // Only measure unit 2 maps to unitMode 2; any other value, such as 0 or 1, gives unitMode
        // 1.
        measureFragment.unitMode = measure != 2 ? 1 : 2;

        // A re-created activity already shows the fragment of its step.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.add(R.id.widget_map_container, configureFragment, "CONFIGURE_FRAGMENT");
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Keeps the menu so the screen switches can show or hide the select and accept items
        // later.
        getMenuInflater().inflate(R.menu.widget_toolbar_menu, menu);
        optionsMenu = menu;

        return true;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int identifier = item.getItemId();

        // Select place passes the configure fragment to ActionTask 14. Accept passes the activity
        // to ActionTask 15, the same task that back runs outside the place list.
        if (identifier == R.id.action_select_place) {
            MapWidgetConfigureActivity activity = (MapWidgetConfigureActivity) flowController.activity;
            LocationFragment fragment = activity.configureFragment;
            activity.runOnUiThread(new ActionTask(14, fragment));
            return true;
        }
        if (identifier == R.id.action_accept) {
            MapWidgetConfigureActivity activity = (MapWidgetConfigureActivity) flowController.activity;
            activity.runOnUiThread(new ActionTask(15, activity));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onResume() {
        super.onResume();
        // flowStep is recomputed from the fragment manager, so after re-creation it matches the
        // restored fragment and onBackPressed picks the right branch. A present place list means
        // step 2, otherwise step 1.
        flowController.flowStep = getSupportFragmentManager().findFragmentByTag("SELECT_PLACE_FRAGMENT") != null ? 2 : 1;
    }


    /**
     * Private bridge to AppCompatActivity.onBackPressed that bypasses this class's override. It is
     * reached through the static callSuperOnBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
