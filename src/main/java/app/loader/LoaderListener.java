package app.loader;

/**
 * LoaderCallbacks under the name the list fragments implement.
 */
public interface LoaderListener extends LoaderCallbacks {
}
