/*
 * Converts sky positions held in a SkyContext between reference systems: ICRS, J2000, mean and
 * true equator and ecliptic of date, and Mars equator and ecliptic of date. convert is the entry
 * point; it picks a route from the source and target names and whether their epochs match, chains
 * the single-step helpers and calls itself on intermediate results. Each helper reads the epoch
 * from the state's frame, gets the epoch's time or obliquity from timeCache, rotates with
 * orbitConverter and labels its output through frameCache. The caches come from
 * SharedState.instance when the converter is built.
 */
package astro.coords;

import angles.AngleMeasure;
import app.coordinator.Matrix3;
import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.ObserverSite;
import app.geometry.OrbitConverter;
import app.geometry.SphericalState;
import app.geometry.StateVector;
import app.ui3.Illumination;
import common.Triple;
import frames.ReferenceFrame;
import frames.ReferenceSystem;
import model.PlanetaryConfig;
import shape.ReferenceFrameHelper;
import sky.SkyContext;
import systems.DatedReferenceSystem;
import time.JulianTime;
import transform.RotationMatrix;

public final class CoordinateConverter {

    /**
     * Built when the class loads; its constructor reads SharedState.instance, so SharedState is
     * initialised first.
     */
    public static final CoordinateConverter instance = new CoordinateConverter();

    /**
     * Hands out DatedReferenceSystem labels through frame(referenceFrame, epoch); every helper
     * uses it to tag its output.
     */
    public final ReferenceFrameHelper frameCache;
    /**
     * Looked up with forEpoch; the Matrix3 it returns carries the epoch's JulianTime in value and
     * the obliquity read by the true-of-date helpers.
     */
    public final ReferenceFrameHelper timeCache;
    public final ReferenceFrameHelper marsCache;
    public final OrbitConverter orbitConverter;


    /**
     * Julian day 2451545.0, the J2000 origin the obliquity polynomial counts centuries from;
     * convert also treats it as the epoch of ICRS and J2000.
     */
    public final Epoch epoch;
    /**
     * Mean equator of date at the default epoch; convert relabels ICRS and J2000 states with it so
     * they follow the mean-equator routes.
     */
    public final DatedReferenceSystem defaultSystem;


    /**
     * The three casts require the ephemeris caches to be ReferenceFrameHelper instances.
     * defaultSystem is built last because it needs both frameCache and epoch.
     */
    public CoordinateConverter() {
        SharedState state = SharedState.instance;
        MarsEphemeris ephemeris = state.ephemeris;

        frameCache = (ReferenceFrameHelper) ephemeris.frameCache;
        timeCache = (ReferenceFrameHelper) ephemeris.coordinateCache;
        marsCache = (ReferenceFrameHelper) ephemeris.marscentricCache;

        JulianTime defaultDate = new JulianTime(3, 2451545.0, null);
        epoch = new Epoch(defaultDate);
        orbitConverter = OrbitConverter.INSTANCE;

        ReferenceFrame referenceFrame = ReferenceFrame.MEAN_EQUATOR_OF_DATE;
        defaultSystem = frameCache.frame(referenceFrame, epoch);
    }


    /**
     * Accepts exactly eight names and throws RuntimeException for any other; only the name is
     * checked, never the epoch.
     */
    public static void checkReferenceSystem(ReferenceSystem referenceSystem) {
        String name = referenceSystem.name();
        if (!name.equals("ICRS") && !name.equals("J2000")
                && !name.equals("MEAN_EQUATOR_OF_DATE")
                && !name.equals("TRUE_EQUATOR_OF_DATE")
                && !name.equals("MEAN_ECLIPTIC_OF_DATE")
                && !name.equals("TRUE_ECLIPTIC_OF_DATE")
                && !name.equals("MARS_ECLIPTIC_OF_DATE")
                && !name.equals("MARS_EQUATOR_OF_DATE")) {
            throw new RuntimeException("Invalid reference system: " + referenceSystem.name());
        }
    }

