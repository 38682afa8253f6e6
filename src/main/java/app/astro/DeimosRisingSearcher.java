/*
 * A subclass of ObjectSearcher whose only change is that getTolerance reports 1.0 instead of 0.4;
 * every search step is inherited unchanged.
 */
package app.astro;

import app.ephemeris2.CelestialBody;
import app.geometry.Angle;
import app.geometry.ObserverSite;

import ephemeris.BasicEphemeris;

public final class DeimosRisingSearcher extends ObjectSearcher
{
  public DeimosRisingSearcher(CelestialBody body, ObserverSite observer,
      Angle target, BasicEphemeris ephemeris, int mode)
  {
    super(body, observer, target, ephemeris, mode);
  }

  @Override
  public final double getTolerance()
  {
    return 1.0;
  }
}
