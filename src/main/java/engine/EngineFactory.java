/*
 * Each createEngine call returns a new DefaultEngine; subclasses may override it.
 */
package engine;

import core.DefaultEngine;
import core.Engine;

public class EngineFactory {
    public Engine createEngine() {
        return new DefaultEngine();
    }
}
