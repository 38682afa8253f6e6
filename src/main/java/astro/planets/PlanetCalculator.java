/*
 * Derives what a viewer at one site sees of solar system bodies at one instant: site-centred
 * spherical and horizontal positions, ecliptic positions, illuminated fraction, waxing state,
 * apparent magnitude and angular diameter. Raw positions come from the inherited getCoordinates,
 * getBodyState and getMarscentricState. They are carried into the site frame by two matrices, each
 * built lazily once under the shared lock. The get… methods memoize per body while holding the
 * same ReentrantLock, so nested calls such as getEclipticPosition → getBodyPosition reenter on one
 * thread. isWaxing compares against a second calculator built one minute later.
 */
package astro.planets;

import common.Triple;

import app.coordinator.Matrix3;

import transform.RotationMatrix;

import astro.coords.MarsEphemeris;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import app.ui3.Illumination;

import app.ephemeris2.CelestialBody;
import app.ephemeris2.EphemerisException;
import app.ephemeris2.OrbitalConstants;

import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.HorizontalPosition;
import app.geometry.ObserverSite;
import app.geometry.SphericalState;
import app.geometry.StateVector;

import time.JulianTime;

import ephemeris.BasicEphemeris;

import model.ModelDefaults;
import model.PlanetaryConfig;

public final class PlanetCalculator extends MarsEphemeris {
   /**
    * Results of computeBodyPosition keyed by CelestialBody; filled only inside getBodyPosition
    * while the lock is held.
    */
   public final HashMap bodyPositionCache = new HashMap();
   /**
    * SphericalState results of getEclipticPosition, derived from bodyPositionCache entries plus
    * the model obliquity.
    */
   public final HashMap eclipticCache = new HashMap();
   /**
    * HorizontalPosition results of getHorizontalPosition, one per body.
    */
   public final HashMap horizontalCache = new HashMap();
   /**
    * Boxed Double fractions from computeIllumination, filled by getIllumination.
    */
   public final HashMap illuminationCache = new HashMap();
   /**
    * Boxed Boolean results of isWaxing; each costs a second calculator on a miss, so caching
    * matters here.
    */
   public final HashMap waxingCache = new HashMap();
   /** Apparent magnitudes by body, filled by the callers under lock. */
   public final HashMap magnitudeCache = new HashMap();
   /**
    * Null until the first computeBodyPosition, then reused for every body; built and read only
    * while the lock is held.
    */
   public RotationMatrix siteShiftMatrix = null;
   /**
    * Null until the first computeHorizontalPosition; same lazy, lock-guarded pattern as
    * siteShiftMatrix.
    */
   public Matrix3 horizonMatrix = null;
   /**
    * One lock shared by every cache and both lazy matrices; it must be reentrant because cached
    * getters call one another.
    */
   public final ReentrantLock lock = new ReentrantLock();
   public final ObserverSite site;
   /**
    * Per-body inputs for the generic branch of apparentMagnitude. SUN, VENUS, MOON and SATURN are
    * handled before this map is consulted. MARS, PHOBOS, DEIMOS and any other body without an
    * entry make apparentMagnitude throw.
    */
   public final HashMap magnitudeCoefficients;

   public PlanetCalculator(JulianTime time, BasicEphemeris baseEphemeris, ObserverSite site) throws EphemerisException {
      super(time, baseEphemeris);
      // The superclass is built before the check, so a null site still fails with
      // NullPointerException only after super(time, baseEphemeris) has run.
      if (site == null) {
         throw new NullPointerException();
      } else {
         this.site = site;
         this.magnitudeCoefficients = new HashMap();
         this.magnitudeCoefficients.put(CelestialBody.MERCURY, new MagnitudeCoefficients(-0.613, 0.06328, -0.0016336, 3.3644E-5, -3.4265E-7, 1.6893E-9, -3.0334E-12));
         this.magnitudeCoefficients.put(CelestialBody.EARTH, new MagnitudeCoefficients(-3.99, -0.00106, 2.054E-4));
         this.magnitudeCoefficients.put(CelestialBody.JUPITER, new MagnitudeCoefficients(-9.4, 0.005));
         this.magnitudeCoefficients.put(CelestialBody.URANUS, new MagnitudeCoefficients(-7.19, 0.0028));
         this.magnitudeCoefficients.put(CelestialBody.NEPTUNE, new MagnitudeCoefficients(-6.87, 0.041));
         this.magnitudeCoefficients.put(CelestialBody.PLUTO, new MagnitudeCoefficients(-1.0, 0.041));
      }
   }

