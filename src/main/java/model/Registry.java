package model;

import astro.coords.SharedState;

/**
 * The engine parts the whole process shares: DEFAULT holds the components of the shared
 * ephemeris (SharedState.instance).
 */
public final class Registry {
    /**
     * Built when the class loads, so SharedState.instance must already exist.
     */
    public static final Registry DEFAULT = new Registry(SharedState.instance);

    public final SharedState state;
    public final Components components;

    public Registry(SharedState state) {
        this.state = state;
        this.components = new Components(state.ephemeris);
    }
}
