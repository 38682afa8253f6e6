/*
 * Searches a time interval for the moment when the second component of the body's horizontal
 * position, as PlanetCalculator returns it, reaches the target angle while rising (mode 0) or
 * falling (any other mode). findEvent takes a pair of times, samples the angle at both ends, and
 * decides from where each end lies relative to the target and from one-second trend checks. An
 * interval whose ends lie on the same side but turn toward each other is halved recursively. Once
 * an interval is shorter than half a second, findMidpointEvent accepts its midpoint only if it is
 * within one arcminute of the target. Results are EventResult codes, and an accepted time is
 * wrapped in a Matrix3.
 */
package app.astro;

import app.ephemeris2.CelestialBody;
import app.ephemeris2.EphemerisException;
import app.coordinator.Matrix3;
import app.geometry.Angle;
import app.geometry.ObserverSite;
import astro.planets.PlanetCalculator;
import app.search.EventFinder;
import app.search.EventResult;
import app.search.ResultState;
import app.search.SearchException;
import time.JulianTime;

import ephemeris.BasicEphemeris;

/**
 * Finds when the object's position crosses the target while increasing
 * (mode == 0) or while decreasing (any other mode).
 */
public class ObjectSearcher extends EventFinder
{
  public final int mode;
  public final CelestialBody body;
  public final ObserverSite observer;
  public final Angle target;
  public final BasicEphemeris ephemeris;

  public ObjectSearcher(CelestialBody body, ObserverSite observer,
      Angle target, BasicEphemeris ephemeris, int mode)
  {
    this.mode = mode;
    this.body = body;
    this.observer = observer;
    this.target = target;
    this.ephemeris = ephemeris;
  }

  /**
   * Every accepted time from findEvent and findMidpointEvent goes through here, so all hits share
   * the same codes 3 and 2 and the same Matrix3 wrapping.
   */
  public static EventResult createEventAt(JulianTime time)
  {
    Matrix3 hit = new Matrix3(4, time);
    return new EventResult(3, 2, hit);
  }

  /**
   * Code 2 is the value findEvent checks after searching the first half of a split interval, to
   * decide whether to search the second half too.
   */
  public static EventResult createEmptyResult()
  {
    return new EventResult(2);
  }

  @Override
  public double getTolerance()
  {
    return 0.4;
  }

  @Override
  public final ResultState createSeedResult()
  {
    return new ResultState(1, null);
  }

  /**
   * A fresh PlanetCalculator is built on each call, so every sample costs one ephemeris
   * evaluation. EphemerisException is rethrown as SearchException carrying only its message.
   */
  public final Angle getAltitude(JulianTime time)
  {
    try {
        return (Angle)new PlanetCalculator(time, ephemeris, observer)
            .getHorizontalPosition(body).second;
    } catch (EphemerisException ee) {
        throw new SearchException(ee.getMessage());
    }

  }

  // Compares against the position one second later
  public final boolean isIncreasing(JulianTime time, Angle altitude)
  {
    // 1.0 / 86400.0 of a day is one second. The comparison is strict, so two equal samples give
    // false here and in isDecreasing.
    Angle later = getAltitude(time.plusDays(3, 1.0 / 86400.0));
    return later.getDegrees() > altitude.getDegrees();
  }

  // Compares against the position one second later
  public final boolean isDecreasing(JulianTime time, Angle altitude)
  {
    Angle later = getAltitude(time.plusDays(3, 1.0 / 86400.0));
    return later.getDegrees() < altitude.getDegrees();
  }

  public final EventResult findMidpointEvent(JulianTime date1, JulianTime date2)
  {
    // Adds half the day difference to date1. For ends 0.4 seconds apart, the midpoint sits 0.2
    // seconds after date1.
    JulianTime middleDate = date1.plusDays(3, (date2.julianDay(3) - date1.julianDay(3)) / 2);
    boolean result = false;

    switch (mode) {
    case 0:
      Angle middleAltitude = getAltitude(middleDate);
      // Degrees times 60 gives arcminutes: 0.01 degrees off is 0.6 arcminute and passes, while
      // 0.02 is 1.2 and fails. The direction check, which costs another sample, runs only after
      // this passes.
      result = middleAltitude.subtract(target).abs().getDegrees() * 60 <= 1.0
          ? isIncreasing(middleDate, middleAltitude) : false;
      break;
    default:
      middleAltitude = getAltitude(middleDate);
      result = middleAltitude.subtract(target).abs().getDegrees() * 60 <= 1.0
          ? isDecreasing(middleDate, middleAltitude) : false;
      break;
    }
    return result ? createEventAt(middleDate)
        : new EventResult(2);
  }