   // Law of cosines: cosine of the angle between sideA and sideB, facing the opposite side.
   public static double cosineOfAngle(Distance opposite, Distance sideA, Distance sideB) {
      // Every side is converted to astronomical units, so the three arguments may carry different
      // units. A zero-length sideA or sideB makes the divisor zero and yields NaN or an infinity.
      DistanceUnit unit = DistanceUnit.ASTROUNITS;
      // Evaluates (a² + b² − c²) / (2ab) with a = sideA, b = sideB, c = opposite. Example: a = 3,
      // b = 4, c = 5 gives (9 + 16 − 25) / 24 = 0, a right angle.
      double numerator = sideA.convertTo(unit);
      double term = sideA.convertTo(unit);
      numerator *= term;
      term = sideB.convertTo(unit);
      numerator += sideB.convertTo(unit) * term;
      term = opposite.convertTo(unit);
      numerator -= opposite.convertTo(unit) * term;
      term = sideA.convertTo(unit) * 2.0;
      term *= sideB.convertTo(unit);
      return numerator / term;
   }

   public final HorizontalPosition computeHorizontalPosition(CelestialBody body) throws EphemerisException {
      // The body's spherical coordinates become a Cartesian state vector, which the horizon matrix
      // then rotates and shifts into the site frame.
      Triple coordinates = this.getCoordinates(body);
      Angle latitude = (Angle) coordinates.second;
      Distance distance = (Distance) coordinates.third;
      Angle longitude = (Angle) coordinates.first;
      StateVector state = new StateVector(longitude, latitude, distance);
      // The lock covers only the lazy build and read of horizonMatrix; the matrix product runs
      // outside it.
      ReentrantLock lock = this.lock;
      Matrix3 matrix;
      try {
         lock.lock();
         if (this.horizonMatrix == null) {
            this.horizonMatrix = this.buildHorizonMatrix();
         }
         matrix = this.horizonMatrix;
      } finally {
         lock.unlock();
      }

      StateVector transformed = matrix.multiplyVector(new Matrix3(state)).toStateVector();
      Distance range = transformed.magnitude();
      DistanceUnit unit = DistanceUnit.KILOMETRES;
      // The x component is negated before atan2, so azimuth is measured with the opposite x sign;
      // normalize brings it into one full turn.
      Angle azimuth = Angle.atan2(transformed.y.convertTo(unit), -transformed.x.convertTo(unit)).normalize();
      // Altitude is arcsin(z / range); a zero range divides by zero.
      Angle altitude = Angle.arcsin(transformed.z.divide(range));
      return new HorizontalPosition(azimuth, altitude, range);
   }

   public final Matrix3 buildHorizonMatrix() {
      // The local angle is the body rotation angle plus the site's first component, normalized
      // before it drives the spin about axis 3.
      Angle rotation = ((PlanetaryConfig) this.marsIntegrator).rotationAngle;
      ObserverSite site = this.site;
      Angle localAngle = rotation.add((Angle) site.first).normalize();
      RotationMatrix spin = new RotationMatrix(3, localAngle.negate());
      StateVector siteVector = ModelDefaults.DEFAULT.toCartesian(site);
      // This latitude comes from the site's Cartesian vector, and it can differ from site.second;
      // latitudeCorrection applies the difference at the end.
      Angle siteLatitude = Angle.arcsin(siteVector.z.divide(siteVector.magnitude()));
      RotationMatrix tilt = new RotationMatrix(2, siteLatitude.subtractDegrees(90.0));
      RotationMatrix shift = new RotationMatrix(0.0, 0.0, -siteVector.magnitude().convertTo(DistanceUnit.KILOMETRES));
      Angle latitudeCorrection = ((Angle) site.second).subtract(siteLatitude);
      // Reading the product right to left, a vector is spun by the negated local angle, tilted by
      // latitude − 90° about axis 2, shifted by −radius km along z, then corrected by the latitude
      // difference.
      return new RotationMatrix(2, latitudeCorrection).multiply(shift).multiply(tilt).multiply(spin);
   }

