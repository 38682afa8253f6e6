package randomsource;

import java.util.Random;

/**
 * A source of random numbers that hands out the java.util.Random to draw from.
 */
public abstract class RandomSourceBase {
    /**
     * Subclasses choose the Random; this base class adds no seeding or sharing.
     */
    public abstract Random createRandom();
}
