package app.position;

import angles.AngleMeasure;
import astro.coords.Distance;

/**
 * A position given by longitude, latitude and distance.
 */
public interface BodyPosition {

    /**
     * The angles come back as AngleMeasure, which is Comparable.
     */
    AngleMeasure getLongitude();

    AngleMeasure getLatitude();

    Distance getDistance();
}
