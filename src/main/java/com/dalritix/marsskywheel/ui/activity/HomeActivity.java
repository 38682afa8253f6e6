/*
 * Runs the main sky wheel screen. onCreate connects a presenter (AlviRioUpdater) to the
 * application's shared controller, a details panel in the action bar, a drawer, a FAB and the map
 * and details fragments taken from a Body router. Map callbacks write view preferences through the
 * controller's WheelSettings, or build captions and icons, and then hand UI work to HomeTask or
 * HomeModeTask on the UI thread. The presenter's calculator state is guarded by the presenter's
 * lock, the calendar preference by the settings lock, and the ChartTicker's fields by the ticker's
 * lock. onStart and onStop attach and detach the ticker thread.
 */
package com.dalritix.marsskywheel.ui.activity;

import sky.SkyContext;

import app.widgets.skymap.Body;

import listeners.OnSkyMapViewTouchedListener;

import ticker.ChartTicker;

import calendar.CalendarType;

import snackbar.SnackbarActionListener;
import com.google.android.material.snackbar.Snackbar;

import actions.ClickListener;

import app.alvirio.AlviRioUpdater;
import app.alvirio.FixedOffsetTimeZone;

import app.ui.CalendarTypeDialog;
import app.ui.DetailsFragment;
import app.ui.SkyMapFragment;
import sky.UiUpdateTask;

import app.tasks.HomeTask;
import app.tasks.HomeModeTask;
import app.tasks.ScreenState;
import app.tasks.DrawerToggleListener;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

import format.SkyFormatter;

import units.Direction;
import angles.AngleUnit;

import app.display.ViewMode;
import sectors.Sector;

import astro.coords.AngleValue;
import astro.coords.SharedState;
import astro.coords.Epoch;

import app.geometry.Angle;

import shape.ReferenceFrameHelper;

import widget.AlviRioController;

import calendar.TimeConverter;

import app.places.BodyType;

import app.ephemeris.PlaceIcon;
import app.ephemeris.PlanetIconFactory;

import alvirio.ValueDetail;

import app.coordinator.Matrix3;

import app.settings.WheelSettings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.R;

import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Home Activity for Sky Map Application
 */
public class HomeActivity extends AppCompatActivity implements OnSkyMapViewTouchedListener, NavigationView.OnNavigationItemSelectedListener {

    public static final int INITIAL_VALUE = 0;

    /**
     * Created in onCreate. The methods below that dereference it assume onCreate has already run,
     * and none of them checks it for null.
     */
    public AlviRioUpdater presenter = null;
    /**
     * Built in onCreate from this activity. Its first field is read as a map from ViewMode to
     * ScreenState, and onResume reads its second and third fields.
     */
    public Body fragmentRouter = null;

    public SkyMapFragment mapFragment = null;
    public DetailsFragment detailsFragment = null;
    public NavigationView navigationView = null;
    public FloatingActionButton fab = null;

    /**
     * These four labels come from the details panel that onCreate inflates and installs as the
     * action bar's custom view, not from the activity layout.
     */
    public TextView dateLabel = null;
    public TextView calendarNoteLabel = null;
    public TextView timeLabel = null;
    public TextView placeLabel = null;

    public CoordinatorLayout coordinatorLayout = null;

    /**
     * Created in onCreate. onStart binds this activity to it and starts its HandlerThread, and
     * onStop unbinds the activity and quits the thread.
     */
    public ChartTicker chartTicker = null;
    /**
     * Created in onCreate with the shared ephemeris frame cache. onPlaceTouched builds its
     * snackbar icons with it.
     */
    public PlanetIconFactory iconFactory = null;

    public final ReentrantLock lock = new ReentrantLock();


    /**
     * Runs the default back handling of the activity on behalf of helper tasks.
     */
    public static void callSuperOnBackPressed(HomeActivity activity) {
        activity.superOnBackPressed();
    }


