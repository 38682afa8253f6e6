package search;

import elements.OrbitElements;
import ephemeris.BasicEphemeris;

/**
 * Finds when Mars is farthest from the Sun: the PerihelionSearch turn from rising to falling.
 */
public final class AphelionSearch extends PerihelionSearch {

    public AphelionSearch(OrbitElements elements, BasicEphemeris ephemeris) {
        // Mode 1 makes findEvent look for rising turning to falling.
        super(elements, ephemeris, 1);
    }
}
