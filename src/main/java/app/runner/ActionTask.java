/*
 * Runs one of many unrelated UI and lifecycle actions, chosen by an integer kind fixed at
 * construction. The branch for that kind casts target to the type it needs. The actions include
 * recreating an activity, showing the soft keyboard, stepping side-sheet settling, loading emoji
 * font metadata, dispatching process pause and stop events, forwarding back presses, and
 * validating a place form that then saves widget settings and finishes the configure activity. If
 * kind and target type don't match, run throws ClassCastException.
 */
package app.runner;

import com.dalritix.marsskywheel.R;
import app.widgets.skymap.Body;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.emoji2.text.NumberFieldFormat;
import androidx.emoji2.text.r_2;
import androidx.lifecycle.ProcessLifecycleState;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.navigation.NavigationView;
import P0.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.dalritix.marsskywheel.ui.activity.EventsActivity;
import com.dalritix.marsskywheel.ui.activity.MapWidgetConfigureActivity;
import com.dalritix.marsskywheel.ui.activity.PlacesActivity;
import com.dalritix.marsskywheel.ui.activity.SettingsActivity;
import com.dalritix.marsskywheel.widgets.MarsSkyWidget;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.LocationFragment;
import listeners.OnPlaceSelectedListener;

import astro.coords.AngleValue;
import astro.coords.Distance;
import astro.coords.MarsEphemeris;
import astro.coords.SharedState;

import app.coordinator.Matrix3;
import app.settings.WidgetSettings;

import java.lang.reflect.Method;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;
import androidx.lifecycle.Lifecycle;
import java.nio.MappedByteBuffer;

import shape.ReferenceFrameHelper;
import location.LocationData;
import measure.DistanceUnit;
import calendar.CalendarType;
import flow.ConfigureFlow;
import updates.WidgetUpdater;

