package location;

import app.coordinator.Matrix3;
import app.location.Place;
import astro.coords.AngleValue;

/**
 * A named place on Mars: its stored row (null for a place not stored), its name, how far below
 * the horizontal the horizon lies seen from its height, and its position (a tag-21 Matrix3
 * holding an EllipsoidalPosition).
 */
public final class LocationData {
    /**
     * Null for an unstored place, so saving or editing code must check it.
     */
    public final Place place;
    public final String name;
    public final AngleValue horizonExtension;
    /**
     * Read the EllipsoidalPosition through the Matrix3's tag 21.
     */
    public final Matrix3 coordinates;

    public LocationData(Place place, String name, AngleValue horizonExtension, Matrix3 coordinates) {
        this.place = place;
        this.name = name;
        this.horizonExtension = horizonExtension;
        this.coordinates = coordinates;
    }
}
