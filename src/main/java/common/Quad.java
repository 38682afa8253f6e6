package common;

import android.database.Cursor;

import app.coordinator.Matrix3;
import app.places.BodyType;
import astro.EventCalculator;
import astro.coords.AngleValue;
import astro.coords.Distance;
import model.TimeService;
import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import db.StoredEvent;
import events.EventType;
import location.LocationData;
import measure.DistanceUnit;
import models.BodyModel;

/**
 * Four values the event loader works with, in one of two roles.
 * <ul>
 * <li>Calculation, new Quad(services, frameHelper, place, calculator): the engine services, the
 * controller's frame helper, the place the events are computed for (third) and the
 * EventCalculator (fourth); bodyModel gives how a body rises and sets there.</li>
 * <li>Event store, eventStore(application, services): the application (first), the engine
 * services (second), and how far away (third, along the surface) and how much higher or lower
 * (fourth) a place may lie from the place a stored rise or set was computed for to reuse it;
 * readEvent reads a row of ms_events.</li>
 * </ul>
 */
public final class Quad {
    /** A stored rise or set is reused up to this far away: one kilometre. */
    public static final double REUSE_DISTANCE_KM = 1.0;
    /** A stored rise or set is reused up to this much higher or lower: ten metres. */
    public static final double REUSE_HEIGHT_M = 10.0;

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public Quad(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The event store of the application over the engine services, with the reuse limits.
     */
    public static Quad eventStore(MarsSkyWheelApplication application, TimeService services) {
        return new Quad(application, services,
                new Distance(Distance.create(REUSE_DISTANCE_KM, DistanceUnit.KILOMETRES)),
                new Distance(Distance.create(REUSE_HEIGHT_M, DistanceUnit.METRES)));
    }

    /**
     * How the body rises and sets at the place of this calculation: its apparent radius, from
     * where the bodies stand now (positions, a tag-19 Matrix3; none when null), and the place's
     * horizon dip.
     */
    public BodyModel bodyModel(BodyType body, Matrix3 positions) {
        // Only the calculation form holds a LocationData third. On an event store the third is a
        // Distance, and this cast fails.
        LocationData place = (LocationData) third;
        // With no positions the radius is zero, so the body's centre is what rises and sets.
        AngleValue semiDiameter = positions == null ? EventCalculator.angle(0.0)
                : new AngleValue(positions.apparentSizeOf(body).value.half());
        return new BodyModel(semiDiameter, place.horizonExtension);
    }

    /**
     * The event of the cursor's ms_events row, its position made with the place factory (a
     * tag-25 Matrix3) through the calculator; null for a row that cannot be read as one: an
     * unknown type, or a rise or set with no position.
     */
    public static StoredEvent readEvent(Cursor cursor, Matrix3 placeFactory, EventCalculator calculator) {
        // An unknown id gives a null type, and the row is then skipped.
        EventType type = EventType.ofId(cursor.getInt(cursor.getColumnIndexOrThrow("event_type")));
        if (type == null) {
            return null;
        }
        long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp_utc"));
        boolean placeDependent = cursor.getInt(cursor.getColumnIndexOrThrow("place_dependent")) != 0;
        // Place-independent events need no position, so null coordinate columns in their rows do
        // no harm.
        if (!placeDependent) {
            return new StoredEvent(type, timestamp, null);
        }
        int latitude = cursor.getColumnIndexOrThrow("latitude");
        int longitude = cursor.getColumnIndexOrThrow("longitude");
        int height = cursor.getColumnIndexOrThrow("height");
        // A row missing any coordinate is dropped rather than read as zeros.
        if (cursor.isNull(latitude) || cursor.isNull(longitude) || cursor.isNull(height)) {
            return null;
        }
        Holder position = calculator.position(placeFactory, cursor.getDouble(latitude),
                cursor.getDouble(longitude), cursor.getInt(height));
        return new StoredEvent(type, timestamp, position);
    }
}
