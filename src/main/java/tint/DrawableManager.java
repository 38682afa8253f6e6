package tint;

import app.alvirio.AlviRioUpdater;
import util.DrawableProvider;

/**
 * Stands for a library internal: the process-wide drawable manager, whose resource manager loads
 * drawables and tints them from the drawable tint table. Callers lock the manager around a load.
 */
public final class DrawableManager {
    private static DrawableManager instance;
    public final DrawableProvider resourceManager;

    private DrawableManager(DrawableProvider resourceManager) {
        this.resourceManager = resourceManager;
    }

    /**
     * The single manager, made on first use with the tint table installed.
     */
    public static synchronized DrawableManager get() {
        // Only the first call builds the manager. Because the method is synchronized, concurrent
        // first calls still end up sharing one instance and one tint table.
        if (instance == null) {
            instance = new DrawableManager(new DrawableProvider(new AlviRioUpdater()));
        }
        return instance;
    }
}
