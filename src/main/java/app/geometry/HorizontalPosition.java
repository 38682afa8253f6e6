package app.geometry;

import common.Triple;

/**
 * HorizontalPosition holds horizontal coordinates: azimuth, altitude and distance.
 */
public final class HorizontalPosition extends Triple {

    /**
     * Only the Angle form is offered, with azimuth before altitude.
     */
    public HorizontalPosition(Angle azimuth, Angle altitude, Distance distance) {
        // Triple keeps this order: azimuth first, then altitude, then distance.
        super(azimuth, altitude, distance);
    }
}