    /**
     * Casts the position to StateVector, so any other position type throws ClassCastException.
     * Each coordinate is converted to kilometres and packed as a SphericalState, the type
     * toEquatorial takes.
     */
    public static SphericalState extractVector(SkyContext context) {
        StateVector stateVector = (StateVector) context.position;
        Distance x = stateVector.x;
        x = astro.coords.Distance.toKilometres(new astro.coords.Distance(x));
        Distance y = stateVector.y;
        y = astro.coords.Distance.toKilometres(new astro.coords.Distance(y));
        Distance z = stateVector.z;
        z = astro.coords.Distance.toKilometres(new astro.coords.Distance(z));

        return new SphericalState(x, y, z);
    }

    /**
     * Same kilometre conversion as extractVector, but packed as an ObserverSite, the type
     * toEcliptic takes.
     */
    public static ObserverSite extractPosition(SkyContext context) {
        StateVector stateVector = (StateVector) context.position;
        Distance x = stateVector.x;
        x = astro.coords.Distance.toKilometres(new astro.coords.Distance(x));
        Distance y = stateVector.y;
        y = astro.coords.Distance.toKilometres(new astro.coords.Distance(y));
        Distance z = stateVector.z;
        z = astro.coords.Distance.toKilometres(new astro.coords.Distance(z));

        return new ObserverSite(x, y, z);
    }

    /**
     * Only these two names count as Mars systems; convert uses this to keep them off the
     * Earth-based routes.
     */
    public static boolean isMarsSystem(ReferenceSystem referenceSystem) {
        return "MARS_ECLIPTIC_OF_DATE".equals(referenceSystem.name())
                || "MARS_EQUATOR_OF_DATE".equals(referenceSystem.name());
    }

    /**
     * Rotates a mean-ecliptic state to mean equator at the same epoch. It uses the polynomial
     * obliquity below, not the cached one.
     */
    public SkyContext eclipticToEquatorial(SkyContext state) {
        ReferenceSystem referenceSystem = (ReferenceSystem) state.frame;
        Epoch epoch = referenceSystem.epoch();

        Matrix3 epochCoordinates = timeCache.forEpoch(epoch);
        JulianTime epochTT = (JulianTime) epochCoordinates.value;

        SphericalState vector = extractVector(state);
        // mean obliquity of the ecliptic in arcseconds, in Julian centuries from J2000
        double centuries = (epochTT.julianDay(3) - 2451545.0) / 36525.0;
        // For example, a Julian day of 2469807.5 gives 18262.5 / 36525 = 0.5 centuries. At 0
        // centuries the polynomial leaves 84381.406 / 3600 ≈ 23.4393 degrees.
        double centuries2 = centuries * centuries;
        double centuries3 = centuries * centuries2;
        double centuries4 = centuries * centuries3;
        double meanObliquity = (84381.406 - 46.836769 * centuries
                - 1.8310000000000001E-4 * centuries2
                + 0.0020034 * centuries3
                - 5.7600000000000004E-7 * centuries4
                - 4.3399999999999996E-8 * centuries * centuries4)
                / 3600.0;
        // The degree Angle is built only to get radians; epsilon rebuilds it as a radian Angle for
        // orbitConverter.
        Angle angle = new Angle(meanObliquity, true);
        Angle epsilon = new Angle(angle.radians, false);
        ObserverSite result = orbitConverter.toEquatorial(vector, epsilon);

        ReferenceFrame referenceFrame = ReferenceFrame.MEAN_EQUATOR_OF_DATE;
        DatedReferenceSystem equatorial = frameCache.frame(referenceFrame, epoch);
        return new SkyContext(result, equatorial);
    }

