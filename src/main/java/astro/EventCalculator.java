package astro;

import app.coordinator.Matrix3;
import app.places.BodyType;
import astro.coords.AngleValue;
import astro.coords.MarsEphemeris;
import common.Holder;
import location.LocationData;
import measure.DistanceUnit;
import model.Moment;
import models.BodyModel;
import shape.ReferenceFrameHelper;

/**
 * Makes what the event loader computes events with, from the engine (shape.ReferenceFrameHelper):
 * where the bodies stand in a place's sky, the rise and set searches of a body, the season (Ls)
 * searches, and angles. An instance works over one set of engine services (a kind-0
 * astro.coords.MarsEphemeris) and makes places from stored coordinates.
 */
public final class EventCalculator {
    public final MarsEphemeris services;

    public EventCalculator(MarsEphemeris services) {
        this.services = services;
    }

    /**
     * Where each body stands in the place's sky at the moment (a tag-19 Holder); null when the
     * ephemeris cannot give it.
     */
    public static Holder bodyPositions(Moment moment, LocationData place) {
        // The sky is read at the moment's epoch; a null result from the engine stays null rather
        // than becoming an empty Holder.
        return Holder.of(ReferenceFrameHelper.bodyPositions(moment.epoch(), place));
    }

    /**
     * The search (a tag-22 Holder of an app.search.EventFinder) for the body's centre rising
     * through the altitude of the model at the place.
     */
    public static Holder riseSearch(BodyType body, LocationData place, BodyModel model) {
        // The altitude comes from the body model, which folds in the body's apparent radius and
        // the place's horizon dip (see Quad.bodyModel).
        return Holder.of(ReferenceFrameHelper.createRisingSearch(body, place, model.altitude()));
    }

    /**
     * The search for the body's centre setting through the altitude of the model at the place.
     */
    public static Holder setSearch(BodyType body, LocationData place, BodyModel model) {
        return Holder.of(ReferenceFrameHelper.createSettingSearch(body, place, model.altitude()));
    }

    /**
     * The search for the Sun reaching an areocentric longitude (Ls), which begins a season.
     */
    public static Holder seasonSearch(AngleValue solarLongitude) {
        return Holder.of(ReferenceFrameHelper.createEclipticOfDateFrame(solarLongitude));
    }

    /** An angle in degrees. */
    public static AngleValue angle(double degrees) {
        return ReferenceFrameHelper.degrees(degrees);
    }

    /**
     * What makes places from coordinates (a tag-25 Holder over the Mars ellipsoid).
     */
    public Holder placeFactory() {
        // The services' fields are cast to ReferenceFrameHelper, so a service of another class
        // fails here with a ClassCastException.
        return Holder.of(new Matrix3((ReferenceFrameHelper) services.time, (ReferenceFrameHelper) services.model,
                (ReferenceFrameHelper) services.marsFrame, services.getMarsShape()));
    }

    /**
     * The position on Mars (a tag-21 Holder: longitude, latitude, height) of coordinates in
     * degrees and a height in metres, made by the place factory.
     */
    public Holder position(Matrix3 placeFactory, double latitude, double longitude, double height) {
        // Latitude goes before longitude. The name and place are null because only the made
        // place's coordinates are kept. The height is in metres.
        return Holder.of(placeFactory.createObserverInfo(null, null, angle(latitude), angle(longitude),
                ReferenceFrameHelper.distance(height, DistanceUnit.METRES)).coordinates);
    }
}
