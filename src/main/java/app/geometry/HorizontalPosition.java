package app.geometry;

import common.Body;

/**
 * HorizontalPosition holds horizontal coordinates: azimuth, altitude and distance.
 */
public final class HorizontalPosition extends Body {

    /**
     * Only the Angle form is offered, with azimuth before altitude.
     */
    public HorizontalPosition(Angle azimuth, Angle altitude, Distance distance) {
        super(azimuth, altitude, distance);
    }
}
