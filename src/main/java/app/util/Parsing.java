package app.util;

import app.coordinator.Matrix3;
import astro.coords.AngleValue;
import common.Triple;
import location.LocationData;

/**
 * Checks on text read from the preferences.
 */
public final class Parsing {

    /**
     * A place as the half-angles of the distance between two places: first half its longitude,
     * second half its geographic latitude.
     */
    public static Triple toFrame(LocationData place) {
        Matrix3 position = place.coordinates;
        // Each angle is halved before it goes into the frame.
        return new Triple(((AngleValue) position.getLongitude()).value.half(), position.geographicLatitude().value.half(), null, 0);
    }

    /**
     * The same for the place that a Matrix3 holds (as WidgetSettings.getWidgetPlace gives it).
     */
    public static Triple toFrame(Matrix3 place) {
        // The Matrix3 must hold a LocationData; anything else throws ClassCastException.
        return toFrame((LocationData) place.value);
    }

    /**
     * Whether the text is a number that Double.valueOf reads; false for null or blank text.
     */
    public static boolean isNumber(String text) {
        // Null and whitespace-only text fail before parsing is tried.
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            // Accepts forms like "NaN", "Infinity", "1e3" and " 2 ".
            Double.valueOf(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
