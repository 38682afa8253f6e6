/*
 * Adds nothing, so it creates DefaultEngine instances exactly as EngineFactory does.
 */
package legacy;

import engine.EngineFactory;

public class LegacyEngineFactory extends EngineFactory {

}