   public final double apparentMagnitude(CelestialBody body) throws EphemerisException {
      CelestialBody sun = CelestialBody.SUN;
      CelestialBody mars = CelestialBody.MARS;
      DistanceUnit astroUnits = DistanceUnit.ASTROUNITS;
      if (body == sun) {
         // Sun: 5·log10(r) − 26.74 with r the Mars–Sun distance in AU. Example: r = 1.524 gives
         // 5·0.183 − 26.74 ≈ −25.83.
         return Math.log10(this.getBodyState(mars).magnitude().convertTo(astroUnits)) * 5.0 + -26.74;
      }

      CelestialBody venus = CelestialBody.VENUS;
      if (body == venus) {
         Triple distances = this.computeDistances(venus);
         Distance sunDistance = (Distance) distances.first;
         Distance heliocentric = (Distance) distances.second;
         Distance observerDistance = (Distance) distances.third;
         // Passing sunDistance as the opposite side gives the phase angle at the body, between the
         // Sun and the observer.
         double acos = Math.acos(cosineOfAngle(sunDistance, heliocentric, observerDistance));
         double phaseAngle = Math.toDegrees(acos);

         double squared = phaseAngle * phaseAngle;
         double r = heliocentric.convertTo(astroUnits);
         double delta = observerDistance.convertTo(astroUnits);
         double magnitude;
         // Venus uses a separate phase curve near inferior conjunction.
         if (phaseAngle > 163.7) {
            // Above 163.7° a quadratic in the phase angle replaces the quartic used below it; both
            // add 5·log10(rΔ).
            magnitude = squared * 0.00839034 + (Math.log10(delta * r) * 5.0 + 236.05828 - phaseAngle * 2.81914);
         } else {
            double cubed = squared * phaseAngle;
            magnitude = squared * 0.0003687 + (Math.log10(delta * r) * 5.0 + -4.384 - phaseAngle * 0.001044) - cubed * 2.814e-06
                  + cubed * phaseAngle * 8.938e-09;
         }

         return magnitude;
      }

      CelestialBody moon = CelestialBody.MOON;
      DistanceUnit kilometres = DistanceUnit.KILOMETRES;
      if (body == moon) {
         Triple distances = this.computeDistances(moon);
         Distance sunDistance = (Distance) distances.first;
         Distance heliocentric = (Distance) distances.second;
         Distance observerDistance = (Distance) distances.third;
         double acos = Math.acos(cosineOfAngle(sunDistance, heliocentric, observerDistance));
         double phaseAngle = Math.toDegrees(acos);

         // Phase law in degrees: −12.74 + 0.026|α| + 4e-9·α⁴, before the surge and distance terms.
         double phaseMagnitude = 4e-09 * phaseAngle * phaseAngle * phaseAngle * phaseAngle
               + (Math.abs(phaseAngle) * 0.026 + -12.74);
         // Brightening near full phase.
         double surge = Math.max(1.0, 1.18 - new Angle(Math.abs(acos), false).radians * 1.473);
         // Converting to flux, scaling by the surge and converting back subtracts
         // 2.5·log10(surge): about 0.18 mag at full phase.
         double magnitude = Math.log10(Math.pow(10.0, phaseMagnitude / -2.5) * surge) * -2.5;
         // Distance term relative to 384399 km, so the result equals the phase magnitude at
         // exactly that distance.
         return Math.log10(observerDistance.divide(new Distance(384399.0, kilometres))) * 5.0 + magnitude;
      }

      CelestialBody saturn = CelestialBody.SATURN;
      if (body == saturn) {
         StateVector marsState = this.getBodyState(mars);
         StateVector saturnState = this.getMarscentricState(saturn);
         Distance helioY = saturnState.y;
         Distance helioZ = saturnState.z;
         Distance helioX = saturnState.x;
         // Saturn's longitude and latitude from its own state vector, later corrected by small 1/r
         // terms for the Sun-side ring geometry.
         Distance helioRange = Distance.norm(helioX, helioY, helioZ);
         Angle helioLongitude = Angle.atan2(helioY.convertTo(kilometres), helioX.convertTo(kilometres)).normalize();
         Angle helioLatitude = Angle.arcsin(helioZ.divide(helioRange));
         // Saturn's position relative to Mars gives the observer-side longitude, latitude and
         // distance Δ.
         StateVector relative = saturnState.subtract(marsState);
         Distance relativeY = relative.y;
         Distance relativeZ = relative.z;
         Distance relativeX = relative.x;
         Distance relativeRange = Distance.norm(relativeX, relativeY, relativeZ);
         Angle longitude = Angle.atan2(relativeY.convertTo(kilometres), relativeX.convertTo(kilometres)).normalize();
         Angle latitude = Angle.arcsin(relativeZ.divide(relativeRange));
         double delta = relative.magnitude().convertTo(astroUnits);
         double r = saturnState.magnitude().convertTo(astroUnits);
         // Julian centuries since Julian day 2451545.0, which drive the ring inclination and node
         // polynomials.
         double centuries = (((JulianTime) this.time).julianDay(3) - 2.451545E06) / 36525.0;
         double centuriesSquared = centuries * centuries;
         // Ring plane orientation.
         Angle inclination = new Angle(4e-06 * centuriesSquared + (28.075216 - 0.012998 * centuries), true).normalize();
         Angle ascendingNode = new Angle(centuriesSquared * 0.000412 + (1.394681 * centuries + 169.50847), true).normalize();
         double sinInclination = inclination.sin();
         double tiltFactor = latitude.cos() * sinInclination;
         double tiltTerm = longitude.subtract(ascendingNode).sin() * tiltFactor;
         double cosInclination = inclination.cos();
         // Absolute sine of the ring tilt seen from the observer, so the tilt terms do not depend
         // on which ring face is visible.
         double sinTilt = Angle.arcsin(tiltTerm - latitude.sin() * cosInclination).abs().sin();
         Angle nodeLongitude = new Angle(centuries * 0.8771 + 113.6655, true).normalize();
         Angle correctedLongitude = helioLongitude.subtractDegrees(0.01759 / r).normalize();
         Angle correctedLatitude = helioLatitude.subtractDegrees(helioLongitude.subtract(nodeLongitude).cos() * 0.000761 / r);
         double sunSinInclination = inclination.sin();
         double sunLatitudeTerm = correctedLatitude.sin() * sunSinInclination;
         double sunCosInclination = inclination.cos();
         double sunFactor = correctedLatitude.cos() * sunCosInclination;
         double sunNumerator = correctedLongitude.subtract(ascendingNode).sin() * sunFactor + sunLatitudeTerm;
         double sunCosLatitude = correctedLatitude.cos();
         Angle sunRingLongitude = Angle.atan2(sunNumerator, correctedLongitude.subtract(ascendingNode).cos() * sunCosLatitude);
         double observerSinInclination = inclination.sin();
         double observerLatitudeTerm = latitude.sin() * observerSinInclination;
         double observerCosInclination = inclination.cos();
         double observerFactor = latitude.cos() * observerCosInclination;
         double observerNumerator = longitude.subtract(ascendingNode).sin() * observerFactor + observerLatitudeTerm;
         double observerCosLatitude = latitude.cos();
         // Absolute difference in degrees between the Sun's and the observer's longitudes measured
         // in the ring plane.
         double longitudeDifference = sunRingLongitude
               .subtract(Angle.atan2(observerNumerator, longitude.subtract(ascendingNode).cos() * observerCosLatitude)).abs().getDegrees();
         double base = Math.log10(r * delta) * 5.0 + -8.88;
         // Adds 0.044·|ΔU| − 2.6·|sin B| + 1.25·sin²B to 5·log10(rΔ) − 8.88, where B is the tilt
         // and ΔU the longitude difference.
         return 1.25 * sinTilt * sinTilt + (Math.abs(longitudeDifference) * 0.044 + base - 2.6 * sinTilt);
      }

      HashMap coefficientsMap = this.magnitudeCoefficients;
      // Reached only by bodies outside the four dedicated branches above; an unlisted body stops
      // here rather than getting a default.
      if (!coefficientsMap.containsKey(body)) {
         throw new EphemerisException("Cannot calculate magnitude for " + body.name());
      }

      MagnitudeCoefficients coefficients = (MagnitudeCoefficients) coefficientsMap.get(body);
      double absoluteMagnitude = coefficients.absoluteMagnitude;
      Triple distances = this.computeDistances(body);
      Distance sunDistance = (Distance) distances.first;
      Distance heliocentric = (Distance) distances.second;
      Distance observerDistance = (Distance) distances.third;
      double acos = Math.acos(cosineOfAngle(sunDistance, heliocentric, observerDistance));
      double phaseAngle = Math.toDegrees(acos);

      double r = heliocentric.convertTo(astroUnits);
      // Base term H + 5·log10(Δ·r), where H is the stored absolute magnitude and r, Δ are in AU.
      double magnitude = Math.log10(observerDistance.convertTo(astroUnits) * r) * 5.0 + absoluteMagnitude;
      double[] phaseCoefficients = coefficients.phaseCoefficients;
      int length = phaseCoefficients.length;
      double power = phaseAngle;
      // Polynomial in the phase angle, starting at the first power.
      for (int index = 0; index < length; index++) {
         magnitude += phaseCoefficients[index] * power;
         power *= phaseAngle;
      }

      return magnitude;
   }

