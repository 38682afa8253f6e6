package core;

/**
 * The engine an EngineFactory creates when nothing more specific is asked for.
 */
public class DefaultEngine implements Engine {
}
