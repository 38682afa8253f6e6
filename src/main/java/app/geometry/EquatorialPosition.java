package app.geometry;

import common.Body;

/**
 * EquatorialPosition holds equatorial coordinates: two angles and a distance.
 */
public final class EquatorialPosition extends Body {

    /**
     * Only the Angle form is offered, with longitude before latitude.
     */
    public EquatorialPosition(Angle _longitude, Angle _latitude, Distance _distance) {
        super(_longitude, _latitude, _distance);
    }
}