   public final double computeIllumination(CelestialBody body) throws EphemerisException {
      double fraction;
      // Other bodies get (1 + cos α)/2 from computeDistances: α = 0 gives 1, 90° gives 0.5, 180°
      // gives 0.
      if (body != CelestialBody.PHOBOS && body != CelestialBody.DEIMOS) {
         Triple distances = this.computeDistances(body);
         Distance heliocentric = (Distance) distances.second;
         Distance observerDistance = (Distance) distances.third;
         fraction = (cosineOfAngle((Distance) distances.first, heliocentric, observerDistance) + 1.0) / 2.0;
      } else {
         // Phobos and Deimos are handled separately. Their Sun-to-moon distance is rebuilt from
         // two spherical positions converted to x, y and z, instead of coming from
         // computeDistances.
         Triple sunData = this.getEclipticPosition(CelestialBody.SUN);
         // Both positions are ecliptic coordinates relative to the site, so subtracting their
         // Cartesian forms gives the Sun–moon vector.
         Triple moonData = this.getEclipticPosition(body);
         Angle sunLatitude = (Angle) sunData.second;
         double sunCosLatitude = sunLatitude.cos();
         Angle sunLongitude = (Angle) sunData.first;
         double sunXFactor = sunLongitude.cos() * sunCosLatitude;
         Distance sunDistance = (Distance) sunData.third;
         Distance sunX = sunDistance.multiply(sunXFactor);
         double sunCosLatitudeY = sunLatitude.cos();
         Distance sunY = sunDistance.multiply(sunLongitude.sin() * sunCosLatitudeY);
         Distance sunZ = sunDistance.multiply(sunLatitude.sin());
         Angle moonLatitude = (Angle) moonData.second;
         double moonCosLatitude = moonLatitude.cos();
         Angle moonLongitude = (Angle) moonData.first;
         double moonXFactor = moonLongitude.cos() * moonCosLatitude;
         Distance moonDistance = (Distance) moonData.third;
         Distance moonX = moonDistance.multiply(moonXFactor);
         double moonCosLatitudeY = moonLatitude.cos();
         Distance moonY = moonDistance.multiply(moonLongitude.sin() * moonCosLatitudeY);
         Distance moonZ = moonDistance.multiply(moonLatitude.sin());
         // The Sun distance is the opposite side, so the angle is taken at the moon, between the
         // Sun and the observer.
         fraction = (cosineOfAngle(sunDistance, Distance.norm(sunX.subtract(moonX), sunY.subtract(moonY), sunZ.subtract(moonZ)), moonDistance) + 1.0) / 2.0;
      }

      return fraction;
   }

