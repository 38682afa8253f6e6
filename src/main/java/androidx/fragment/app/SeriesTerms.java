package androidx.fragment.app;

/**
 * Adds one periodic term to a running sum, as the lunar and nutation series do: each method returns
 * sum plus (or minus) coefficient times the sine or cosine of the argument, in radians.
 */
public final class SeriesTerms {

    /**
     * Each method only returns a new sum and changes nothing, so a series is built by passing each
     * result into the next call.
     */
    public static double addSinTerm(double argument, double coefficient, double sum) {
        return sum + coefficient * Math.sin(argument);
    }

    public static double subtractSinTerm(double argument, double coefficient, double sum) {
        return sum - coefficient * Math.sin(argument);
    }

    /**
     * The angles are added before the sine is taken: sin(first + second), not sin(first) +
     * sin(second).
     */
    public static double addSinOfSumTerm(double first, double second, double coefficient, double sum) {
        return sum + coefficient * Math.sin(first + second);
    }

    public static double subtractSinOfSumTerm(double first, double second, double coefficient, double sum) {
        return sum - coefficient * Math.sin(first + second);
    }

    /**
     * Swapping first and second flips the sign of this term.
     */
    public static double addSinOfDifferenceTerm(double first, double second, double coefficient, double sum) {
        return sum + coefficient * Math.sin(first - second);
    }

    public static double addCosTerm(double argument, double coefficient, double sum) {
        return sum + coefficient * Math.cos(argument);
    }
}
