/*
 * Finds when the Sun's ecliptic longitude, computed through MarsEphemeris, reaches the target
 * angle. getSolarLongitude produces the longitude for one time, and findEvent compares two such
 * samples to see whether the target lies on the forward arc between them. A target within half an
 * arcsecond of either end yields that end's time, a target strictly between the ends yields code
 * 1, and otherwise the result is code 2.
 */
package app.astro;

import app.ephemeris2.CelestialBody;
import app.ephemeris2.EphemerisException;
import app.coordinator.Matrix3;
import app.geometry.Angle;
import app.ui3.Illumination;
import app.geometry.SphericalState;
import astro.coords.MarsEphemeris;
import model.PlanetaryConfig;
import app.search.EventFinder;
import app.search.EventResult;
import app.search.ResultState;
import app.search.SearchException;
import time.JulianTime;

import ephemeris.BasicEphemeris;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Finds when the Sun's position passes the target angle.
 */
public final class SolarLongitudeSearcher extends EventFinder
{
  public final BasicEphemeris ephemeris;
  public final Angle target;

  public SolarLongitudeSearcher(Angle target, BasicEphemeris ephemeris)
  {
    this.target = target;
    this.ephemeris = ephemeris;
  }

  @Override
  public final ResultState createSeedResult()
  {
    return new ResultState(1, null);
  }

  @Override
  public final double getTolerance()
  {
    return 300.0;
  }

  public final Angle getSolarLongitude(JulianTime when)
  {
    try {
      // A new MarsEphemeris is built per call. Its frameCache is read and filled while its
      // cacheLock is held, so the lookup and the insertion of a new Sun entry happen as one step
      // for any code holding that lock.
      MarsEphemeris marsEphemeris = new MarsEphemeris(when, ephemeris);
      CelestialBody sun = CelestialBody.SUN;
      ReentrantLock lock = (ReentrantLock) marsEphemeris.cacheLock;
      SphericalState sunPosition;
      lock.lock();
      try {
        HashMap positions = (HashMap) marsEphemeris.frameCache;
        sunPosition = (SphericalState) positions.get(sun);
        if (sunPosition == null) {
          // On a cache miss, the Sun's coordinates are converted to ecliptic form using the
          // integrator's obliquity; the first component of the result is the longitude returned.
          sunPosition = Illumination.toEcliptic(marsEphemeris.getCoordinates(sun),
              ((PlanetaryConfig) marsEphemeris.marsIntegrator).obliquity);
          positions.put(sun, sunPosition);
        }
      } finally {
        lock.unlock();
      }
      return (Angle) sunPosition.first;
    } catch (EphemerisException ee) {
      throw new SearchException(ee.getMessage());
    }
  }

  @Override
  public final EventResult findEvent(JulianTime date1, JulianTime date2)
  {
    Angle longitude1 = getSolarLongitude(date1);
    Angle longitude2 = getSolarLongitude(date2);

    // Whether the target lies on the forward arc from longitude1 to longitude2
    boolean passed = false;
    if (longitude1 != null && longitude2 != null) {
      double start = longitude1.radians;
      // Both offsets are measured from longitude1 and normalized before comparing. For example,
      // longitude1 100°, target 101° and longitude2 102° give 1° < 2°, so passed is true.
      Angle toTarget = new Angle(target.radians - start, false).normalize();
      Angle toEnd = new Angle(longitude2.radians - start, false).normalize();
      passed = toTarget.radians < toEnd.radians;
    }
    // A target exactly equal to longitude2 still goes on, because the strict comparison above does
    // not count a target sitting on the end.
    if (!passed && !target.equals(longitude2))
      return new EventResult(2);


    // Degrees times 3600 gives arcseconds. Within 0.5 of longitude1 returns date1; otherwise
    // within 0.5 of longitude2 returns date2; otherwise code 1, because the target lies strictly
    // inside the arc.
    return (target.subtract(longitude1).abs()
        .getDegrees() * 3600.0 <= 0.5) ?
            new EventResult(3, 2, new Matrix3(4, date1)) :
              (target.subtract(longitude2).abs()
                  .getDegrees() * 3600.0 <= 0.5) ?
                      new EventResult(3, 2, new Matrix3(4, date2)) :
                        new EventResult(1);
  }
}