    /**
     * Inverse of eclipticToEquatorial with the same polynomial obliquity, so a round trip at one
     * epoch uses the same angle both ways.
     */
    public SkyContext equatorialToEcliptic(SkyContext state) {
        ReferenceSystem referenceSystem = (ReferenceSystem) state.frame;
        Epoch epoch = referenceSystem.epoch();

        Matrix3 epochCoordinates = timeCache.forEpoch(epoch);
        JulianTime epochTT = (JulianTime) epochCoordinates.value;

        ObserverSite position = extractPosition(state);
        // mean obliquity of the ecliptic in arcseconds, in Julian centuries from J2000
        double centuries = (epochTT.julianDay(3) - 2451545.0) / 36525.0;
        double centuries2 = centuries * centuries;
        double centuries3 = centuries * centuries2;
        double centuries4 = centuries * centuries3;
        double meanObliquity = (84381.406 - 46.836769 * centuries
                - 1.8310000000000001E-4 * centuries2
                + 0.0020034 * centuries3
                - 5.7600000000000004E-7 * centuries4
                - 4.3399999999999996E-8 * centuries * centuries4)
                / 3600.0;
        Angle angle = new Angle(meanObliquity, true);
        Angle epsilon = new Angle(angle.radians, false);
        SphericalState result = orbitConverter.toEcliptic(position, epsilon);

        ReferenceFrame referenceFrame = ReferenceFrame.MEAN_ECLIPTIC_OF_DATE;
        DatedReferenceSystem ecliptic = frameCache.frame(referenceFrame, epoch);
        return new SkyContext(result, ecliptic);
    }

    /**
     * Rotates a mean-equator state to ecliptic with the cached obliquity. It then adds the
     * nutation angle, which computeNutation returns in its position, to the longitude and
     * normalizes it. Latitude and distance pass through unchanged.
     */
    public SkyContext toTrueEcliptic(SkyContext state) {
        ReferenceSystem referenceSystem = (ReferenceSystem) state.frame;
        Epoch epoch = referenceSystem.epoch();

        Matrix3 epochCoordinates = timeCache.forEpoch(epoch);
        JulianTime epochTT = (JulianTime) epochCoordinates.value;

        SkyContext nutationAngles = Illumination.computeNutation(epochTT);
        ObserverSite vector = extractPosition(state);
        Angle epsilon = AngleValue.toAngle(epochCoordinates.obliquity(), false);
        Triple meanEcliptic = orbitConverter.toEcliptic(vector, epsilon);
        Angle nutation = (Angle) nutationAngles.position;
        Angle nutationAngle = new Angle(nutation.radians, false);
        Angle trueLongitude = ((Angle) meanEcliptic.first).add(nutationAngle).normalize();

        SphericalState result = new SphericalState(trueLongitude, (Angle) meanEcliptic.second, (Distance) meanEcliptic.third);
        ReferenceFrame referenceFrame = ReferenceFrame.TRUE_ECLIPTIC_OF_DATE;
        DatedReferenceSystem trueEcliptic = frameCache.frame(referenceFrame, epoch);
        return new SkyContext(result, trueEcliptic);
    }

