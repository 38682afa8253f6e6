package com.dalritix.xastro.marssky.search;

import searching.ObjectSearcher;

import ephemeris.BasicEphemeris;

import bodies.CelestialBody;

import observation.Angle;
import observation.ObserverSite;

/**
 * Implements the search for a Phobos rising event.
 */
public class PhobosRisingSearcher extends ObjectSearcher {

    // ------------------------------------------------------------------------------- Constructors
    /**
     * Creates an instance of this class.
     */
    public PhobosRisingSearcher(CelestialBody body, ObserverSite param, Angle view, BasicEphemeris alglib, int maxDays) {
        super(body, param, view, alglib, maxDays);
    }

    // ------------------------------------------------------------------------------- Getters
    @Override
    public final double getThreshold() {
        return 0.1;
    }
}
