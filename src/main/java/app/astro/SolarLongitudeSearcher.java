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
  public final BasicEphemeris locator;
  public final Angle target;

  public SolarLongitudeSearcher(Angle target, BasicEphemeris locator)
  {
    this.target = target;
    this.locator = locator;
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

  /**
   * The lookup and insert both happen under the cache's lock, so the Sun's position is transformed
   * at most once per positions map.
   */
  public final Angle getSolarLongitude(JulianTime when)
  {
    try {
      MarsEphemeris cache = new MarsEphemeris(when, locator);
      CelestialBody body = CelestialBody.SUN;
      ReentrantLock lock = (ReentrantLock) cache.cacheLock;
      SphericalState data;
      lock.lock();
      try {
        HashMap positions = (HashMap) cache.frameCache;
        data = (SphericalState) positions.get(body);
        if (data == null) {
          data = Illumination.toEcliptic(cache.getCoordinates(body),
              ((PlanetaryConfig) cache.marsIntegrator).obliquity);
          positions.put(body, data);
        }
      } finally {
        lock.unlock();
      }
      return (Angle) data.first;
    } catch (EphemerisException ee) {
      throw new SearchException(ee.getMessage());
    }
  }

  @Override
  public final EventResult findEvent(JulianTime date1, JulianTime date2)
  {
    Angle position1 = getSolarLongitude(date1);
    Angle position2 = getSolarLongitude(date2);

    // Whether the target lies on the forward arc from position1 to position2
    boolean passed = false;
    // Both offsets are normalized, so wrap-around counts. Start 350°, target 5° and end 10° give
    // offsets of 15° and 20°, so passed is true.
    if (position1 != null && position2 != null) {
      double start = position1.radians;
      Angle toTarget = new Angle(target.radians - start, false).normalize();
      Angle toEnd = new Angle(position2.radians - start, false).normalize();
      passed = toTarget.radians < toEnd.radians;
    }
    // An end landing exactly on target also counts as passed.
    if (!passed && !target.equals(position2))
      return new EventResult(2);


    // Within half an arcsecond (degrees × 3600 ≤ 0.5) an end is taken as the hit, with date1
    // checked first. Otherwise code 1 is returned.
    return (target.subtract(position1).abs()
        .getDegrees() * 3600.0 <= 0.5) ?
            new EventResult(3, 2, new Matrix3(4, date1)) :
              (target.subtract(position2).abs()
                  .getDegrees() * 3600.0 <= 0.5) ?
                      new EventResult(3, 2, new Matrix3(4, date2)) :
                        new EventResult(1);
  }
}
