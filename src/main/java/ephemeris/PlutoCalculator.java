package ephemeris;

import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.SphericalState;

/**
 * Pluto's heliocentric position from the periodic terms of PlutoSeries (Meeus, Astronomical
 * Algorithms, chapter 37, with the constant parts of the pluto module of the astronomia package
 * 4.3.0), valid for 1885-2099. The series gives the mean ecliptic and equinox of J2000; the result
 * is precessed to the ecliptic and equinox of date (Meeus 21.5 and 21.7, as in astronomia's
 * precess module) like the VSOP87D planets.
 */
public final class PlutoCalculator implements BodyEphemeris {

    @Override
    public SphericalState positionAt(double jde) {
        // Julian centuries from J2000.0 (JDE 2451545.0).
        double centuries = (jde - 2451545.0) / 36525.0;
        // The series' constant parts; the mean longitude drifts 144.96 degrees per century.
        double longitude = 238.958116 + 144.96 * centuries;
        double latitude = -3.908239;
        double radius = 40.7241346;
        for (PlutoTerm term : new PlutoSeries(centuries).terms) {
            double sin = term.angle.sin();
            double cos = term.angle.cos();
            // Longitude and latitude coefficients count millionths of a degree, radius ones
            // ten-millionths of an astronomical unit.
            longitude += (term.lonSin * sin + term.lonCos * cos) / 1E06;
            latitude += (term.latSin * sin + term.latCos * cos) / 1E06;
            radius += (term.distSin * sin + term.distCos * cos) / 1E07;
        }
        double lambda = Math.toRadians(longitude);
        double beta = Math.toRadians(latitude);
        // Precession of the ecliptic from J2000 to the date (arcseconds, then radians).
        double eta = Math.toRadians(centuries * (47.0029 + centuries * (-0.03302 + centuries * 0.00006)) / 3600.0);
        double node = Math.toRadians(174.876384 + centuries * (-869.8089 + centuries * 0.03536) / 3600.0);
        double general = Math.toRadians(centuries * (5029.0966 + centuries * (1.11113 - centuries * 0.000006)) / 3600.0);
        // a, b and c rotate the J2000 direction onto the ecliptic of date; the new longitude is
        // general + node − atan2(a, b).
        double a = Math.cos(eta) * Math.cos(beta) * Math.sin(node - lambda) - Math.sin(eta) * Math.sin(beta);
        double b = Math.cos(beta) * Math.cos(node - lambda);
        double c = Math.cos(eta) * Math.sin(beta) + Math.sin(eta) * Math.cos(beta) * Math.sin(node - lambda);
        // normalize keeps the longitude in one turn; asin already keeps the latitude within ±90
        // degrees.
        return new SphericalState(new Angle(general + node - Math.atan2(a, b), false).normalize(),
                new Angle(Math.asin(c), false), new Distance(radius, DistanceUnit.ASTROUNITS));
    }
}
