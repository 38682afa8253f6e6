/*
 * Sets up, once per process, the objects the screens share. onCreate records the instance, reads
 * the ephemeris and caches from SharedState, then builds the settings, a date converter and the
 * controller from them, which screens reach through instance.controller.
 */
package com.dalritix.marsskywheel;

import android.app.Application;
import android.content.Context;

import app.alvirio.FixedOffsetTimeZone;
import app.settings.WheelSettings;
import astro.coords.MarsEphemeris;
import astro.coords.SharedState;
import calendar.CalendarType;
import shape.ReferenceFrameHelper;
import sky.SkyContext;
import widget.AlviRioController;

/**
 * The application: builds, once per process, the app-level settings and the controller that the
 * screens share, over the shared engine state.
 */
public class MarsSkyWheelApplication extends Application {
    /**
     * Null until onCreate runs, so getInstance and getAppContext depend on onCreate having run
     * first.
     */
    public static MarsSkyWheelApplication instance;

    public AlviRioController controller;

    public static MarsSkyWheelApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MarsEphemeris ephemeris = SharedState.instance.ephemeris;
        // The ephemeris's time and frameCache must both be ReferenceFrameHelper instances, or
        // these casts throw ClassCastException.
        ReferenceFrameHelper clock = (ReferenceFrameHelper) ephemeris.time;
        WheelSettings settings = new WheelSettings(this, ephemeris, SharedState.instance.zoneCache);
        // The converter uses a fixed zero offset and the Gregorian calendar, whatever the device's
        // time zone is.
        SkyContext converter = new SkyContext(clock, new FixedOffsetTimeZone(0), ephemeris.getCalendar(CalendarType.GREGORIAN));
        controller = new AlviRioController(ephemeris, settings, SharedState.instance.dateCache, clock, converter, (ReferenceFrameHelper) ephemeris.frameCache);
    }
}
