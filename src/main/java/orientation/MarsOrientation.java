package orientation;

import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.StateVector;
import model.PlanetaryConfig;
import time.JulianTime;
import transform.RotationMatrix;

/**
 * The orientation of Mars at one time: the directions of its north pole, of the pole of its
 * orbit and of its vernal equinox as unit vectors in the ICRS (the mean equator of J2000), the
 * angle between its equator and its orbit, and the angle of its prime meridian east of its vernal
 * equinox (the sidereal angle of the prime meridian).
 */
public final class MarsOrientation {
    public final StateVector northPole;
    public final StateVector orbitalPole;
    public final StateVector vernalEquinox;
    public final Angle obliquity;
    public final Angle siderealAngle;

    public MarsOrientation(JulianTime time) {
        PlanetaryConfig config = new PlanetaryConfig(time);
        // toJ2000 takes PlanetaryConfig's mean-equator-of-date vectors into the ICRS frame of the
        // class comment.
        double[][] toJ2000 = (double[][]) new RotationMatrix(time, true).value;
        northPole = rotate(toJ2000, config.poleVector);
        orbitalPole = rotate(toJ2000, config.orbitPoleVector);
        vernalEquinox = rotate(toJ2000, config.equinoxVector);
        // Obliquity and sidereal angle do not depend on the frame, so they pass through unrotated.
        obliquity = config.obliquity;
        siderealAngle = config.rotationAngle;
    }

    /**
     * Matrix times column vector. Results are wrapped as kilometre Distances, though the inputs
     * have unit length.
     */
    static StateVector rotate(double[][] matrix, double[] vector) {
        double[] result = new double[3];
        for (int row = 0; row < 3; row++) {
            result[row] = matrix[row][0] * vector[0] + matrix[row][1] * vector[1] + matrix[row][2] * vector[2];
        }
        DistanceUnit unit = DistanceUnit.KILOMETRES;
        return new StateVector(new Distance(result[0], unit), new Distance(result[1], unit), new Distance(result[2], unit));
    }
}