   public final Triple computeDistances(CelestialBody body) throws EphemerisException {
      // The Mars state serves as the observer position: its length is the Sun distance, and its
      // difference from the body state gives the observer distance.
      StateVector marsState = this.getBodyState(CelestialBody.MARS);
      StateVector bodyState = this.getMarscentricState(body);
      Distance sunDistance = marsState.magnitude();
      Distance heliocentric = bodyState.magnitude();
      Distance observerDistance = bodyState.subtract(marsState).magnitude();
      // Order matters to callers: first is the observer–Sun side, used as the opposite side in
      // cosineOfAngle, then the body–Sun and observer–body sides.
      return new Triple(sunDistance, heliocentric, observerDistance, 19);
   }

   public final ObserverSite computeBodyPosition(CelestialBody body) throws EphemerisException {
      // Same path as computeHorizontalPosition, but through siteShiftMatrix and returning
      // spherical components instead of azimuth and altitude.
      Triple coordinates = this.getCoordinates(body);
      Angle latitude = (Angle) coordinates.second;
      Angle longitude = (Angle) coordinates.first;
      Distance distance = (Distance) coordinates.third;
      StateVector state = new StateVector(longitude, latitude, distance);
      // The lock guards only the lazy build of siteShiftMatrix; each body's product is computed
      // after it is released.
      ReentrantLock lock = this.lock;
      Matrix3 matrix;
      try {
         lock.lock();
         if (this.siteShiftMatrix == null) {
            this.siteShiftMatrix = this.buildSiteShiftMatrix();
         }
         matrix = this.siteShiftMatrix;
      } finally {
         lock.unlock();
      }

      Triple spherical = matrix.multiplyVector(new Matrix3(state)).toValueTriple();
      Angle resultLatitude = (Angle) spherical.second;
      Distance resultDistance = (Distance) spherical.third;
      Angle resultLongitude = (Angle) spherical.first;
      return new ObserverSite(resultLongitude, resultLatitude, resultDistance);
   }

