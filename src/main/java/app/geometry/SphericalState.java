package app.geometry;

import common.Triple;

public class SphericalState extends Triple
{
    public SphericalState(Angle longitude, Angle latitude, Distance distance)
    {
        super(longitude, latitude, distance);
    }

    /**
     * Converts rectangular x, y and z to longitude, latitude and distance.
     */
    public SphericalState(Distance x, Distance y, Distance z)
    {
        super(x, y, z);
    }
}
