package loading;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.events.EventLoader;
import app.loader.LoaderCallbacks;
import app.loader.LoaderInfo;
import app.loader.LoaderViewModel;
import app.observer.ObserverWrapper;

/**
 * The loaders of one fragment (the androidx LoaderManager's part, over app.loader): they live in
 * the fragment's LoaderViewModel, so they outlast a re-created view, and deliver their results
 * while the fragment is started.
 */
public final class LoaderManager {
    public final LifecycleOwner owner;
    public final LoaderViewModel loaders;

    public LoaderManager(LifecycleOwner owner, LoaderViewModel loaders) {
        this.owner = owner;
        this.loaders = loaders;
    }

    /** The loaders of a fragment. */
    public static LoaderManager of(Fragment fragment) {
        // The provider returns the fragment's existing LoaderViewModel on later calls, so loaders
        // survive view re-creation.
        return new LoaderManager(fragment, new ViewModelProvider(fragment).get(LoaderViewModel.class));
    }

    /**
     * Starts the loader with this id for the callbacks, making it with callbacks.createLoader() the
     * first time; the callbacks then receive each result (deliverResult) while the owner is
     * started, the last one again when they attach. Returns the loader.
     */
    public EventLoader startLoader(int id, LoaderCallbacks callbacks) {
        LoaderInfo info = (LoaderInfo) loaders.loaders.get(id);
        // Only the first call per id runs createLoader; later calls keep the existing loader.
        if (info == null) {
            info = new LoaderInfo(id, callbacks.createLoader());
            loaders.loaders.put(id, info);
        }
        ObserverWrapper observer = new ObserverWrapper(info.loader, callbacks);
        // The new observer attaches before the old one is removed, so the info is never left
        // without an observer in between.
        info.observe(owner, observer);
        if (info.pendingData != null) {
            info.removeObserver(info.pendingData);
        }
        // Remembered so that the next call for this id can detach this observer.
        info.observer = owner;
        info.pendingData = observer;
        return info.loader;
    }
}
