package androidx.fragment.app;

/**
 * The short names under which the lunar series and the aberration call the SeriesTerms steps.
 */
public final class U_2 {

    public static double d(double argument, double coefficient, double sum) {
        return SeriesTerms.addSinTerm(argument, coefficient, sum);
    }

    public static double j(double argument, double coefficient, double sum) {
        return SeriesTerms.subtractSinTerm(argument, coefficient, sum);
    }

    public static double e(double first, double second, double coefficient, double sum) {
        return SeriesTerms.addSinOfSumTerm(first, second, coefficient, sum);
    }

    public static double k(double first, double second, double coefficient, double sum) {
        return SeriesTerms.subtractSinOfSumTerm(first, second, coefficient, sum);
    }

    public static double m(double first, double second, double coefficient, double sum) {
        return SeriesTerms.addSinOfDifferenceTerm(first, second, coefficient, sum);
    }

    public static double l(double argument, double coefficient, double sum) {
        return SeriesTerms.addCosTerm(argument, coefficient, sum);
    }

    /**
     * The short name under which TransitionValues joins two pieces of its text.
     */
    public static String h(String first, String second) {
        return first + second;
    }
}
