/*
 * Computes Mars-centred positions of solar-system bodies for one fixed instant using a
 * BasicEphemeris. Heliocentric states from the model are cached per body and turned into Cartesian
 * vectors. For bodies other than the Sun, Mars and its moons, the vectors are rotated into a Mars
 * frame built by computeFrame, while Phobos and Deimos come from a BodyCache. getCoordinates adds
 * light-time and aberration corrections and converts the result to right ascension and
 * declination. Results, the frame and the Sun's longitude are computed lazily and kept in maps
 * guarded by two ReentrantLocks: cacheLock for the heliocentric maps, calendarLock for the
 * Mars-side maps and lazy fields.
 */
package astro.coords;

import androidx.fragment.app.SeriesTerms;
import angles.DerivedAngle;
import app.coordinator.Matrix3;
import app.ephemeris2.CelestialBody;
import app.ephemeris2.EphemerisException;
import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.SphericalState;
import app.geometry.StateVector;
import app.orbit.OrbitalElements;
import calendar.CalendarType;
import calendar.TimeConverter;
import common.Triple;
import conversion.CoordinateConversion;
import ephemeris.BasicEphemeris;
import model.ModelDefaults;
import model.PlanetaryConfig;
import moons.BodyCache;
import shape.ReferenceFrameHelper;
import time.JulianTime;
import transform.RotationMatrix;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class MarsEphemeris {

    /**
     * Set to 1 by the ephemeris constructor and 0 by the no-argument one; toString switches on it.
     */
    public final int kind;

    /**
     * The single instant all computations use; in the main constructor it is a JulianTime, cast
     * back on each use.
     */
    public final Object time;

    public final Object model;

    /**
     * Maps each body to its heliocentric SphericalState from the model; filled by
     * getHeliocentricState under cacheLock.
     */
    public final Object heliocentricCache;

    /**
     * Maps each body to its heliocentric Cartesian StateVector; filled by getBodyState under
     * cacheLock.
     */
    public final Object vectorCache;

    /**
     * Guards both heliocentric maps; it is reentrant, so getBodyState can call
     * getHeliocentricState while holding it.
     */
    public final Object cacheLock;

    /**
     * PlanetaryConfig for the instant, supplying obliquity, pole direction and equinox direction.
     */
    public final Object marsIntegrator;

    /**
     * Rotation into the Mars frame, built on first use inside computeCoordinates under
     * calendarLock.
     */
    public Object marsFrame;

    /**
     * Per-body cache for Phobos and Deimos; its map is guarded by its own monitor rather than by
     * either lock.
     */
    public final Object marsStates;

    /**
     * In the main constructor this lazily holds the Sun's ecliptic longitude in the Mars frame,
     * set once under calendarLock.
     */
    public Object marsTimeScale;

    public final Object frameCache;

    /**
     * getCoordinates results per body, guarded by calendarLock.
     */
    public final Object coordinateCache;

    /**
     * getMarscentricState results per body, guarded by calendarLock.
     */
    public final Object marscentricCache;

    /**
     * Guards the Mars-side maps and lazy fields; reentrancy matters because getCoordinates holds
     * it while computeCoordinates takes it again, including in the recursive call for the Sun.
     */
    public final Object calendarLock;

    public MarsEphemeris(final JulianTime time,
                         final BasicEphemeris model) {
        this.kind = 1;
        this.heliocentricCache = new HashMap<>();
        this.vectorCache = new HashMap<>();
        this.cacheLock = new ReentrantLock();
        // A null time or model throws NullPointerException here.
        Objects.requireNonNull(time);
        Objects.requireNonNull(model);
        this.time = time;
        this.model = model;
        this.marsFrame = null;
        this.marsTimeScale = null;
        this.frameCache = new HashMap<>();
        this.coordinateCache = new HashMap<>();
        this.marscentricCache = new HashMap<>();
        this.calendarLock = new ReentrantLock();
        // The config is built from the same instant and passed to the moon cache, so both use the
        // same planetary parameters.
        this.marsIntegrator = new PlanetaryConfig(time);
        this.marsStates = new BodyCache(time,
                (PlanetaryConfig) this.marsIntegrator);
    }

    /**
     * Returns the target's Cartesian coordinates in the Mars frame or, with includeEps, apparent
     * right ascension, declination and distance. Mars itself is rejected. Phobos and Deimos skip
     * every correction and come from BodyCache, and lightTime has no effect for the Sun.
     */
    public Triple computeCoordinates(
            final CelestialBody target,
            final boolean lightTime,
            final boolean includeEps)
            throws EphemerisException {
        final CelestialBody mars = CelestialBody.MARS;
        if (target == mars) {
            throw new EphemerisException(
                    "Cannot get marscentric coordinates for Mars");
        }
        if (target != CelestialBody.PHOBOS
                && target != CelestialBody.DEIMOS) {
            final CelestialBody sun = CelestialBody.SUN;
            StateVector state;
            if (target == sun) {
                // The Sun sits at the heliocentric origin, so its state is the zero vector and no
                // light-time step is needed.
                state = new StateVector();
            } else {
                JulianTime when = (JulianTime) this.time;
                if (lightTime) {
                    // Correct for the light travel time from the target to Mars
                    final Distance distance = getBodyState(target)
                            .subtract(getBodyState(mars)).magnitude();
                    final JulianTime current = (JulianTime) this.time;
                    // The separation uses both bodies at the current instant, so the correction is
                    // a single pass. Example: 2.0E8 km / 299792.458 ≈ 667 s ≈ 0.185 h, so the
                    // model is sampled about 0.0077 days earlier.
                    final double lightHours = distance.convertTo(
                            DistanceUnit.KILOMETRES) / 299792.458 / 3600.0;
                    when = new JulianTime(3,
                            current.julianDay(3) - lightHours / 24.0,
                            current.offset);
                }
                // Only the target is re-sampled at the earlier time; Mars stays at the current
                // instant through the frame.
                final Triple position = ((BasicEphemeris) this.model)
                        .calculateState(when.julianDay(3), target, sun);
                final Angle longitude = (Angle) position.first;
                final Angle latitude = (Angle) position.second;
                final Distance radius = (Distance) position.third;
                state = new StateVector(longitude, latitude, radius);
            }
            // The frame is built once per instance; if computeFrame throws, marsFrame stays null
            // and the finally block still releases the lock, so the next call retries.
            final ReentrantLock lock = (ReentrantLock) this.calendarLock;
            final Matrix3 frame;
            try {
                lock.lock();
                if (this.marsFrame == null) {
                    this.marsFrame = computeFrame();
                }
                frame = (Matrix3) this.marsFrame;
            } finally {
                lock.unlock();
            }
            // The heliocentric vector is wrapped in a Matrix3 so the frame can be applied by one
            // multiplication, then read back as x, y, z.
            final StateVector marsVector =
                    frame.multiplyVector(new Matrix3(state)).toStateVector();
            Triple result = new Triple(marsVector.x, marsVector.y, marsVector.z);
            if (includeEps) {
                final PlanetaryConfig config =
                        (PlanetaryConfig) this.marsIntegrator;
                final Angle obliquity = config.obliquity;
                final ReentrantLock stateLock =
                        (ReentrantLock) this.calendarLock;
                final Angle sunLongitude;
                try {
                    stateLock.lock();
                    // The Sun's longitude comes from a recursive call with both corrections off;
                    // that call takes calendarLock again on the same thread, which the reentrant
                    // lock allows.
                    if (this.marsTimeScale == null) {
                        this.marsTimeScale = CoordinateConversion
                                .toEcliptic(computeCoordinates(sun,
                                        false, false), config.obliquity)
                                .first;
                    }
                    sunLongitude = (Angle) this.marsTimeScale;
                } finally {
                    stateLock.unlock();
                }
                final Triple spherical =
                        CoordinateConversion.toEcliptic(result, obliquity);
                // The direction opposite the Sun is used below, with the true anomaly, to derive a
                // perihelion longitude.
                final Angle opposite = sunLongitude.addDegrees(180.0).normalize();
                final JulianTime current = (JulianTime) this.time;
                final OrbitalElements orbit = new OrbitalElements(current);
                final double eccentricity = orbit.getEccentricity();
                final Angle meanAnomaly = orbit.getMeanLongitude()
                        .subtract(orbit.getPerihelionLongitude()).normalize();
                Angle anomaly = new DerivedAngle(meanAnomaly, eccentricity);
                final Angle halfAnomaly = anomaly.half();
                // When cos(E/2) is zero, tan(E/2) is undefined, so the DerivedAngle value is kept
                // as the anomaly unchanged.
                if (halfAnomaly.cos() != 0.0) {
                    // True anomaly from the eccentric anomaly
                    final double sqrt = Math.sqrt(
                            (eccentricity + 1.0) / (1.0 - eccentricity));
                    // Uses tan(v/2) = sqrt((1+e)/(1−e)) · tan(E/2); for e = 0.1 the factor is
                    // sqrt(1.1/0.9) ≈ 1.106.
                    final double atan = Math.atan(halfAnomaly.tan() * sqrt);
                    anomaly = new Angle(atan * 2.0, false).normalize();
                }
                final double anomalyRadians = anomaly.radians;
                // Perihelion longitude is the opposite-Sun longitude minus the true anomaly,
                // normalised into one turn.
                final double perihelion = opposite.radians - anomalyRadians;
                final Angle perihelionLongitude =
                        new Angle(perihelion, false).normalize();
                // Annual aberration in ecliptic longitude and latitude
                final Angle longitude = (Angle) spherical.first;
                final double bodyLongitude = longitude.radians;
                final double sunRadians = sunLongitude.radians;
                final double circular =
                        Math.cos(sunRadians - bodyLongitude) * -16.565;
                final double perihelionRadians = perihelionLongitude.radians;
                final double longitudeRadians = longitude.radians;
                final double perihelionDelta =
                        perihelionRadians - longitudeRadians;
                final double longitudeAberration = SeriesTerms.addCosTerm(perihelionDelta,
                        eccentricity * 16.565, circular);
                final Angle latitude = (Angle) spherical.second;
                // The longitude shift is divided by cos(latitude), which is undefined at a
                // latitude of exactly ±90°.
                final double deltaLongitude =
                        longitudeAberration / latitude.cos();
                final double latitudeFactor = latitude.sin() * -16.565;
                final double deltaLatitude =
                        (Math.sin(sunRadians - longitudeRadians)
                                - Math.sin(perihelionDelta) * eccentricity)
                        * latitudeFactor;
                // The shifts are divided by 3600 before addDegrees, so they are treated as
                // arcseconds; only longitude is normalised.
                final Angle apparentLongitude = longitude
                        .addDegrees(deltaLongitude / 3600.0).normalize();
                final Angle apparentLatitude =
                        latitude.addDegrees(deltaLatitude / 3600.0);
                final Distance distance = (Distance) spherical.third;
                // Ecliptic to equatorial coordinates
                final double sinLatitude = apparentLatitude.sin();
                final double latitudeTerm = obliquity.cos() * sinLatitude;
                final double cosLatitude = apparentLatitude.cos();
                final double crossTerm = obliquity.sin() * cosLatitude;
                // Applies sin δ = sin β cos ε + cos β sin ε sin λ and α = atan2(sin λ cos ε − tan
                // β sin ε, cos λ), with λ and β the corrected ecliptic angles.
                final Angle declination = Angle.arcsin(
                        apparentLongitude.sin() * crossTerm + latitudeTerm);
                final double sinLongitude = apparentLongitude.sin();
                final double longitudeTerm = obliquity.cos() * sinLongitude;
                final double tanLatitude = apparentLatitude.tan();
                final Angle rightAscension = Angle.atan2(
                        longitudeTerm - obliquity.sin() * tanLatitude,
                        apparentLongitude.cos()).normalize();
                // With includeEps the result becomes two angles plus the unchanged distance
                // instead of x, y, z.
                result = new Triple(rightAscension, declination, distance);
            }
            return result;
        }
        // Phobos and Deimos take this path; lightTime and includeEps are ignored, and the first
        // Triple computed for each moon is reused on later calls.
        final BodyCache cache = (BodyCache) this.marsStates;
        Triple cached;
        // Check and insert happen under the map's own monitor, so concurrent callers compute each
        // moon at most once.
        synchronized (cache.cache) {
            cached = (Triple) cache.cache.get(target);
            if (cached == null) {
                cached = cache.compute(target);
                cache.cache.put(target, cached);
            }
        }
        return cached;
    }

    /**
     * Builds the rotation into the Mars frame: shift to Earth, tilt by obliquity, align to the
     * Mars pole from poleDirection, rotate so the equinoxDirection reference has zero azimuth, then shift to
     * Mars. The multiply order sets the order of application and must not be reordered.
     */
    public Matrix3 computeFrame()
            throws EphemerisException {
        final StateVector earthState = getBodyState(CelestialBody.EARTH);
        final Matrix3 earthMatrix = new Matrix3(earthState);
        final StateVector marsState = getBodyState(CelestialBody.MARS);
        final Matrix3 marsMatrix = new Matrix3(marsState);
        final double[] earthValues = (double[]) earthMatrix.value;
        // Negating Earth's heliocentric coordinates, for example (1, 0, 0) to (−1, 0, 0), gives
        // the shift that puts Earth at the origin.
        final double earthX = -earthValues[0];
        final double earthY = -earthValues[1];
        final double earthZ = -earthValues[2];
        final RotationMatrix toEarth =
                new RotationMatrix(earthX, earthY, earthZ);
        final JulianTime current = (JulianTime) this.time;
        // This obliquity is a DerivedAngle of the instant, not the PlanetaryConfig obliquity used
        // in computeCoordinates.
        final DerivedAngle obliquity = new DerivedAngle(current);
        final RotationMatrix obliquityRotation = new RotationMatrix(1, obliquity);
        final PlanetaryConfig marsConfig = (PlanetaryConfig) this.marsIntegrator;
        final Triple pole = marsConfig.poleDirection;
        // A pole latitude of 90° gives a zero rotation about axis 2, leaving only the longitude
        // turn about axis 3.
        final Angle poleLongitude = ((Angle) pole.first).negate();
        final RotationMatrix poleLongitudeRotation = new RotationMatrix(3, poleLongitude);
        final Angle poleLatitude = ((Angle) pole.second).subtractDegrees(90.0);
        final Matrix3 poleLatitudeRotation = new RotationMatrix(2, poleLatitude);
        final Triple equinox = marsConfig.equinoxDirection;
        final StateVector equinoxVector;
        // A missing equinox direction is passed on to Matrix3 as a null vector.
        if (equinox == null) {
            equinoxVector = null;
        } else {
            final Angle latitude = (Angle) equinox.second;
            final Angle longitude = (Angle) equinox.first;
            final Distance distance = (Distance) equinox.third;
            equinoxVector = new StateVector(longitude, latitude, distance);
        }
        final Matrix3 referenceMatrix = new Matrix3(equinoxVector);
        // The equinox reference goes through the pole rotations first, so its azimuth is measured
        // in the pole-aligned frame.
        final double[] rotated = (double[]) poleLatitudeRotation.multiply(poleLongitudeRotation)
                .multiplyVector(referenceMatrix).value;
        // Negating the azimuth makes the final axis-3 rotation undo it; a reference at 30° yields
        // a −30° rotation.
        final Angle equinoxAzimuth =
                Angle.atan2(rotated[1], rotated[0]).normalize().negate();
        final Matrix3 product = new RotationMatrix(3, equinoxAzimuth)
                .multiply(poleLatitudeRotation)
                .multiply(poleLongitudeRotation)
                .multiply(obliquityRotation)
                .multiply(toEarth);
        // Mars goes through the same product, so the final shift uses Mars's position in the
        // rotated frame, negated to move Mars to the origin.
        final double[] marsValues =
                (double[]) product.multiplyVector(marsMatrix).value;
        final double marsX = -marsValues[0];
        final double marsY = -marsValues[1];
        final double marsZ = -marsValues[2];
        return new RotationMatrix(marsX, marsY, marsZ).multiply(product);
    }

    /**
     * Returns the target's heliocentric state at the light-time-corrected instant; Mars's position
     * at the current instant only sizes the delay. The Sun is the zero vector and Mars returns its
     * own current state uncorrected.
     */
    public StateVector computeState(final CelestialBody target)
            throws EphemerisException {
        final CelestialBody sun = CelestialBody.SUN;
        if ((target == sun)) {
            return new StateVector();
        }
        final CelestialBody mars = CelestialBody.MARS;
        final Triple marsPosition = getHeliocentricState(mars);
        final Angle marsLatitude = (Angle) marsPosition.second;
        final Angle marsLongitude = (Angle) marsPosition.first;
        final Distance marsDistance = (Distance) marsPosition.third;
        final StateVector state =
                new StateVector(marsLongitude, marsLatitude, marsDistance);
        if ((target == mars)) {
            return state;
        }
        final Triple body = getHeliocentricState(target);
        final Angle latitude = (Angle) body.second;
        final Angle longitude = (Angle) body.first;
        final Distance distance = (Distance) body.third;
        // Light travel time in hours from the target to Mars
        final double lightHours = new StateVector(longitude, latitude,
                distance).subtract(state).magnitude()
                .convertTo(DistanceUnit.KILOMETRES) / 299792.458 / 3600.0;
        final JulianTime current = (JulianTime) this.time;
        // The same single-pass light-time shift as in computeCoordinates, but sized from the
        // cached heliocentric states.
        final JulianTime adjustedTime = new JulianTime(3,
                current.julianDay(3) - lightHours / 24.0,
                current.offset);
        // The corrected sample bypasses heliocentricCache, which holds only states at the current
        // instant.
        final BasicEphemeris basicModel = (BasicEphemeris) this.model;
        final Triple body1 = basicModel.calculateState(
                adjustedTime.julianDay(3), target, sun);
        final Angle latitude1 = (Angle) body1.second;
        final Angle longitude1 = (Angle) body1.first;
        final Distance distance1 = (Distance) body1.third;
        return new StateVector(longitude1, latitude1, distance1);
    }

    /**
     * Matches by enum name; any name other than the three listed throws IllegalArgumentException,
     * and a null calendarType throws NullPointerException at name().
     */
    public TimeConverter getCalendar(
            final CalendarType calendarType) {
        final String name = calendarType.name();
        if ("GREGORIAN".equals(name)) {
            return (ReferenceFrameHelper) this.vectorCache;
        }
        if ("DARIAN".equals(name)) {
            return (Matrix3) this.cacheLock;
        }
        if (!"MARS_SIMPLIFIED".equals(name)) {
            throw new IllegalArgumentException();
        }
        return (Matrix3) this.marsIntegrator;
    }

    public Matrix3 getMarsShape() {
        return (Matrix3) this.marsTimeScale;
    }

    /**
     * Keeps the model's heliocentric state per body for the current instant. Check and insert run
     * under cacheLock, so each body is computed at most once. A model exception stores nothing, so
     * the next call retries.
     */
    public SphericalState getHeliocentricState(
            final CelestialBody body) throws EphemerisException {
        final ReentrantLock lock = (ReentrantLock) this.cacheLock;
        try {
            lock.lock();
            final HashMap bodyStates = (HashMap) this.heliocentricCache;
            SphericalState state = (SphericalState) bodyStates.get(body);
            if (state == null) {
                final double julianDay = ((JulianTime) this.time).julianDay(3);
                final CelestialBody sun = CelestialBody.SUN;
                state = ((BasicEphemeris) this.model)
                        .calculateState(julianDay, body, sun);
                bodyStates.put(body, state);
            }
            return state;
        } finally {
            lock.unlock();
        }
    }

    public StateVector getBodyState(
            final CelestialBody target)
            throws EphemerisException {
        final ReentrantLock lock = (ReentrantLock) this.cacheLock;
        try {
            lock.lock();
            final HashMap vectors = (HashMap) this.vectorCache;
            StateVector state = (StateVector) vectors.get(target);
            if (state == null) {
                // The Sun is the origin and never reaches the model.
                if (target == CelestialBody.SUN) {
                    state = new StateVector();
                } else {
                    // Called while already holding cacheLock; the nested lock call succeeds
                    // because the lock is reentrant.
                    final Triple body = getHeliocentricState(target);
                    final Angle latitude = (Angle) body.second;
                    final Distance distance = (Distance) body.third;
                    final Angle longitude = (Angle) body.first;
                    state = new StateVector(longitude, latitude, distance);
                }
                vectors.put(target, state);
            }
            return state;
        } finally {
            lock.unlock();
        }
    }

    public StateVector getMarscentricState(
            final CelestialBody target) throws EphemerisException {
        // computeState takes cacheLock inside this lock; the code here only ever takes
        // calendarLock before cacheLock, never the reverse.
        final ReentrantLock lock = (ReentrantLock) this.calendarLock;
        try {
            lock.lock();
            final HashMap cache = (HashMap) this.marscentricCache;
            StateVector state = (StateVector) cache.get(target);
            if (state == null) {
                state = computeState(target);
                cache.put(target, state);
            }
            return state;
        } finally {
            lock.unlock();
        }
    }

    /**
     * The public entry for apparent coordinates: it always applies light-time and aberration, and
     * it holds calendarLock through the whole computation, including frame and Sun-longitude
     * setup.
     */
    public Triple getCoordinates(
            final CelestialBody target)
            throws EphemerisException {
        final ReentrantLock lock = (ReentrantLock) this.calendarLock;
        try {
            lock.lock();
            final HashMap cache = (HashMap) this.coordinateCache;
            Triple body = (Triple) cache.get(target);
            if (body == null) {
                body = computeCoordinates(target, true, true);
                cache.put(target, body);
            }
            return body;
        } finally {
            lock.unlock();
        }
    }

    public ReferenceFrameHelper getMarsTimeScale() {
        return (ReferenceFrameHelper) this.calendarLock;
    }

    @Override
    public String toString() {
        // Only kind 1 holds a JulianTime in time, so only it prints the Julian day; kind 0 uses
        // Object.toString.
        switch (this.kind) {
            case 1:
                return new StringBuilder(getClass().getName())
                            .append(" julian day TT = ")
                            .append(((JulianTime) this.time).julianDay(3))
                        .toString();
            default:
                return super.toString();
        }
    }

    public MarsEphemeris() {
        // Kind 0 makes toString fall back to the default form.
        this.kind = 0;
        this.time = new ReferenceFrameHelper(10);
        this.model = new ReferenceFrameHelper(12);
        this.heliocentricCache = new ReferenceFrameHelper(16);
        this.vectorCache = new ReferenceFrameHelper(15);
        this.cacheLock = new Matrix3(20, new ReferenceFrameHelper(1));
        this.marsIntegrator = new Matrix3(20, new ReferenceFrameHelper(2));
        this.marsFrame = new ReferenceFrameHelper(19);
        this.marsStates = new ReferenceFrameHelper(21);
        this.marsTimeScale = new Matrix3(17, ModelDefaults.DEFAULT);
        this.frameCache = new ReferenceFrameHelper(7);
        this.coordinateCache = new ReferenceFrameHelper(14);
        this.marscentricCache = new ReferenceFrameHelper(17);
        this.calendarLock = new ReferenceFrameHelper(18);
    }
}