   public final RotationMatrix buildSiteShiftMatrix() {
      Angle rotation = ((PlanetaryConfig) this.marsIntegrator).rotationAngle;
      // The site's Cartesian vector is rotated about axis 3 by the body rotation angle, and its
      // negated components feed the three-double RotationMatrix constructor.
      StateVector siteVector = ModelDefaults.DEFAULT.toCartesian(this.site);
      Matrix3 rotated = (new RotationMatrix(3, rotation)).multiplyVector(new Matrix3(siteVector));
      double[] values = (double[]) rotated.value;
      return new RotationMatrix(-values[0], -values[1], -values[2]);
   }

   public final Angle computeAngularDiameter(CelestialBody body) throws EphemerisException {
      ObserverSite position = this.getBodyPosition(body);
      Distance radius;
      // Each body has its own radius constant.
      switch (body) {
         case SUN:
            radius = OrbitalConstants.sunRadius;
            break;
         case MERCURY:
            radius = OrbitalConstants.mercuryRadius;
            break;
         case VENUS:
            radius = OrbitalConstants.venusRadius;
            break;
         case EARTH:
            radius = OrbitalConstants.earthRadius;
            break;
         case MOON:
            radius = OrbitalConstants.moonRadius;
            break;
         case MARS:
            radius = OrbitalConstants.marsRadius;
            break;
         case JUPITER:
            radius = OrbitalConstants.jupiterRadius;
            break;
         case SATURN:
            radius = OrbitalConstants.saturnRadius;
            break;
         case URANUS:
            radius = OrbitalConstants.uranusRadius;
            break;
         case NEPTUNE:
            radius = OrbitalConstants.neptuneRadius;
            break;
         case PLUTO:
            radius = OrbitalConstants.plutoRadius;
            break;
         case PHOBOS:
            radius = OrbitalConstants.phobosRadius;
            break;
         case DEIMOS:
            radius = OrbitalConstants.deimosRadius;
            break;
         default:
            radius = null;
            break;
      }

      // 2·atan(R/d) in radians, with d the third component of the cached body position. Example:
      // R/d = 0.01 gives about 0.02 rad.
      double atan = Math.atan(radius.divide((Distance) position.third));
      return new Angle(atan * 2.0, false);
   }

