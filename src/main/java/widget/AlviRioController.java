/*
 * Serves the sky wheel screens and widgets from shared settings and ephemeris objects. The
 * constructor assembles one AlviRioUpdater from the place, calendar and coordinate sources. Later
 * calls read that updater for snapshots or the current local date. The other methods work from the
 * constructor arguments and preferences alone: they map an azimuth to one of sixteen sectors,
 * change a sky context's frame, turn degrees into hours, read the view direction, and ask
 * installed widgets to redraw.
 */
package widget;

import app.coordinator.ClockSource;
import app.coordinator.Matrix3;
import app.geometry.Angle;
import app.settings.WheelSettings;
import app.alvirio.FixedOffsetTimeZone;
import app.alvirio.AlviRioUpdater;

import astro.coords.AngleValue;
import astro.coords.CalendarDateTime;
import astro.coords.CoordinateConverter;
import astro.coords.Epoch;
import astro.coords.MarsEphemeris;
import astro.coords.Time;

import shape.ReferenceFrameHelper;

import sky.SkyContext;

import angles.AngleUnit;


import frames.ReferenceSystem;
import frames.ReferenceFrame;

import systems.DatedReferenceSystem;

import calendar.TimeConverter;
import calendar.TimeUnit;

import location.LocationData;

import data.PlaceDao;

import sectors.Sector;

import updates.WidgetUpdater;

import time.Hours;

import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.widgets.MarsSkyWidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The AlviRioUpdater is built once, from settings read under the settings lock, and is shared by
 * all methods through its monitor.
 */
public final class AlviRioController {
    public final MarsEphemeris repository;
    public final SkyContext loader;
    public final ReferenceFrameHelper calculator;
    public final ClockSource timer;
    public final WheelSettings settings;
    public final ReferenceFrameHelper factory;
    /**
     * isSameMoment guards this with its monitor and also with its internal lock; getState uses
     * only the monitor.
     */
    public final AlviRioUpdater cache;
    public final ReferenceFrameHelper lock;
    /** The stored places (ms_place), read and written by the places screen. */
    public final PlaceDao places;

    /**
     * horizontalConverter is stored as loader and eastWestReference as calculator, so field and
     * parameter names differ.
     */
    public AlviRioController(MarsEphemeris marsEphemeris, WheelSettings wheelSettings, ReferenceFrameHelper referenceFrameHelper, ClockSource clockSource, SkyContext horizontalConverter, ReferenceFrameHelper eastWestReference) {
        this.repository = marsEphemeris;
        this.settings = wheelSettings;
        this.factory = referenceFrameHelper;
        this.timer = clockSource;
        this.loader = horizontalConverter;
        this.calculator = eastWestReference;
        MarsEphemeris marsEphemeris2 = wheelSettings.config;
        ReentrantLock reentrantLock = wheelSettings.lock;
        AlviRioUpdater alviRioState;
        try {
            // Place, calendar type and sources are all read while one lock hold lasts, so they
            // come from the same settings state; the finally block releases it even if a step
            // throws.
            reentrantLock.lock();
            LocationData place = wheelSettings.getPlace();
            wheelSettings.solver.getClass();
            Matrix3 matrix3 = new Matrix3(23, place);
            TimeConverter calendarProviderFor = marsEphemeris2.getCalendar(wheelSettings.getCalendarType());
            ReferenceFrameHelper orientationHelper = new ReferenceFrameHelper(25);
            // Offset 0 gives the sky context a zone with no offset and no daylight saving.
            FixedOffsetTimeZone timeZone = new FixedOffsetTimeZone(0);
            wheelSettings.calcHours.getClass();
            SkyContext horizontalOrientation = new SkyContext(orientationHelper, timeZone, calendarProviderFor);
            ReferenceFrameHelper frameHelper = wheelSettings.calcDays;
            ReferenceFrameHelper marsTimeScale = marsEphemeris2.getMarsTimeScale();
            ReferenceFrameHelper marscentric = (ReferenceFrameHelper) marsEphemeris2.marscentricCache;
            ReferenceFrameHelper coordinateSource = wheelSettings.coordinateSource;
            frameHelper.getClass();
            alviRioState = new AlviRioUpdater(matrix3, horizontalOrientation, marsTimeScale, marscentric, coordinateSource);
        } finally {
            reentrantLock.unlock();
        }
        this.cache = alviRioState;
        this.lock = new ReferenceFrameHelper(24);
        this.places = new PlaceDao(wheelSettings.context, wheelSettings.solver);
    }

    public final AlviRioUpdater getState() {
        AlviRioUpdater alviRioUpdater;
        synchronized (this.cache) {
            // Holding the cache monitor keeps this from running alongside the read in
            // isSameMoment.
            alviRioUpdater = this.cache.buildSnapshot();
        }
        return alviRioUpdater;
    }

