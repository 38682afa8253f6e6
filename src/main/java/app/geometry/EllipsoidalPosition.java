package app.geometry;

public final class EllipsoidalPosition extends ObserverSite
{
    public final Angle normalizedLongitude;
    public final Angle geographicLatitude;

    /**
     * Constructor from longitude, latitude and height.
     * <p/>
     * The given geocentric angles, longitude & latitude, represent the arc from the prime-meridian
     * and the center of earth, respectively. In the other hand, they provide the
     * <strong><em>geographic position</em></strong> when seen by an observer on the surface.
     * <p/>
     * The longitude is kept in the range (-180°,180°] increasing to the east.
     *
     * @param _longitude Terrain or observer position angle. Angular position of the observer, when
     * the terrain is seen from the geocenter.
     *
     * @param _latitude A geographical latitude as given by a ellipsoid geodesic.
     *
     * @param _height Terrain height related to a terrestrial ellipsoid
     *
     * @param _spheroid Ellipsoid whose flattening converts the latitude
     */   
    public EllipsoidalPosition(Angle _longitude, Angle _latitude, Distance _height, Ellipsoid _spheroid)
    {
        // Longitude is folded into (-180°, 180°], so 270° becomes -90° and 180° stays. The passed
        // latitude's tangent is the given tangent divided by (1 - f)².
        super((_longitude.normalize().getDegrees() <= 180) ? _longitude.normalize()
              : new Angle(_longitude.normalize().getDegrees() - 360.0, true) ,
              Angle.atan2(_latitude.sin(), (_latitude.cos() * ((1 - _spheroid.flattening) * (1 - _spheroid.flattening)))),
              _height);
        // Keeps the [0°, 360°) form, unlike the folded longitude passed to the superclass.
        normalizedLongitude = (_longitude.normalize());
        geographicLatitude  = _latitude;
    }
}
