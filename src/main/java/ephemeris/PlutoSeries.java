package ephemeris;

import java.util.ArrayList;

import app.geometry.Angle;

/**
 * Periodic series terms, evaluated for a given time.
 */
public final class PlutoSeries {

    /** The series table: three argument multipliers followed by six coefficients per row */
    public final static String[] termTable = {
            "0,0,1,-19799805,19850055,-5452852,-14974862,66865439,68951812", "0,0,2,897144,-4954829,3527812,1672790,-11827535,-332538",
            "0,0,3,611149,1211027,-1050748,327647,1593179,-1438890", "0,0,4,-341243,-189585,178690,-292153,-18444,483220",
            "0,0,5,129287,-34992,18650,100340,-65977,-85431", "0,0,6,-38164,30893,-30697,-25823,31174,-6032",
            "0,1,-1,20442,-9987,4878,11248,-5794,22161", "0,1,0,-4063,-5071,226,-64,4601,4032", "0,1,1,-6016,-3336,2030,-836,-1729,234",
            "0,1,2,-3956,3039,69,-604,-415,702", "0,1,3,-667,3572,-247,-567,239,723", "0,2,-2,1276,501,-57,1,67,-67",
            "0,2,-1,1152,-917,-122,175,1034,-451", "0,2,0,630,-1277,-49,-164,-129,504", "1,-1,0,2571,-459,-197,199,480,-231",
            "1,-1,1,899,-1449,-25,217,2,-441", "1,0,-3,-1016,1043,589,-248,-3359,265", "1,0,-2,-2343,-1012,-269,711,7856,-7832",
            "1,0,-1,7042,788,185,193,36,45763", "1,0,0,1199,-338,315,807,8663,8547", "1,0,1,418,-67,-130,-43,-809,-769",
            "1,0,2,120,-274,5,3,264,-144", "1,0,3,-60,-159,2,17,-126,32", "1,0,4,-82,-29,2,5,-35,-16", "1,1,-3,-36,-29,2,3,-19,-4",
            "1,1,-2,-40,7,3,1,-15,8", "1,1,-1,-14,22,2,-1,-4,12", "1,1,0,4,13,1,-1,5,6", "1,1,1,5,2,0,-1,3,1", "1,1,3,-1,0,0,0,6,-2",
            "2,0,-6,2,0,0,-2,2,2", "2,0,-5,-4,5,2,2,-2,-2", "2,0,-4,4,-7,-7,0,14,13", "2,0,-3,14,24,10,-8,-63,13",
            "2,0,-2,-49,-34,-3,20,136,-236", "2,0,-1,163,-48,6,5,273,1065", "2,0,0,9,-24,14,17,251,149", "2,0,1,-4,1,-2,0,-25,-9",
            "2,0,2,-3,1,0,0,9,-2", "2,0,3,1,3,0,0,-8,7", "3,0,-2,-3,-1,0,1,2,-10", "3,0,-1,5,-3,0,0,19,35", "3,0,0,0,0,1,0,10,3"
    };
    public final ArrayList<PlutoTerm> terms;

    /**
     * centuries is the time argument for the three linear base angles. The table is parsed again on every
     * construction, so each instance holds terms for one time only.
     */
    public PlutoSeries(final double centuries) {
        // the three base arguments at time centuries
        final Angle jupiter = new Angle(34.35 + 3034.9057 * centuries, true).normalize();
        // The base angles, like the series they feed, are in degrees, one pair of constants per
        // body.
        final Angle saturn = new Angle(50.08 + 1222.1138 * centuries, true).normalize();
        final Angle pluto = new Angle(238.96 + 144.96 * centuries, true).normalize();

        // Filled locally and assigned only after every row parses, so a bad row leaves no
        // half-built series.
        final ArrayList<PlutoTerm> parsedTerms = new ArrayList<>();

        // All 43 rows are split and parsed on each construction; terms keep the table order.
        for (int i = 0; i < termTable.length; i++) {
            // Each row needs nine fields: fewer throw ArrayIndexOutOfBoundsException below, extra
            // ones are ignored.
            final String[] term = termTable[i].split(",");
            final int[] values = new int[term.length];

            for (int j = 0; j < term.length; j++) {
                // A non-numeric or out-of-range entry throws NumberFormatException, and the whole
                // series fails to build.
                values[j] = (Integer.valueOf(term[j]));
            }

            // The argument of each term is i*jupiter + j*saturn + k*pluto, normalized. For example, row
            // "2,0,-1" gives 2*jupiter - pluto.
            final Angle angle = jupiter.scale(values[0]).add(saturn.scale(values[1])).add(pluto.scale(values[2])).normalize();
            // The six coefficients stay raw table integers; PlutoCalculator applies the 1E06 and
            // 1E07 scaling.
            parsedTerms.add(new PlutoTerm(angle, values[3], values[4], values[5], values[6], values[7], values[8]));
        }
        terms = parsedTerms;
    }
}