    /**
     * Switches the sky calculations to the chosen calendar. It fetches that calendar's
     * TimeConverter, wraps it in a new SkyContext, and, while holding the cache's monitor, both
     * saves the choice and sets the cache source, so code synchronized on the cache sees both
     * changes together. The display is refreshed only after the monitor is released.
     */
    public final void onCalendarTypeChanged(CalendarType type) {

        AlviRioUpdater presenter = this.presenter;
        AlviRioController controller = (AlviRioController) presenter.controller;
        TimeConverter converter = controller.repository.getCalendar(type);
        SkyContext context = new SkyContext(new ReferenceFrameHelper(25), new FixedOffsetTimeZone(0), converter);

        synchronized (controller.cache) {
            WheelSettings settings = controller.settings;
            ReentrantLock settingsLock = settings.lock;
            try {
                settingsLock.lock();
                SharedPreferences.Editor editor = settings.getPreferences().edit();
                // Only MARS_SIMPLIFIED is stored as "S", and every other type is stored as "D".
                // Once this key exists, onResume stops showing the calendar dialog and refreshes
                // the display instead.
                editor.putString("pref_calendar_type", type == CalendarType.MARS_SIMPLIFIED ? "S" : "D");
                editor.apply();
            } finally {
                settingsLock.unlock();
            }
            controller.cache.setSource(context);
        }

        presenter.updateDisplay();
    }


