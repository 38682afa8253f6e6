package sky;

import app.coordinator.Matrix3;
import astro.coords.CalendarDateTime;
import location.LocationData;
import shape.ReferenceFrameHelper;

/**
 * A widget's sky at one moment, made as the home screen's AlviRioUpdater makes its snapshot. A
 * pending snapshot holds the place (a tag-23 Matrix3 holding a LocationData), the calendar clock
 * and the ephemeris helpers; compute() reads the clock at the place's longitude and returns the
 * computed snapshot: time (the calendar date and time there), place and ephemeris (where each
 * body stands in the place's sky, a tag-19 Matrix3).
 */
public final class Snapshot {
    public final Matrix3 placeHolder;
    public final SkyContext clock;
    public final ReferenceFrameHelper timeScale;
    public final ReferenceFrameHelper marscentric;
    public final ReferenceFrameHelper coordinateSource;

    public final CalendarDateTime time;
    public final LocationData place;
    public final Matrix3 ephemeris;

    public Snapshot(Matrix3 placeHolder, SkyContext clock, ReferenceFrameHelper timeScale,
            ReferenceFrameHelper marscentric, ReferenceFrameHelper coordinateSource) {
        this.placeHolder = placeHolder;
        this.clock = clock;
        this.timeScale = timeScale;
        this.marscentric = marscentric;
        this.coordinateSource = coordinateSource;
        this.time = null;
        this.place = null;
        this.ephemeris = null;
    }

    public Snapshot(CalendarDateTime time, LocationData place, Matrix3 ephemeris) {
        this.placeHolder = null;
        this.clock = null;
        this.timeScale = null;
        this.marscentric = null;
        this.coordinateSource = null;
        this.time = time;
        this.place = place;
        this.ephemeris = ephemeris;
    }

    /**
     * The sky now; null when there is no place or the ephemeris cannot be computed for it.
     */
    public Snapshot compute() {
        // Only call on a pending snapshot; on a computed one placeHolder is null.
        LocationData location = (LocationData) placeHolder.value;
        if (location == null) {
            return null;
        }
        // The clock is read at the place's longitude, so time is its local mean time, or the
        // clock's zone when the longitude is null.
        CalendarDateTime now = clock.localDateTime(location.coordinates.getLongitude());
        // A null result means the positions could not be computed, and then there is no snapshot.
        Matrix3 positions = ReferenceFrameHelper.bodyPositions(now.getEpoch(), location);
        if (positions == null) {
            return null;
        }
        // The computed form has every pending field null, so it cannot be computed again.
        return new Snapshot(now, location, positions);
    }
}