    public final Sector getSectorForAzimuth(AngleValue azimuth) {
        // Half of one 22.5° sector (11.25°), so each sector is centred on its direction rather
        // than starting at it.
        Angle angle = AngleValue.ofUnits(22.5 / 2.0, AngleUnit.DEGREES);
        AngleValue normalizedAngle = new AngleValue(azimuth.value.add(angle).normalize());
        // Splits the turn into 22.5° sectors numbered from 1. If normalize wraps into one turn,
        // 350° becomes 1.25° and gives key 1, and 100° becomes 111.25° and gives key 5, up to key
        // 16.
        Integer value = Integer.valueOf(((int) (normalizedAngle.value.getDegrees() / 22.5d)) + 1);
        return (Sector) Sector.SECTORS.get(value);
    }

    public final SkyContext transformToEquatorial(SkyContext context, Epoch epoch) {
        ReferenceFrameHelper marsEquatorOfDate = (ReferenceFrameHelper) this.repository.frameCache;
        ReferenceFrame trueEquatorOfDate = ReferenceFrame.TRUE_EQUATOR_OF_DATE;
        marsEquatorOfDate.getClass();
        // The target is the true equator of date at the given epoch.
        DatedReferenceSystem mars2000 = ReferenceFrameHelper.frameAt(trueEquatorOfDate, epoch);
        CoordinateConverter converter = CoordinateConverter.instance;
        converter.getClass();
        // Both frames are checked before the conversion, the source frame first.
        CoordinateConverter.checkReferenceSystem((ReferenceSystem) context.frame);
        CoordinateConverter.checkReferenceSystem(mars2000);
        SkyContext result = converter.convert(context, mars2000);
        return result;
    }

    public final Time toRightAscension(AngleValue angle) {
        Object data = this.repository.time;
        // 360° equals 24 hours, so degrees divide by 15: 90° gives 6 hours.
        Hours hours = Time.create(angle.value.getDegrees() / 15.0d, TimeUnit.HOURS);
        return new Time(hours);
    }

    public final AngleValue getViewDirection() {
        WheelSettings settings = this.settings;
        MarsEphemeris ephemeris = settings.config;
        Object time = ephemeris.time;
        SharedPreferences prefs = settings.getPreferences();
        // A stored pref_view_direction float wins. Otherwise pref_east_on_right, which counts as
        // true when absent, gives 0° when true and 180° when false.
        return prefs.contains("pref_view_direction")
                ? ReferenceFrameHelper.degrees(prefs.getFloat("pref_view_direction", 0.0f))
                : ReferenceFrameHelper.degrees(settings.getPreferences().getBoolean("pref_east_on_right", true) ? 0.0d : 180.0d);
    }

    public final boolean isSameMoment(CalendarDateTime dateTime) {
        CalendarDateTime nowDateTime;
        synchronized (this.cache) {
            AlviRioUpdater alviRioUpdater = this.cache;
            ReentrantLock updaterLock = (ReentrantLock) alviRioUpdater.lock;
            try {
                // The place and sky source are read under both the cache monitor and the updater's
                // own lock; the date compare below runs after both are released.
                updaterLock.lock();
                LocationData place = (LocationData) ((Matrix3) alviRioUpdater.holder).value;
                // With no place, nowDateTime stays null and no date is the same moment.
                if (place != null) {
                    // The local date is computed at the place's longitude, so it follows the
                    // stored place rather than the device zone.
                    nowDateTime = ((SkyContext) alviRioUpdater.source).localDateTime(place.coordinates.getLongitude());
                } else {
                    nowDateTime = null;
                }
            } finally {
                updaterLock.unlock();
            }
        }
        if (nowDateTime == null) return false;
        // Calendar types are matched by name, so the same day in two calendar types never counts
        // as the same.
        boolean sameCalendar = nowDateTime.getCalendarType().name()
                .equals(dateTime.getCalendarType().name());
        boolean same = false;
        if (sameCalendar) {
            // Only month, day and year are compared, so any two times on the same local date count
            // as the same moment.
            if (nowDateTime.source.getMonth() == dateTime.source.getMonth()
                    && nowDateTime.getDayOfMonth() == dateTime.getDayOfMonth()
                    && nowDateTime.source.getYear() == dateTime.source.getYear()) {
                same = true;
            }
        }
        return same;
    }

    public final void updateWidgets() {
        // Broadcasts are serialised with other holders of WidgetUpdater.lock.
        synchronized (WidgetUpdater.lock) {
            try {
                Context context = MarsSkyWheelApplication.getAppContext();
                Intent intent = new Intent(context, MarsSkyWidget.class);
                intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MarsSkyWidget.class));
                // With no widgets placed, nothing is sent.
                if (ids != null && ids.length > 0) {
                    // appWidgetIds is the extra key an app widget provider reads its ids from.
                    intent.putExtra("appWidgetIds", ids);
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed, so callers never see a failure.
                Log.e("WidgetUpdater", "Error updating widgets", e);
            }
        }
    }
}
