package db;

import app.coordinator.Matrix3;
import astro.coords.AngleValue;
import common.Holder;
import astro.coords.Distance;
import events.EventType;
import location.LocationData;
import measure.DistanceUnit;

/**
 * An event read back from ms_events: its type, when it happens (timestamp, Unix milliseconds)
 * and, for a rise or set, the position on Mars it was computed for (location, a tag-21 Holder;
 * null for the seasons and the Mars orbit events).
 */
public final class StoredEvent {
    /** The mean radius of Mars in kilometres (IAU 2015), for distances along the surface. */
    public static final double MARS_MEAN_RADIUS = 3389.5;

    public final EventType type;
    public final long timestamp;
    public final Holder location;

    public StoredEvent(EventType type, long timestamp, Holder location) {
        this.type = type;
        this.timestamp = timestamp;
        this.location = location;
    }

    /**
     * How far the place lies from the position this event was computed for, along the surface
     * (great circle on the mean sphere, between the latitudes the positions were made with);
     * infinitely far when the event has no position.
     */
    public Distance distanceTo(LocationData place) {
        // A position-free event (a season or an orbit event) gets an infinite distance, so it
        // compares greater than any real distance.
        if (location == null) {
            return new Distance(Distance.create(Double.POSITIVE_INFINITY, DistanceUnit.KILOMETRES));
        }
        Matrix3 other = place.coordinates;
        double latitude1 = location.geographicLatitude().value.radians;
        double latitude2 = other.geographicLatitude().value.radians;
        double longitude1 = ((AngleValue) location.getLongitude()).value.radians;
        double longitude2 = ((AngleValue) other.getLongitude()).value.radians;
        // Haversine of the central angle: sin²(Δlat/2) + cos lat1 · cos lat2 · sin²(Δlon/2).
        double sinLatitude = Math.sin((latitude2 - latitude1) / 2.0);
        double sinLongitude = Math.sin((longitude2 - longitude1) / 2.0);
        double haversine = sinLatitude * sinLatitude
                + Math.cos(latitude1) * Math.cos(latitude2) * sinLongitude * sinLongitude;
        // Rounding can push the root just past 1 for near-antipodal points, where asin would give
        // NaN. Antipodal points give π, so π × 3389.5 ≈ 10648 km.
        double angle = 2.0 * Math.asin(Math.min(1.0, Math.sqrt(haversine)));
        return new Distance(Distance.create(angle * MARS_MEAN_RADIUS, DistanceUnit.KILOMETRES));
    }
}
