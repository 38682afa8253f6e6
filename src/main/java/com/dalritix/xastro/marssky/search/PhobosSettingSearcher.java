package com.dalritix.xastro.marssky.search;

import app.astro.ObjectSearcher;

import ephemeris.BasicEphemeris;

import app.ephemeris2.CelestialBody;

import app.geometry.Angle;
import app.geometry.ObserverSite;

/**
 * Implements the search for a Phobos setting event.
 */
public class PhobosSettingSearcher extends ObjectSearcher {

    // ------------------------------------------------------------------------------- Constructors
    /**
     * Creates an instance of this class.
     */
    public PhobosSettingSearcher(CelestialBody body, ObserverSite param, Angle view, BasicEphemeris alglib, int maxDays) {
        super(body, param, view, alglib, maxDays);
    }

    // ------------------------------------------------------------------------------- Getters
    @Override
    public final double getTolerance() {
        return 0.1;
    }
}
