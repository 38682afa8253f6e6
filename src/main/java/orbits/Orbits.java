package orbits;

import app.places.BodyType;
import elements.OrbitElements;

/**
 * The planetary orbits the app knows: Mars's only.
 */
public final class Orbits {

    private Orbits() {
    }

    /**
     * The orbit of a body; any body but Mars throws IllegalArgumentException.
     */
    public static OrbitElements of(BodyType body) {
        // A null body also throws here, since null differs from MARS.
        if (body != BodyType.MARS) {
            throw new IllegalArgumentException("No orbital elements for " + body);
        }
        return new OrbitElements(body);
    }
}
