package app.geometry;

import common.Triple;

public class SphericalState extends Triple
{
    public SphericalState(Angle _longitude, Angle _latitude, Distance _distance)
    {
        super(_longitude, _latitude, _distance);
    }

    /**
     * The Distance form passes latitude before longitude, unlike the Angle form.
     */
    public SphericalState(Distance _latitude, Distance _longitude, Distance _distance)
    {
        super( _latitude, _longitude, _distance);
    }
}