   /**
    * These per-body caches are never cleared. The reentrant lock lets cached getters call each
    * other on the same thread, for example getEclipticPosition calling getBodyPosition.
    */
   public final HorizontalPosition getHorizontalPosition(CelestialBody body) throws EphemerisException {
      ReentrantLock lock = this.lock;
      try {
         // The whole computation runs with the lock held, so other threads wait on a miss, and the
         // first result for a body is kept for the life of this instance.
         lock.lock();
         HashMap cache = this.horizontalCache;
         HorizontalPosition position = (HorizontalPosition) cache.get(body);
         if (position == null) {
            position = this.computeHorizontalPosition(body);
            cache.put(body, position);
         }
         return position;
      } finally {
         lock.unlock();
      }
   }

   /**
    * Same memoizing pattern as getHorizontalPosition, storing the boxed fraction from
    * computeIllumination.
    */
   public final double getIllumination(CelestialBody body) throws EphemerisException {
      ReentrantLock lock = this.lock;
      try {
         lock.lock();
         HashMap cache = this.illuminationCache;
         Double illumination = (Double) cache.get(body);
         if (illumination == null) {
            illumination = this.computeIllumination(body);
            cache.put(body, illumination);
         }
         return illumination;
      } finally {
         lock.unlock();
      }
   }

   public final SphericalState getEclipticPosition(CelestialBody body) throws EphemerisException {
      ReentrantLock lock = this.lock;
      try {
         lock.lock();
         HashMap cache = this.eclipticCache;
         SphericalState data = (SphericalState) cache.get(body);
         if (data == null) {
            // Reuses the cached body position and converts it with the model obliquity, so the
            // ecliptic and site positions of a body stay consistent.
            data = Illumination.toEcliptic(this.getBodyPosition(body), ((PlanetaryConfig) this.marsIntegrator).obliquity);
            cache.put(body, data);
         }
         return data;
      } finally {
         lock.unlock();
      }
   }

   /**
    * Reached from getEclipticPosition and computeAngularDiameter; the lock reentry keeps these
    * nested calls from blocking.
    */
   public final ObserverSite getBodyPosition(CelestialBody body) throws EphemerisException {
      ReentrantLock lock = this.lock;
      try {
         lock.lock();
         HashMap cache = this.bodyPositionCache;
         ObserverSite position = (ObserverSite) cache.get(body);
         if (position == null) {
            position = this.computeBodyPosition(body);
            cache.put(body, position);
         }
         return position;
      } finally {
         lock.unlock();
      }
   }

   // True when the illuminated fraction grows over the next minute.
   public final boolean isWaxing(CelestialBody body) throws EphemerisException {
      ReentrantLock lock = this.lock;
      try {
         lock.lock();
         HashMap cache = this.waxingCache;
         Boolean waxing = (Boolean) cache.get(body);
         if (waxing == null) {
            // The current fraction comes from this instance's cache; the later one comes from a
            // new calculator with its own caches and lock.
            double current = this.getIllumination(body);
            // 60000 ms / 3.6e6 ms per hour / 24 hours per day ≈ 0.000694 days, one minute, for the
            // same model and site. An equal fraction counts as not waxing.
            waxing = new PlanetCalculator(((JulianTime) this.time).plusDays(3, 60000L / 3.6E06 / 24.0), (BasicEphemeris) this.model, this.site)
                  .getIllumination(body) > current;
            cache.put(body, waxing);
         }
         return waxing;
      } finally {
         lock.unlock();
      }
   }
}