public final class ActionTask implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * typeCode must match the case that expects owner's type. Any value outside 0..17 runs the
     * default branch, which treats owner as a CarouselLayoutManager.
     */
    public ActionTask(int typeCode, Object owner) {
        this.kind = typeCode;
        this.target = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Activity currentActivity = (Activity) this.target;
                // A finishing activity is left alone; none of the later steps run.
                if (!currentActivity.isFinishing()) {
                    int indexAccessor = Build.VERSION.SDK_INT;
                    // From API 28, a plain recreate is used and none of the reflective handles are
                    // needed.
                    if (indexAccessor >= 28) {
                        Class cachedClass = C.ActivityRecreatorHandles.activityThreadClass;
                        currentActivity.recreate();
                        return;
                    }
                    Class cachedClass = C.ActivityRecreatorHandles.activityThreadClass;
                    // API 26 and 27 relaunch through the reflective requestRelaunchActivity
                    // method; lower levels call recreate inside the same callback bracket.
                    boolean needsRelaunchCall = indexAccessor == 26 || indexAccessor == 27;
                    Method relaunchMethod = C.ActivityRecreatorHandles.requestRelaunchActivity;
                    // The reflective path is tried only if the handles it needs were found: the
                    // relaunch method when needsRelaunchCall is true, and at least one of the two
                    // performStopActivity handles.
                    if ((!needsRelaunchCall || relaunchMethod != null) && (C.ActivityRecreatorHandles.performStopActivity2 != null || C.ActivityRecreatorHandles.performStopActivity3 != null)) {
                        try {
                            // If the token or main-thread field is null, the code falls through to
                            // the plain recreate at the end.
                            Object token = C.ActivityRecreatorHandles.tokenField.get(currentActivity);
                            if (token != null) {
                                Object activityThread = C.ActivityRecreatorHandles.mainThreadField.get(currentActivity);
                                if (activityThread != null) {
                                    Application application = currentActivity.getApplication();
                                    // The callbacks are registered and step 0 is posted with the
                                    // token before the relaunch or recreate, so they are in place
                                    // when the activity restarts.
                                    C.LifecycleCheckCallbacks lifecycleCallbacks = new C.LifecycleCheckCallbacks(currentActivity);
                                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                                    Handler mainHandler = C.ActivityRecreatorHandles.mainHandler;
                                    mainHandler.post(new C.RecreatorStep(lifecycleCallbacks, 0, token));
                                    try {
                                        if (needsRelaunchCall) {
                                            // The argument array must match the parameter count
                                            // and order of the reflected method. A mismatch
                                            // throws, which is caught below and ends in a plain
                                            // recreate.
                                            relaunchMethod.invoke(activityThread, new Object[]{token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE});
                                        } else {
                                            currentActivity.recreate();
                                        }
                                    } finally {
                                        // Posted in finally, so step 1 with the application and
                                        // callbacks is queued even when the invoke or recreate
                                        // throws.
                                        mainHandler.post(new C.RecreatorStep(application, lifecycleCallbacks, 1, false));
                                    }
                                    return;
                                }
                            }
                        } catch (Throwable ignored) {
                            // falls back to a plain recreate below
                        }
                    }
                    // Reached when the API level is below 28 and a handle is missing, a field read
                    // returned null, or anything threw.
                    currentActivity.recreate();
                    return;
                } else {
                    return;
                }
            case 1:
                View visibleFocusView = (View) this.target;
                Context attributeSource = visibleFocusView.getContext();
                int encodedFlags = Build.VERSION.SDK_INT;
                Object inputService = null;
                // The service is taken from the view's own context. Flag 1 passed to showSoftInput
                // is InputMethodManager.SHOW_IMPLICIT.
                if (encodedFlags >= 23) {
                    inputService = ContextCompat.getSystemService(attributeSource, InputMethodManager.class);
                } else {
                    String serviceName;
                    if (encodedFlags >= 23) {
                        serviceName = ContextCompat.getSystemServiceName(attributeSource, InputMethodManager.class);
                    } else {
                        serviceName = ContextCompat.getSystemServiceName(attributeSource, InputMethodManager.class);
                    }
                    if (serviceName != null) {
                        inputService = attributeSource.getSystemService(serviceName);
                    }
                }
                ((InputMethodManager) inputService).showSoftInput(visibleFocusView, 1);
                return;
            case 2:
                Body body = (Body) this.target;
                // body.first holds the listener, body.second the menu item and body.third the
                // NavigationView. Nothing happens when there is no listener.
                I0.OnNavigationItemSelected navigationListener = (I0.OnNavigationItemSelected) body.first;
                if (navigationListener != null) {
                    navigationListener.onItemSelected((I0.NavigationMenuItem) body.second, (NavigationView) body.third, true);
                    return;
                }
                return;
            case 3:
                P0.StateSettlingTracker settlingTracker = (P0.StateSettlingTracker) this.target;
                // Field c is cleared before the checks below, whichever branch then runs.
                settlingTracker.c = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settlingTracker.e;
                W.e_2 dragHelper = sideSheetBehavior.i;
                // When the helper exists and its g() returns true, the tracker's a is called again
                // with the same b. Otherwise x(b) runs only when the behavior's field h equals 2,
                // and in any other state nothing more happens.
                if (dragHelper != null && dragHelper.g()) {
                    settlingTracker.a(settlingTracker.b);
                    return;
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.x(settlingTracker.b);
                    return;
                } else {
                    return;
                }
            case 4:
                ((S0.EndIconDelegate) this.target).setEndIconChecked(true);
                return;
            case 5:
                S0.DropdownMenuEndIconDelegate endIconDelegate = (S0.DropdownMenuEndIconDelegate) this.target;
                // The checked state and field m both take the popup's showing state read at this
                // moment, so they agree after the call.
                boolean isPopupShowing = endIconDelegate.h.isPopupShowing();
                endIconDelegate.setEndIconChecked(isPopupShowing);
                endIconDelegate.m = isPopupShowing;
                return;
            case 6:
                ((TextInputLayout) this.target).getChildAt(0).requestLayout();
                return;
            case 7:
                ((AppCompatActivity) this.target).invalidateOptionsMenu();
                return;
            case 8:
                androidx.activity.PendingRunnable pendingHolder = (androidx.activity.PendingRunnable) this.target;
                // The runnable is cleared only after it returns. If it throws, it stays set and
                // would run again on the next call.
                Runnable runnable = pendingHolder.pending;
                if (runnable != null) {
                    runnable.run();
                    pendingHolder.pending = null;
                    return;
                }
                return;
            case 9:
                androidx.activity.l_2.a((androidx.activity.l_2) this.target);
                return;
            case 10:
                r_2 metadataLoader = (r_2) this.target;
                // When callback h is already null, nothing is fetched, since there is no one to
                // notify.
                synchronized (metadataLoader.d) {
                    if (metadataLoader.h == null) {
                        return;
                    }
                }
                try {
                    FontsContractCompat.FontInfo fontInfo = metadataLoader.c();
                    int resultCode = fontInfo.getResultCode();
                    // Code 2 only acquires and releases lock d; it then hits the non-zero check
                    // below and fails like any other error.
                    if (resultCode == 2) {
                        // only acquires and releases the lock
                        synchronized (metadataLoader.d) {
                        }
                    }
                    // Any non-zero result throws, and the catch below hands it to onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    MetadataRepo metadataRepo;
                    try {
                        int traceState = J.EmojiTraceState.state;
                        // Each beginSection is paired with an endSection in a finally, so the
                        // trace sections stay balanced when building the typeface or repo throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Typeface typeface = TypefaceCompat.createFromFontInfo(metadataLoader.a, null, new FontsContractCompat.FontInfo[]{fontInfo}, 0);
                        MappedByteBuffer buffer = (MappedByteBuffer) TypefaceCompatUtil.mmap(metadataLoader.a, null, fontInfo.getUri());
                        // Both the typeface and the memory-mapped font file are required by
                        // MetadataRepo.create; if either is missing, the failure path runs.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = MetadataRepo.create(typeface, buffer);
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    synchronized (metadataLoader.d) {
                        // The callback is read again under the lock and skipped if it has become
                        // null, so a loader whose callback was cleared reports nothing.
                        EmojiCompat.MetadataRepoLoaderCallback loadCallback = metadataLoader.h;
                        if (loadCallback != null) {
                            loadCallback.onLoaded(metadataRepo);
                        }
                    }
                    // a() is called on both the success path and the failure path, after the
                    // callback has been told.
                    metadataLoader.a();
                } catch (Throwable loadFailure) {
                    synchronized (metadataLoader.d) {
                        EmojiCompat.MetadataRepoLoaderCallback failureCallback = metadataLoader.h;
                        if (failureCallback != null) {
                            failureCallback.onFailed(loadFailure);
                        }
                    }
                    metadataLoader.a();
                }
                return;
            case 11:
                ProcessLifecycleState processOwner = (ProcessLifecycleState) this.target;
                // ON_PAUSE is dispatched and c set only while field b is zero. ON_STOP then
                // follows only when field a is also zero and c has been set, here or on an earlier
                // run, and d is set after it.
                if (processOwner.b == 0) {
                    processOwner.c = true;
                    processOwner.f.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (processOwner.a == 0 && processOwner.c) {
                    processOwner.f.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    processOwner.d = true;
                    return;
                }
                return;
            case 12:
                ((com.google.android.material.timepicker.RefreshCounter) this.target).refresh();
                return;
            case 13:
                // Cases 13, 15, 16 and 17 forward to the static back-press helper of the
                // respective activity.
                EventsActivity.invokeSuperOnBackPressed((EventsActivity) this.target);
                return;
            case 14:
                LocationFragment locationFragment = (LocationFragment) this.target;
                Object parentLocParent = locationFragment.getActivity();
                OnPlaceSelectedListener parentPlaceLocListener = null;
                // Only a host activity implementing OnPlaceSelectedListener leads to validation
                // and saving. The host is later cast to MapWidgetConfigureActivity, so any other
                // listener type throws there.
                if (parentLocParent instanceof OnPlaceSelectedListener) {
                    parentPlaceLocListener = (OnPlaceSelectedListener) parentLocParent;
                }
                if (parentPlaceLocListener != null) {
                    String latText = locationFragment.latitudeEdit.getText().toString();
                    // Fields are checked in order: latitude, longitude, altitude. The first bad
                    // field shows its error and stops the run, so later fields are not checked. A
                    // field fails when k2.a_2.a returns true for its text or the text is not a
                    // number.
                    if (!k2.a_2.a(latText)) {
                        if (NumberFieldFormat.isNumber(latText)) {
                            // The bound is inclusive: 90 and -90 pass, 90.5 fails.
                            if (Math.abs(NumberFieldFormat.parse(latText)) > 90.0d) {
                                LocationFragment.showError(locationFragment.latitudeEdit, R.string.error_latitude);
                                return;
                            }
                            String longText = locationFragment.longitudeEdit.getText().toString();
                            if (k2.a_2.a(longText) || !NumberFieldFormat.isNumber(longText)) {
                                LocationFragment.showError(locationFragment.longitudeEdit, R.string.error_longitude);
                                return;
                            } else if (Math.abs(NumberFieldFormat.parse(longText)) >= 360.0d) {
                                LocationFragment.showError(locationFragment.longitudeEdit, R.string.error_longitude);
                                return;
                            } else {
                                String altText = locationFragment.elevationEdit.getText().toString();
                                if (k2.a_2.a(altText) || !NumberFieldFormat.isNumber(altText)) {
                                    LocationFragment.showError(locationFragment.elevationEdit, R.string.error_altitude);
                                    return;
                                } else if (NumberFieldFormat.parse(altText) < 0.0d) {
                                    LocationFragment.showError(locationFragment.elevationEdit, R.string.error_altitude);
                                    return;
                                } else {
                                    String placeName = locationFragment.nameEdit.getText().toString();
                                    double mapLongitude = NumberFieldFormat.parse(locationFragment.longitudeEdit.getText().toString());
                                    // With longitudeSign 1, a value of 0 or below is negated and a
                                    // positive value becomes 360 minus it: 30 becomes 330, -30
                                    // becomes 30. The result is then normalized.
                                    if (locationFragment.longitudeSign == 1) {
                                        if (mapLongitude <= 0.0d) {
                                            mapLongitude = -mapLongitude;
                                        } else {
                                            mapLongitude = 360.0d - mapLongitude;
                                        }
                                    }
                                    MarsEphemeris ephemeris = SharedState.instance.ephemeris;
                                    ReferenceFrameHelper frame = (ReferenceFrameHelper) ephemeris.time;
                                    AngleValue longitude = ReferenceFrameHelper.degrees(mapLongitude).normalized();
                                    double mapLatitude = NumberFieldFormat.parse(locationFragment.latitudeEdit.getText().toString());
                                    // With latitudeSign 1, the entered value is negated: 45
                                    // becomes -45.
                                    if (locationFragment.latitudeSign == 1) {
                                        mapLatitude = -mapLatitude;
                                    }
                                    AngleValue latitude = ReferenceFrameHelper.degrees(mapLatitude);
                                    double altitudeAngle = NumberFieldFormat.parse(locationFragment.elevationEdit.getText().toString());
                                    DistanceUnit altitude = DistanceUnit.METRES;
                                    // Elevation unit 1 means feet; any other value means metres.
                                    if (locationFragment.elevationUnit == 1) {
                                        altitude = DistanceUnit.FEET;
                                    }
                                    ReferenceFrameHelper model = (ReferenceFrameHelper) ephemeris.model;
                                    Distance location = ReferenceFrameHelper.distance(altitudeAngle, altitude);
                                    Matrix3 frameMatrix = ephemeris.getMarsShape();
                                    // The settings are saved from the LocationData's coordinates
                                    // and trimmed name, not from the raw field values.
                                    LocationData locData = new Matrix3(frame, model, (ReferenceFrameHelper) ephemeris.marsFrame, frameMatrix).computeRiseSet(null, placeName, longitude, latitude, location);
                                    int checkedCalendarId = locationFragment.calendarGroup.getCheckedRadioButtonId();
                                    // Only the radio button click_aux500b selects MARS_SIMPLIFIED;
                                    // anything else, including no selection, gives DARIAN.
                                    CalendarType calendarType = checkedCalendarId == R.id.click_aux500b ? CalendarType.MARS_SIMPLIFIED : CalendarType.DARIAN;
                                    boolean useDarianDays = locationFragment.darianCheckBox.isChecked();
                                    MapWidgetConfigureActivity configActivity = (MapWidgetConfigureActivity) parentPlaceLocListener;
                                    ConfigureFlow controller = configActivity.flowController;
                                    int appWidgetId = configActivity.appWidgetId;
                                    Body widgetBody = controller.factory;
                                    WidgetSettings settings = (WidgetSettings) widgetBody.second;
                                    try {
                                        // Each of the four writes takes settings.lock, applies its
                                        // own editor and unlocks in finally. apply updates the
                                        // preferences in memory at once and writes them to disk
                                        // later.
                                        settings.lock.lock();
                                        SharedPreferences.Editor editor = settings.getPreferences().edit();
                                        Matrix3 model2 = locData.coordinates;
                                        String name = locData.name;
                                        String placeName2 = name == null ? "" : name.trim();
                                        double mapLongitude2 = ((AngleValue) model2.getLongitude()).value.getDegrees();
                                        double mapLatitude2 = ((AngleValue) model2.geographicLatitude()).value.getDegrees();
                                        // Altitude is stored as whole metres, rounded from the
                                        // computed distance whatever unit was entered.
                                        int mapAltitude = (int) Math.round(model2.getDistance().getValue(DistanceUnit.METRES));
                                        editor.putString(WidgetSettings.formatKey("%s_%d_place_name", 1, appWidgetId), placeName2);
                                        editor.putString(WidgetSettings.formatKey("%s_%d_place_longitude", 1, appWidgetId), String.valueOf(mapLongitude2));
                                        editor.putString(WidgetSettings.formatKey("%s_%d_place_latitude", 1, appWidgetId), String.valueOf(mapLatitude2));
                                        editor.putInt(WidgetSettings.formatKey("%s_%d_place_altitude", 1, appWidgetId), mapAltitude);
                                        editor.apply();
                                    } finally {
                                        settings.lock.unlock();
                                    }
                                    try {
                                        settings.lock.lock();
                                        SharedPreferences.Editor editor2 = settings.getPreferences().edit();
                                        String calendarCode = "S";
                                        // The calendar is stored as "S" for MARS_SIMPLIFIED and
                                        // "D" for every other type.
                                        if (calendarType != CalendarType.MARS_SIMPLIFIED) {
                                            calendarCode = "D";
                                        }
                                        editor2.putString(WidgetSettings.formatKey("%s_%d_calendar", 1, appWidgetId), calendarCode);
                                        editor2.apply();
                                    } finally {
                                        settings.lock.unlock();
                                    }
                                    try {
                                        settings.lock.lock();
                                        SharedPreferences.Editor editor3 = settings.getPreferences().edit();
                                        editor3.putBoolean(WidgetSettings.formatKey("%s_%d_use_darian_days", 1, appWidgetId), useDarianDays);
                                        editor3.apply();
                                    } finally {
                                        settings.lock.unlock();
                                    }
                                    try {
                                        settings.lock.lock();
                                        SharedPreferences.Editor editor4 = settings.getPreferences().edit();
                                        // The configured flag is written after the place, calendar
                                        // and Darian-day values.
                                        editor4.putBoolean(WidgetSettings.formatKey("%s_%d_configured", 1, appWidgetId), true);
                                        editor4.apply();
                                    } finally {
                                        settings.lock.unlock();
                                    }
                                    // The widget is redrawn with the settings saved above before
                                    // the configure activity finishes.
                                    MarsSkyWidget.createComponents((MapWidgetConfigureActivity) widgetBody.first).updateWidget(appWidgetId);
                                    WidgetUpdater.getInstance().requestUpdate((MapWidgetConfigureActivity) widgetBody.first);
                                    MapWidgetConfigureActivity completionActivity = controller.activity;
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("appWidgetId", completionActivity.appWidgetId);
                                    // -1 is Activity.RESULT_OK; the extra carries the widget id
                                    // back with the result.
                                    completionActivity.setResult(-1, resultIntent);
                                    completionActivity.finish();
                                    return;
                                }
                            }
                        } else {
                            LocationFragment.showError(locationFragment.latitudeEdit, R.string.error_latitude);
                            return;
                        }
                    } else {
                        LocationFragment.showError(locationFragment.latitudeEdit, R.string.error_latitude);
                        return;
                    }
                } else {
                    return;
                }
            case 15:
                MapWidgetConfigureActivity.callSuperOnBackPressed((MapWidgetConfigureActivity) this.target);
                return;
            case 16:
                PlacesActivity.invokeSuperOnBackPressed((PlacesActivity) this.target);
                return;
            case 17:
                SettingsActivity.invokeSuperOnBackPressed((SettingsActivity) this.target);
                return;
            // Also reached by any kind above 17 or below 0.
            default:
                ((CarouselLayoutManager) this.target).requestLayout();
                return;
        }
    }
}
