package com.dalritix.xastro.marssky.search;

import searching.ObjectSearcher;

import ephemeris.BasicEphemeris;

import bodies.CelestialBody;

import observation.Angle;
import observation.ObserverSite;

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
    public final double getThreshold() {
        return 0.1;
    }
}
