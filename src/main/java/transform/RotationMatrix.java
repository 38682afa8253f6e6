package transform;

import app.coordinator.Matrix3;
import app.geometry.Angle;
import time.JulianTime;

/**
 * A 4x4 matrix (tag 6) that rotates or shifts homogeneous vectors: a rotation by an angle about
 * one axis, counter-clockwise seen from the positive end of the axis; a translation; or the
 * precession of the mean equator between J2000 and a date.
 */
public class RotationMatrix extends Matrix3 {

    public RotationMatrix(int tag) {
        super(tag);
    }

    /**
     * A rotation about axis 1 (x), 2 (y) or 3 (z).
     */
    public RotationMatrix(int axis, Angle angle) {
        super(6);
        double cos = angle.cos();
        double sin = angle.sin();
        double[][] matrix = (double[][]) value;
        // The other two axes in cyclic order: axis 1 gives (y, z), axis 2 gives (z, x), axis 3
        // gives (x, y). Keeping this order makes the turn counter-clockwise. The axis must be 1, 2
        // or 3, or the indices fall outside the matrix.
        int first = axis % 3;
        int second = (axis + 1) % 3;
        int along = axis - 1;
        matrix[along][along] = 1.0;
        matrix[first][first] = cos;
        matrix[first][second] = -sin;
        matrix[second][first] = sin;
        matrix[second][second] = cos;
        // Setting w's diagonal to 1 keeps the homogeneous coordinate unchanged, so points stay
        // points.
        matrix[3][3] = 1.0;
    }

    /**
     * A translation by (dx, dy, dz), in kilometres.
     */
    public RotationMatrix(double dx, double dy, double dz) {
        super(6);
        double[][] matrix = (double[][]) value;
        for (int index = 0; index < 4; index++) {
            matrix[index][index] = 1.0;
        }
        // The shift sits in the fourth column, so it is scaled by w. (10, 20, 30, 1) moved by (1,
        // 2, 3) becomes (11, 22, 33, 1).
        matrix[0][3] = dx;
        matrix[1][3] = dy;
        matrix[2][3] = dz;
    }

    /**
     * The precession of the mean equator and equinox (IAU 1976: Lieske's angles zeta, z and
     * theta, as in Meeus, Astronomical Algorithms, chapter 21) from J2000 to the date, or from the
     * date back to J2000 when toJ2000 is true.
     */
    public RotationMatrix(JulianTime epoch, boolean toJ2000) {
        super(6);
        // Julian centuries of TT since J2000.0 (JD 2451545.0). For example, JD 2469807.5 gives
        // 0.5.
        double centuries = (epoch.julianDay(3) - 2451545.0) / 36525.0;
        // The three angles are in arcseconds and are divided by 3600 below to get degrees.
        double zeta = centuries * (2306.2181 + centuries * (0.30188 + centuries * 0.017998));
        double z = centuries * (2306.2181 + centuries * (1.09468 + centuries * 0.018203));
        double theta = centuries * (2004.3109 + centuries * (-0.42665 - centuries * 0.041833));
        // The product order R3(z)·R2(-theta)·R3(zeta) matters, because rotations about different
        // axes do not commute.
        Matrix3 precession = new RotationMatrix(3, new Angle(z / 3600.0, true))
                .multiply(new RotationMatrix(2, new Angle(-theta / 3600.0, true)))
                .multiply(new RotationMatrix(3, new Angle(zeta / 3600.0, true)));
        double[][] source = (double[][]) precession.value;
        double[][] matrix = (double[][]) value;
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                // A rotation's inverse is its transpose, so the way back to J2000 reads the
                // product with rows and columns swapped.
                matrix[row][column] = toJ2000 ? source[column][row] : source[row][column];
            }
        }
    }
}