    /**
     * Undoes toTrueEcliptic. It removes nutation from the longitude, then turns ecliptic longitude
     * and latitude into right ascension and declination with the cached obliquity.
     */
    public SkyContext trueEclipticToMeanEquator(SkyContext state) {
        ReferenceSystem referenceSystem = (ReferenceSystem) state.frame;
        Epoch epoch = referenceSystem.epoch();

        Matrix3 epochCoordinates = timeCache.forEpoch(epoch);
        JulianTime epochTT = (JulianTime) epochCoordinates.value;

        SkyContext nutationAngles = Illumination.computeNutation(epochTT);
        AngleValue longitude = state.longitude();
        Angle nutation = (Angle) nutationAngles.position;
        AngleMeasure nutationValue = new AngleValue(nutation);
        // minus needs AngleValue operands, which is why the nutation Angle is wrapped first. The
        // difference is normalized before it is used.
        Angle eclipticLongitude = AngleValue.toAngle(((AngleValue) longitude.minus(nutationValue)).normalized(), false);

        Angle eclipticLatitude = AngleValue.toAngle(state.latitude(), false);

        StateVector vector = (StateVector) state.position;
        // The distance comes from the length of the Cartesian position, not from its spherical
        // coordinates.
        Distance distance = vector.magnitude();
        distance = astro.coords.Distance.toKilometres(new astro.coords.Distance(distance));

        Angle obliquity = AngleValue.toAngle(epochCoordinates.obliquity(), false);

        // The values follow the standard
        // ecliptic-to-equatorial formulas, sin(dec) = sin(beta)cos(eps) +
        // cos(beta)sin(eps)sin(lambda) and tan(ra) = (sin(lambda)cos(eps) - tan(beta)sin(eps)) /
        // cos(lambda).
        double sinLatitude = eclipticLatitude.sin();
        double latitudeTerm = obliquity.cos() * sinLatitude;
        double cosLatitude = eclipticLatitude.cos();
        double crossTerm = obliquity.sin() * cosLatitude;
        // arcsin of sin(lambda)·sin(eps)·cos(beta) + cos(eps)·sin(beta), matching the declination
        // formula above term by term.
        Angle declination = Angle.arcsin(eclipticLongitude.sin() * crossTerm + latitudeTerm);

        double sinLongitude = eclipticLongitude.sin();
        double longitudeTerm = obliquity.cos() * sinLongitude;
        double tanLatitude = eclipticLatitude.tan();
        double tanTerm = obliquity.sin() * tanLatitude;
        // atan2 keeps the quadrant that a plain tangent would lose. For lambda 90 degrees and beta
        // 0, the numerator is cos(eps) and the denominator 0, so right ascension is 90 degrees.
        Angle rightAscension = Angle.atan2(longitudeTerm - tanTerm, eclipticLongitude.cos()).normalize();

        ObserverSite equatorial = new ObserverSite(rightAscension, declination, distance);
        ReferenceFrame referenceFrame = ReferenceFrame.MEAN_EQUATOR_OF_DATE;
        DatedReferenceSystem meanEquator = frameCache.frame(referenceFrame, epoch);
        return new SkyContext(equatorial, meanEquator);
    }

    /**
     * Rotates ecliptic coordinates to equatorial with the cached obliquity and labels the result
     * true equator of date.
     */
    public SkyContext toTrueEquator(SkyContext state) {
        ReferenceSystem referenceSystem = (ReferenceSystem) state.frame;
        Epoch epoch = referenceSystem.epoch();

        Matrix3 epochCoordinates = timeCache.forEpoch(epoch);

        SphericalState vector = extractVector(state);
        Angle epsilon = AngleValue.toAngle(epochCoordinates.obliquity(), false);
        ObserverSite equatorial = orbitConverter.toEquatorial(vector, epsilon);

        ReferenceFrame referenceFrame = ReferenceFrame.TRUE_EQUATOR_OF_DATE;
        DatedReferenceSystem trueEquator = frameCache.frame(referenceFrame, epoch);
        return new SkyContext(equatorial, trueEquator);
    }

    /**
     * Reverse of toTrueEquator with the same cached obliquity; the result is labelled true
     * ecliptic of date.
     */
    public SkyContext trueEquatorToEcliptic(SkyContext state) {
        ReferenceSystem referenceSystem = (ReferenceSystem) state.frame;
        Epoch epoch = referenceSystem.epoch();

        Matrix3 epochCoordinates = timeCache.forEpoch(epoch);

        ObserverSite position = extractPosition(state);
        Angle epsilon = AngleValue.toAngle(epochCoordinates.obliquity(), false);
        SphericalState ecliptic = orbitConverter.toEcliptic(position, epsilon);

        ReferenceFrame referenceFrame = ReferenceFrame.TRUE_ECLIPTIC_OF_DATE;
        DatedReferenceSystem trueEcliptic = frameCache.frame(referenceFrame, epoch);
        return new SkyContext(ecliptic, trueEcliptic);
    }

