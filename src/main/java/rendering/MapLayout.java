package rendering;

import app.places.BodyType;

import java.util.Collections;
import java.util.List;

/**
 * The bodies' places on the sky wheel for one direction, nearest body first, so that the first
 * marker found under a tap is the one drawn on top. A tap hits a marker within touchRadius of its
 * centre when useTouchRadius (markers smaller than a finger), else within the marker's own radius.
 */
public final class MapLayout {
    public final List<BodyMarker> markers;
    public final boolean useTouchRadius;
    public final float touchRadius;

    public MapLayout(List<BodyMarker> markers, boolean useTouchRadius, float touchRadius) {
        // A read-only view: later changes to the caller's list still show through.
        this.markers = Collections.unmodifiableList(markers);
        this.useTouchRadius = useTouchRadius;
        this.touchRadius = touchRadius;
    }

    /**
     * The marker of the given body, or null when the body is not on the wheel.
     */
    public BodyMarker markerFor(BodyType placeType) {
        // The first match wins, so with the list nearest first a repeated body gives its nearest
        // marker.
        for (BodyMarker marker : markers) {
            if (marker.placeType == placeType) {
                return marker;
            }
        }
        return null;
    }
}
