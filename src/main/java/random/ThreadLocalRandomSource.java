package random;

import checks.NullChecks;

import randomsource.RandomSourceBase;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Random source backed by the current thread's {@link ThreadLocalRandom}.
 */
public final class ThreadLocalRandomSource extends RandomSourceBase {

    // ------------------------------------------------------------------ Public Methods
    @Override
    public final Random createRandom() {
        var random = ThreadLocalRandom.current(); // Returns the current thread's ThreadLocalRandom.
        // Fails fast if current() ever yields null instead of passing null on to callers.
        NullChecks.checkExpressionValue(random, "current()");
        return random;
    }
}
