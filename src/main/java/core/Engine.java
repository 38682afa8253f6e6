package core;

/**
 * What an EngineFactory creates. Its callers only create one, so it declares nothing.
 */
public interface Engine {
}