  @Override
  public final EventResult findEvent(JulianTime date1, JulianTime date2)
  {
    EventResult result;

    switch (mode) {
    case 0: {
      Angle pos1 = getAltitude(date1);
      double altitude1 = pos1.getDegrees();
      double targetDegrees = target.getDegrees();

      // An exact hit at date1 is accepted only when the direction matches, and date2 is not
      // sampled at all in that case.
      if (altitude1 == targetDegrees) {
        result = isIncreasing(date1, pos1) ? createEventAt(date1) : createEmptyResult();
      } else {
        Angle pos2 = getAltitude(date2);
        double altitude2 = pos2.getDegrees();
        if (altitude2 == targetDegrees) {
          result = isIncreasing(date2, pos2) ? createEventAt(date2) : createEmptyResult();
        } else if (Math.abs(date2.julianDay(3) - date1.julianDay(3)) * 86400 < 0.5) {
          result = findMidpointEvent(date1, date2);
        } else if (altitude1 < targetDegrees && altitude2 > targetDegrees) {
          result = new EventResult(1);
        } else {
          boolean rising1 = isIncreasing(date1, pos1);
          // The falling test runs only when the rising test fails, because the strict comparisons
          // can't both be true; this skips one ephemeris sample.
          boolean falling1 = !rising1 && isDecreasing(date1, pos1);
          boolean rising2 = isIncreasing(date2, pos2);
          boolean falling2 = !rising2 && isDecreasing(date2, pos2);
          // Both ends on the same side but turning: the target may be touched in between
          if (altitude1 < targetDegrees && altitude2 < targetDegrees && rising1 && falling2
              || altitude1 > targetDegrees && altitude2 > targetDegrees && falling1 && rising2) {
            // The earlier half is searched first and its result is kept unless it is code 2, so
            // the earlier of two touches wins.
            JulianTime middleDate = date1.plusDays(3, (date2.julianDay(3) - date1.julianDay(3)) / 2.0);
            result = findEvent(date1, middleDate);
            if (result.status == 2) {
              result = findEvent(middleDate, date2);
            }
          } else {
            // Both ends are on the same side with no turn toward the target, or the crossing runs
            // the wrong way for this mode (for example, above then below in mode 0).
            result = createEmptyResult();
          }
        }
      }
      break;
    }
    default: {
      Angle pos1 = getAltitude(date1);
      double altitude1 = pos1.getDegrees();
      double targetDegrees = target.getDegrees();

      // Mirrors the mode 0 branch with the direction checks swapped. The same-side turning test is
      // identical, because a touch can come from either side.
      if (altitude1 == targetDegrees) {
        result = isDecreasing(date1, pos1) ? createEventAt(date1) : createEmptyResult();
      } else {
        Angle pos2 = getAltitude(date2);
        double altitude2 = pos2.getDegrees();
        if (altitude2 == targetDegrees) {
          result = isDecreasing(date2, pos2) ? createEventAt(date2) : createEmptyResult();
        } else if (Math.abs(date2.julianDay(3) - date1.julianDay(3)) * 86400 < 0.5) {
          result = findMidpointEvent(date1, date2);
        } else if (altitude1 > targetDegrees && altitude2 < targetDegrees) {
          result = new EventResult(1);
        } else {
          boolean rising1 = isIncreasing(date1, pos1);
          boolean falling1 = !rising1 && isDecreasing(date1, pos1);
          boolean rising2 = isIncreasing(date2, pos2);
          boolean falling2 = !rising2 && isDecreasing(date2, pos2);
          // Both ends on the same side but turning: the target may be touched in between
          if (altitude1 < targetDegrees && altitude2 < targetDegrees && rising1 && falling2
              || altitude1 > targetDegrees && altitude2 > targetDegrees && falling1 && rising2) {
            JulianTime middleDate = date1.plusDays(3, (date2.julianDay(3) - date1.julianDay(3)) / 2.0);
            result = findEvent(date1, middleDate);
            if (result.status == 2) {
              result = findEvent(middleDate, date2);
            }
          } else {
            result = createEmptyResult();
          }
        }
      }
      break;
    }
    }
 return result;
  }
}
