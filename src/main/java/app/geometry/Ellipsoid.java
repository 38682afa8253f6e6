/*
 * Models a reference ellipsoid from its two semi-axes and turns an observer site's longitude,
 * latitude and height into geocentric Cartesian kilometres. It does this by scaling with the
 * prime-vertical radius of curvature.
 */
package app.geometry;

public class Ellipsoid
{
    public final double flattening;
    public final Distance semiMajorAxis, semiMinorAxis;

    public Ellipsoid(Distance aAxis, Distance bAxis)
    {
        semiMajorAxis = aAxis;
        semiMinorAxis = bAxis;
        // Flattening is (a - b) / a, with both axes in kilometres; for example, a 6378.137 and b
        // 6356.752 give about 0.00335.
        flattening    = ((aAxis.subtract(bAxis)).divide(aAxis));
    }


    /*
     * @return Absolute x, y & z coordinates, or null without a position.
     */
    public final StateVector toCartesian(ObserverSite site)
    {
        if (site == null)
        {
            return null;
        }

        // The site must hold Angles first and second and a Distance third; a site built from three
        // Distances fails these casts.
        Angle phi       = (Angle) site.second;
        double sinPhi   = phi.sin();
        double cosPhi   = phi.cos();
        Angle lambda    = (Angle) site.first;
        double sinLambd = lambda.sin();
        double cosLambd = lambda.cos();

        DistanceUnit u = DistanceUnit.KILOMETRES;
        double aa = semiMajorAxis.convertTo(u);
        double bb = semiMinorAxis.convertTo(u);
        double ee = Math.sqrt((aa * aa) - (bb * bb)) / aa;
        double h  = ((Distance) site.third).convertTo(u);
        // Prime-vertical radius N = a / sqrt(1 - e² sin²φ), which equals a at the equator and
        // grows toward the poles.
        double Nphi = aa / Math.sqrt(1 - (ee * ee  * sinPhi * sinPhi));

        return new StateVector(new Distance((Nphi + h) * cosPhi * cosLambd, u), 
                               new Distance((Nphi + h) * cosPhi * sinLambd, u),
                   new Distance(((1 - (ee * ee)) * Nphi + h) * sinPhi, u));
    }
}
