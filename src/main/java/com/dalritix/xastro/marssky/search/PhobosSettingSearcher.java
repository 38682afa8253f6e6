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
    public PhobosSettingSearcher(CelestialBody body, ObserverSite observer, Angle target, BasicEphemeris ephemeris, int mode) {
        super(body, observer, target, ephemeris, mode);
    }

    // ------------------------------------------------------------------------------- Getters
    @Override
    public final double getTolerance() {
        return 0.1;
    }
}