    /**
     * States at different epochs are first brought to mean equator of date at their own epoch,
     * then precessed to the target epoch, then finished by a same-epoch branch. ICRS and J2000 go
     * through defaultSystem, and Mars systems only convert between each other.
     */
    public SkyContext convert(SkyContext state, DatedReferenceSystem newReferenceSystem) {
        SkyContext result = state;

        ReferenceSystem fromSystem = (ReferenceSystem) state.frame;
        // ICRS and J2000 are grouped; between any two of them the epochs are treated as equal.
        boolean fromJ2000 = "J2000".equals(fromSystem.name()) || "ICRS".equals(fromSystem.name());
        String toName = newReferenceSystem.name;
        boolean toJ2000 = "J2000".equals(toName) || "ICRS".equals(toName);
        Epoch targetEpoch = newReferenceSystem.epoch;
        boolean sameEpoch;
        if (fromJ2000 && toJ2000) {
            sameEpoch = true;
        } else {
            // J2000 and ICRS are taken at the default epoch; dates within a second count as equal
            Epoch fromEpoch = fromJ2000 ? epoch : fromSystem.epoch();
            Epoch toEpoch = toJ2000 ? epoch : targetEpoch;
            // For example, epochs 400 ms apart count as the same; a null epoch on either side
            // makes them different.
            sameEpoch = fromEpoch != null && toEpoch != null
                    && Math.abs(fromEpoch.time.toDate().getTime() - toEpoch.time.toDate().getTime()) <= 1000L;
        }
        // Returning the input unchanged is what ends the recursion. ICRS to J2000 relabels the
        // state as defaultSystem, then converts defaultSystem to J2000: the inner call to
        // defaultSystem returns here, and the result is relabelled J2000.
        if (sameEpoch && fromSystem.name().equals(toName)) {
            return state;
        }

        boolean involvesMars = isMarsSystem(fromSystem) || isMarsSystem(newReferenceSystem);

        // Only same-epoch conversions between the two Mars systems are handled. Any other pair
        // touching a Mars system, such as MARS_EQUATOR_OF_DATE to ICRS, throws
        // IllegalArgumentException.
        if (involvesMars) {
            if (sameEpoch && isMarsSystem(fromSystem) && isMarsSystem(newReferenceSystem)) {
                if ("MARS_EQUATOR_OF_DATE".equals(fromSystem.name())) {
                    Epoch sourceEpoch = fromSystem.epoch();
                    JulianTime sourceTT = Epoch.toTT(sourceEpoch);

                    // The Mars obliquity comes from PlanetaryConfig at the source epoch's TT
                    // Julian day, not from timeCache.
                    PlanetaryConfig marsConfig = new PlanetaryConfig(sourceTT);
                    ObserverSite position = extractPosition(state);
                    double obliquityRadians = marsConfig.obliquity.radians;
                    Angle obliquity = new Angle(obliquityRadians, false);
                    SphericalState converted = orbitConverter.toEcliptic(position, obliquity);
                    ReferenceFrame marsEcliptic = ReferenceFrame.MARS_ECLIPTIC_OF_DATE;
                    DatedReferenceSystem marsSystem = frameCache.frame(marsEcliptic, sourceEpoch);
                    result = new SkyContext(converted, marsSystem);
                } else {
                    // Reached only for MARS_ECLIPTIC_OF_DATE to MARS_EQUATOR_OF_DATE, since equal
                    // names at the same epoch already returned.
                    Epoch sourceEpoch = fromSystem.epoch();
                    JulianTime sourceTT = Epoch.toTT(sourceEpoch);

                    PlanetaryConfig marsConfig = new PlanetaryConfig(sourceTT);
                    SphericalState stateCartesian = extractVector(state);
                    double obliquityRadians = marsConfig.obliquity.radians;
                    Angle obliquity = new Angle(obliquityRadians, false);
                    ObserverSite converted = orbitConverter.toEquatorial(stateCartesian, obliquity);
                    ReferenceFrame marsEquator = ReferenceFrame.MARS_EQUATOR_OF_DATE;
                    DatedReferenceSystem marsSystem = frameCache.frame(marsEquator, sourceEpoch);
                    result = new SkyContext(converted, marsSystem);
                }
            } else {
                String message = "Invalid conversion: " + fromSystem.name() + " to " + toName;
                throw new IllegalArgumentException(message);
            }
        } else {
            // ICRS and J2000 sources are relabelled as defaultSystem and converted from there.
            // ICRS and J2000 targets are reached by converting to defaultSystem and relabelling.
            // No rotation is applied between ICRS, J2000 and the default mean equator.
            if ("ICRS".equals(fromSystem.name())) {
                SkyContext relabelled = new SkyContext(state, defaultSystem);
                result = convert(relabelled, newReferenceSystem);
            } else if ("ICRS".equals(toName)) {
                SkyContext intermediate = convert(state, defaultSystem);
                result = new SkyContext(intermediate, newReferenceSystem);
            } else if ("J2000".equals(fromSystem.name())) {
                SkyContext relabelled = new SkyContext(state, defaultSystem);
                result = convert(relabelled, newReferenceSystem);
            } else if ("J2000".equals(toName)) {
                SkyContext intermediate = convert(state, defaultSystem);
                result = new SkyContext(intermediate, newReferenceSystem);
            } else if (!sameEpoch) {
                // Each of-date source is first brought to mean equator at its own epoch. Calling
                // convert again then lands in the precession branch below.
                if ("MEAN_ECLIPTIC_OF_DATE".equals(fromSystem.name())) {
                    SkyContext intermediate = eclipticToEquatorial(state);
                    result = convert(intermediate, newReferenceSystem);
                } else if ("TRUE_EQUATOR_OF_DATE".equals(fromSystem.name())) {
                    SkyContext intermediate = trueEquatorToEcliptic(state);
                    intermediate = trueEclipticToMeanEquator(intermediate);
                    result = convert(intermediate, newReferenceSystem);
                } else if ("TRUE_ECLIPTIC_OF_DATE".equals(fromSystem.name())) {
                    SkyContext intermediate = trueEclipticToMeanEquator(state);
                    result = convert(intermediate, newReferenceSystem);
                } else {
                    Epoch fromEpoch = fromSystem.epoch();
                    // Precession is done only from mean equator; the three branches above feed it.
                    if ("MEAN_EQUATOR_OF_DATE".equals(fromSystem.name())) {
                        JulianTime fromTT = Epoch.toTT(fromEpoch);
                        JulianTime toTT = Epoch.toTT(targetEpoch);

                        Triple position = extractPosition(state);
                        DistanceUnit unit = DistanceUnit.KILOMETRES;
                        // A unit-length direction is enough for the rotation; the original
                        // distance is put back below.
                        Distance unitDistance = new Distance(1.0, unit);
                        Angle latitude = (Angle) position.second;
                        Angle longitude = (Angle) position.first;
                        StateVector direction = new StateVector(longitude, latitude, unitDistance);

                        // rotation from the source date to the target date
                        Matrix3 precession = new RotationMatrix(6);
                        // Built from the source date with flag true and the target date with flag
                        // false. Their product is copied element by element into precession before
                        // it is applied.
                        RotationMatrix fromMatrix = new RotationMatrix(fromTT, true);
                        Matrix3 product = new RotationMatrix(toTT, false).multiply(fromMatrix);
                        for (int row = 0; row < 4; row++) {
                            for (int column = 0; column < 4; column++) {
                                ((double[][]) precession.value)[row][column] = ((double[][]) product.value)[row][column];
                            }
                        }
                        // Only the rotated direction is kept; spherical coordinates are rebuilt
                        // from it below.
                        StateVector precessed = precession.multiplyVector(new Matrix3(direction)).toStateVector();

                        Distance y = precessed.y;
                        Distance z = precessed.z;
                        Distance[] others = {y, z};
                        Distance x = precessed.x;
                        // z is divided by the actual length of the rotated vector rather than by
                        // the assumed one kilometre.
                        Distance radius = Distance.norm(x, others);
                        // For example, a rotated direction of (0, 1, 0) km gives right ascension
                        // 90 degrees and declination 0.
                        Angle ra = Angle.atan2(y.convertTo(unit), x.convertTo(unit)).normalize();
                        Angle dec = Angle.arcsin(z.divide(radius));
                        // The distance comes from the unrotated position, since the rotation used
                        // a unit direction.
                        Distance distance = (Distance) position.third;
                        ObserverSite newState = new ObserverSite(ra, dec, distance);

                        ReferenceFrame referenceFrame = ReferenceFrame.MEAN_EQUATOR_OF_DATE;
                        DatedReferenceSystem meanEquator = frameCache.frame(referenceFrame, targetEpoch);
                        SkyContext precessedState = new SkyContext(newState, meanEquator);
                        // The precessed state carries the target epoch, so the recursive call
                        // either returns at once or takes a same-epoch branch.
                        result = convert(precessedState, newReferenceSystem);
                    }
                }
            } else if ("MEAN_EQUATOR_OF_DATE".equals(fromSystem.name())) {
                if ("MEAN_ECLIPTIC_OF_DATE".equals(toName)) {
                    result = equatorialToEcliptic(state);
                } else if ("TRUE_ECLIPTIC_OF_DATE".equals(toName)) {
                    result = toTrueEcliptic(state);
                } else if ("TRUE_EQUATOR_OF_DATE".equals(toName)) {
                    // Goes through true ecliptic so that nutation is added once, to the ecliptic
                    // longitude, before rotating to true equator.
                    SkyContext intermediate = toTrueEcliptic(state);
                    result = toTrueEquator(intermediate);
                }
            } else if ("MEAN_ECLIPTIC_OF_DATE".equals(fromSystem.name())) {
                if ("MEAN_EQUATOR_OF_DATE".equals(toName)) {
                    result = eclipticToEquatorial(state);
                } else if ("TRUE_ECLIPTIC_OF_DATE".equals(toName)) {
                    // eclipticToEquatorial runs first because toTrueEcliptic expects a
                    // mean-equator state.
                    SkyContext intermediate = eclipticToEquatorial(state);
                    result = toTrueEcliptic(intermediate);
                } else if ("TRUE_EQUATOR_OF_DATE".equals(toName)) {
                    SkyContext intermediate = eclipticToEquatorial(state);
                    intermediate = toTrueEcliptic(intermediate);
                    result = toTrueEquator(intermediate);
                }
            } else if ("TRUE_EQUATOR_OF_DATE".equals(fromSystem.name())) {
                if ("TRUE_ECLIPTIC_OF_DATE".equals(toName)) {
                    result = trueEquatorToEcliptic(state);
                } else if ("MEAN_EQUATOR_OF_DATE".equals(toName)) {
                    // Passes through true ecliptic, where trueEclipticToMeanEquator removes the
                    // nutation.
                    SkyContext intermediate = trueEquatorToEcliptic(state);
                    result = trueEclipticToMeanEquator(intermediate);
                } else if ("MEAN_ECLIPTIC_OF_DATE".equals(toName)) {
                    SkyContext intermediate = trueEquatorToEcliptic(state);
                    intermediate = trueEclipticToMeanEquator(intermediate);
                    result = equatorialToEcliptic(intermediate);
                }
            } else if ("TRUE_ECLIPTIC_OF_DATE".equals(fromSystem.name())) {
                if ("TRUE_EQUATOR_OF_DATE".equals(toName)) {
                    result = toTrueEquator(state);
                } else if ("MEAN_EQUATOR_OF_DATE".equals(toName)) {
                    result = trueEclipticToMeanEquator(state);
                } else if ("MEAN_ECLIPTIC_OF_DATE".equals(toName)) {
                    SkyContext intermediate = trueEclipticToMeanEquator(state);
                    result = equatorialToEcliptic(intermediate);
                }
            }
        }

        return result;
    }

}