    /**
     * Shows a long snackbar with the body's icon to the left of the caption and a details action
     * for that body type. If the snackbar's text view can't be found, the snackbar still appears,
     * only without the icon.
     */
    public final void showSnackbarWithIcon(BodyType type, String caption, PlaceIcon icon) {

        Snackbar snackbar = Snackbar.make(coordinatorLayout, caption, Snackbar.LENGTH_LONG);

        View snackView = snackbar.getView();
        TextView snackText;
        try {
            snackText = (TextView) snackView.findViewById(com.google.android.material.R.id.snackbar_text);
        } catch (Exception e) {
            Log.e("HomeActivity", "Error getting text view from snackBar", e);
            snackText = null;
        }

        if (snackText != null) {
            int size = getResources().getDimensionPixelSize(R.dimen.dimen_placeIcon_Size);
            int padding = getResources().getDimensionPixelSize(R.dimen.dimen_placeIcon_padding);

            // SUN and MOON are matched by enum name and get double the padding, so a padding of 6
            // px becomes 12 px.
            String name = type.name();
            if ("SUN".equals(name) || "MOON".equals(name)) {
                padding = 2 * padding;
            }

            // A compound drawable is drawn within its own bounds, so the icon is sized to a
            // size-by-size square before it is attached; with empty bounds it would not show.
            icon.setBounds(0, 0, size, size);

            snackText.setGravity(Gravity.CENTER);
            snackText.setCompoundDrawablePadding(padding);
            snackText.setCompoundDrawablesRelative(icon, null, null, null);
        }

        snackbar.setAction(R.string.action_view_details, new SnackbarActionListener(this, 1, type));
        snackbar.show();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onScrollEnded(Direction value) {

        // Stores the view direction as float degrees under pref_view_direction, or removes the key
        // when the scroll ends with no direction, and then refreshes. A non-null value must be an
        // AngleValue for the cast to succeed. apply() updates the in-memory preferences at once,
        // so updateDisplay sees the new value if it reads them.
        AlviRioUpdater presenter = this.presenter;
        SharedPreferences.Editor editor = ((AlviRioController) presenter.controller).settings.getPreferences().edit();
        if (value == null) {
            editor.remove("pref_view_direction");
        } else {
            editor.putFloat("pref_view_direction", (float) ((AngleValue) value).value.getDegrees());
        }
        editor.apply();
        presenter.updateDisplay();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPlaceTouched(BodyType place) {

        // Takes one snapshot of the presenter's calculator state under the presenter's lock, the
        // same lock onStop holds when clearing it, and works only from that snapshot afterwards.
        // With no state the epoch is null, and isBodyVisible decides with a null epoch.
        AlviRioUpdater presenter = this.presenter;
        ReentrantLock presenterLock = (ReentrantLock) presenter.lock;
        AlviRioUpdater current;
        try {
            presenterLock.lock();
            current = (AlviRioUpdater) presenter.calculator;
        } finally {
            presenterLock.unlock();
        }

        Epoch epoch = current == null ? null : ((Matrix3) current.calculator).getTime();

        // A body that isn't visible gets no snackbar at all.
        if (((AlviRioController) presenter.controller).settings.isBodyVisible(place, epoch)) {
            SkyFormatter formatter = (SkyFormatter) presenter.source;
            Integer nameId = (Integer) SkyFormatter.BODY_NAMES.get(place.name());
            // Places with no entry in BODY_NAMES get an empty caption.
            String caption = nameId == null ? "" : formatter.context.getString(nameId.intValue());
            boolean phased = WheelSettings.hasPhase(place);
            HomeActivity activity = (HomeActivity) presenter.holder;

            if (phased) {
                // Phased bodies need the calculator for illumination and phase, so nothing is shown
                // while the state is null. Other bodies are shown regardless.
                if (current != null) {
                    Matrix3 calculator = (Matrix3) current.calculator;
                    double illumination = calculator.getIllumination(place);
                    boolean waxing = calculator.isWaxing(place);
                    boolean hasPhase = WheelSettings.hasPhase(place);
                    // Illumination, the waxing flag and the phase flag are bundled for
                    // createIconWithPainter. HomeTask gets code 0 here and code 1 on the
                    // plain-icon path, and both carry the place, caption and icon.
                    ValueDetail bodyState = new ValueDetail(illumination, waxing, hasPhase);
                    PlaceIcon icon = activity.iconFactory.createIconWithPainter(place, bodyState);
                    // runOnUiThread runs the task at once when called on the UI thread and posts
                    // it otherwise, so the snackbar is shown on the UI thread whichever thread
                    // delivered the touch.
                    activity.runOnUiThread(new HomeTask(activity, place, caption, icon, 0));
                }
            } else {
                PlaceIcon icon = activity.iconFactory.createIcon(place);
                activity.runOnUiThread(new HomeTask(activity, place, caption, icon, 1));
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDirectionChanged(AngleValue value) {

        // Labels the viewing direction and the directions a quarter turn to either side of it.
        // Each angle is mapped to a Sector by the controller and to a compass label by the
        // formatter, and all three labels go to a single HomeTask.
        AlviRioUpdater presenter = this.presenter;
        AlviRioController controller = (AlviRioController) presenter.controller;

        // Main direction
        Sector direction = controller.getSectorForAzimuth(value);

        // Angle to left
        AngleUnit degrees = AngleUnit.DEGREES;
        Angle quarter = AngleValue.ofUnits(90.0, degrees);
        Angle clicked = value.value;
        // For a click at 30°, the raw left angle is -60° and the right angle is 120°. Both are
        // normalized before the sector lookup.
        Angle leftAngle = clicked.subtract(quarter).normalize();
        Sector leftDirection = controller.getSectorForAzimuth(new AngleValue(leftAngle));

        // Angle to right
        Angle rightAngle = clicked.add(AngleValue.ofUnits(90.0, degrees)).normalize();
        Sector rightDirection = controller.getSectorForAzimuth(new AngleValue(rightAngle));

        // Label representation of the directions
        SkyFormatter formatter = (SkyFormatter) presenter.source;
        String leftLabel = formatter.compassLabel(leftDirection);
        String directionLabel = formatter.compassLabel(direction);
        String rightLabel = formatter.compassLabel(rightDirection);

        HomeActivity activity = (HomeActivity) presenter.holder;
        activity.runOnUiThread(new HomeTask(activity, leftLabel, directionLabel, rightLabel));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onBackPressed() {

        // An open drawer consumes the back press. Otherwise the presenter's view mode picks the
        // HomeModeTask: code 0 from DETAILS, and code 1 from any other mode after the stored view
        // direction is removed. This override never calls the default back handling;
        // callSuperOnBackPressed exposes it to other classes.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();

        } else {
            AlviRioUpdater presenter = this.presenter;
            ViewMode viewMode = (ViewMode) presenter.settings;
            HomeActivity activity = (HomeActivity) presenter.holder;
            if (viewMode == ViewMode.DETAILS) {
                activity.runOnUiThread(new HomeModeTask(activity, 0));
            } else {
                // Leaving the map view also clears the stored view direction, like
                // onScrollEnded(null).
                SharedPreferences.Editor editor = ((AlviRioController) presenter.controller).settings.getPreferences().edit();
                editor.remove("pref_view_direction");
                editor.apply();
                activity.runOnUiThread(new HomeModeTask(activity, 1));
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The presenter is built around the application's shared controller and starts in MAP mode
        // before any view is set up.
        MarsSkyWheelApplication application = MarsSkyWheelApplication.getInstance();
        presenter = new AlviRioUpdater(this, new SkyFormatter(this), application.controller);
        presenter.settings = ViewMode.MAP;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

        // Inflated with no parent so it can be handed to the action bar as its custom view. The
        // four labels are looked up inside this panel.
        View detailsPanel = getLayoutInflater().inflate(R.layout.activity_home_data, null);

        dateLabel = (TextView) detailsPanel.findViewById(R.id.label1);
        calendarNoteLabel = (TextView) detailsPanel.findViewById(R.id.label2);
        timeLabel = (TextView) detailsPanel.findViewById(R.id.label3);
        placeLabel = (TextView) detailsPanel.findViewById(R.id.label4);

        ActionBar actionBar = getSupportActionBar();
        // Without a support action bar the panel is never attached, but the label references are
        // still kept.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(Gravity.CENTER);
            lp.gravity = Gravity.CENTER;
            actionBar.setCustomView(detailsPanel, lp);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new ClickListener(4, this));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        DrawerToggleListener toggle = new DrawerToggleListener(this, this, drawer, toolbar);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        fragmentRouter = new Body(this);
        // Both fragments come from the router's ViewMode-keyed map, so a missing MAP or DETAILS
        // entry throws a NullPointerException here.
        mapFragment = (SkyMapFragment) ((ScreenState) ((Map) fragmentRouter.first).get(ViewMode.MAP)).fragment;
        detailsFragment = (DetailsFragment) ((ScreenState) ((Map) fragmentRouter.first).get(ViewMode.DETAILS)).fragment;

        ReferenceFrameHelper frameHelper = (ReferenceFrameHelper) SharedState.instance.ephemeris.frameCache;
        // The icon factory's Body shares the frame cache of the global ephemeris held in
        // SharedState.
        iconFactory = new PlanetIconFactory(this, new Body(this, frameHelper));

        chartTicker = new ChartTicker();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar_main, menu);
        return true;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The action_settings item opens PlacesActivity and action_events opens EventsActivity,
        // both started from the presenter's holder. Any other item falls through to the default
        // handling.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Context context = (HomeActivity) presenter.holder;
            context.startActivity(new Intent(context, PlacesActivity.class));
            return true;
        }
        if (id == R.id.action_events) {
            Context context = (HomeActivity) presenter.holder;
            context.startActivity(new Intent(context, EventsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Drawer items switch between the map and the details screen, as the FAB does, or open the
     * settings, help, contact and privacy pages (help and contact in the privacy page's screen), and
     * close the drawer.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // nav_map passes code 0 and nav_details passes code 3. The drawer is closed afterwards for
        // every item, including items not matched here.
        if (id == R.id.nav_map || id == R.id.nav_details) {
            runOnUiThread(new HomeModeTask(this, id == R.id.nav_map ? 0 : 3));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_privacy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        } else if (id == R.id.nav_help || id == R.id.nav_contact) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class).putExtra(PrivacyPolicyActivity.EXTRA_PAGE,
                    id == R.id.nav_help ? PrivacyPolicyActivity.PAGE_HELP : PrivacyPolicyActivity.PAGE_CONTACT));
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPause() {

        // onPause runs on the UI thread, so runOnUiThread executes HomeModeTask code 2
        // immediately, before super.onPause.
        HomeActivity activity = (HomeActivity) presenter.holder;
        activity.runOnUiThread(new HomeModeTask(activity, 2));
        super.onPause();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onResume() {

        super.onResume();

        // If the fragment held in the router's second ScreenState is hidden, it is shown again and
        // its drawer item is checked. commitAllowingStateLoss lets this transaction go through
        // even after the state has been saved.
        Body router = fragmentRouter;
        if (((ScreenState) router.second).fragment.isHidden()) {
            Fragment fragment = ((ScreenState) router.second).fragment;
            HomeActivity activity = (HomeActivity) router.third;

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();

            int menuItemId = ((ScreenState) router.second).menuItemId;
            MenuItem menuItem = activity.navigationView.getMenu().findItem(menuItemId);

            // A missing or non-checkable menu item is left alone.
            if ((menuItem != null) && (menuItem.isCheckable())) {
                menuItem.setChecked(true);
            }
        }

        // The calendar key is read under the settings lock, the same lock onCalendarTypeChanged
        // holds while writing it.
        AlviRioUpdater presenter = this.presenter;
        AlviRioController controller = (AlviRioController) presenter.controller;
        WheelSettings settings = controller.settings;
        ReentrantLock settingsLock = settings.lock;
        boolean calendarTypeSet;
        try {
            settingsLock.lock();
            calendarTypeSet = settings.getPreferences().contains("pref_calendar_type");
        } finally {
            settingsLock.unlock();
        }

        // With no saved calendar type, a non-cancelable CalendarTypeDialog asks for one and
        // receives the settings' current type. The display is not refreshed on this path.
        if (!calendarTypeSet) {

            CalendarType calendar = controller.settings.getCalendarType();
            HomeActivity activity = (HomeActivity) presenter.holder;

            Bundle arguments = new Bundle();
            int displayWidth;

            // API 30 and up measure the window through WindowMetrics bounds. Older versions use
            // Display.getSize.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
                displayWidth = bounds.right - bounds.left;

            } else {
                Point size = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(size);
                displayWidth = size.x;
            }

            // The minimum width is the display width times integer_screen_percentage / 100,
            // truncated: 1080 px at 85 gives 918 px.
            arguments.putInt("MinimumWidth", (int) (displayWidth
                    * (activity.getResources().getInteger(R.integer.integer_screen_percentage) / 100.0)));
            arguments.putString("CalendarType", calendar.name());

            CalendarTypeDialog dialog = new CalendarTypeDialog();
            dialog.setArguments(arguments);
            dialog.setCancelable(false);

            activity.runOnUiThread(new UiUpdateTask(activity, 5, dialog));

        } else {

            presenter.updateDisplay();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStart() {

        super.onStart();

        HomeActivity activity = (HomeActivity) presenter.holder;

        // The ticker is bound to this activity under its lock. Then, under the same lock taken
        // again, it gets a HandlerThread only if it has none, so a second onStart without an
        // onStop starts no second thread.
        ChartTicker ticker = activity.chartTicker;
        ReentrantLock tickerLock = ticker.lock;
        try {
            tickerLock.lock();
            ticker.activity = activity;
        } finally {
            tickerLock.unlock();
        }

        ChartTicker threadTicker = activity.chartTicker;
        ReentrantLock threadLock = threadTicker.lock;
        try {
            threadLock.lock();
            if (threadTicker.thread == null) {
                HandlerThread thread = new HandlerThread("ChartTickerThread");
                threadTicker.thread = thread;
                thread.start();
                // The Handler is created after start() because getLooper waits for the started
                // thread's looper to be ready.
                threadTicker.handler = new Handler(threadTicker.thread.getLooper());
            }
        } finally {
            threadLock.unlock();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStop() {

        AlviRioUpdater presenter = this.presenter;
        HomeActivity activity = (HomeActivity) presenter.holder;

        // Reverses onStart. The activity is unbound, and if a thread exists, its pending
        // refreshTask is removed and its looper is quit.
        ChartTicker ticker = activity.chartTicker;
        ReentrantLock tickerLock = ticker.lock;
        try {
            tickerLock.lock();
            ticker.activity = null;
        } finally {
            tickerLock.unlock();
        }

        ChartTicker threadTicker = activity.chartTicker;
        ReentrantLock threadLock = threadTicker.lock;
        try {
            threadLock.lock();
            if (threadTicker.thread != null) {
                threadTicker.handler.removeCallbacks(threadTicker.refreshTask);
                threadTicker.thread.quit();
            }
        } finally {
            // Handler and thread are cleared in finally even if the removal or quit throws, so the
            // next onStart builds a fresh thread.
            threadTicker.handler = null;
            threadTicker.thread = null;
            threadLock.unlock();
        }

        ReentrantLock presenterLock = (ReentrantLock) presenter.lock;
        try {
            presenterLock.lock();
            // Dropping the state makes onPlaceTouched skip sky-object snackbars until new state
            // arrives.
            presenter.calculator = null;
        } finally {
            presenterLock.unlock();
        }

        ((AlviRioController) presenter.controller).updateWidgets();

        super.onStop();
    }


    /**
     * Private bridge to AppCompatActivity.onBackPressed that bypasses this class's override. The
     * static callSuperOnBackPressed calls it.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
