/*
 * Keeps a LoaderList of LoaderInfo entries and, when the ViewModel is cleared, tears each one
 * down. Its loader is cancelled and marked abandoned, its observer is detached, and the loader is
 * unbound from its LiveData with its flags reset. The list is emptied afterwards.
 */
package app.loader;

import app.collection.LoaderList;
import app.events.EventLoader;
import app.observer.ObserverWrapper;

import androidx.lifecycle.ViewModel;

public final class LoaderViewModel extends ViewModel {
    public final LoaderList loaders = new LoaderList();
    public boolean cleared = false;

    @Override // androidx.lifecycle.L_2
    public final void onCleared() {
        LoaderList loaderList = this.loaders;
        int size = loaderList.size;
        for (int i = 0; i < size; i++) {
            // Each entry must still be the loader's bound LoaderInfo; otherwise an exception stops
            // the loop and leaves the later entries untouched.
            LoaderInfo loaderInfo = (LoaderInfo) loaderList.items[i];
            EventLoader eventLoader = loaderInfo.loader;
            eventLoader.cancel();
            // Marked abandoned before the observer is removed so no result is passed on during
            // teardown.
            eventLoader.abandoned = true;
            ObserverWrapper observerWrapper = loaderInfo.pendingData;
            if (observerWrapper != null) {
                loaderInfo.removeObserver(observerWrapper);
                // Only an observer that was still active is told to cancel, and the wrapped
                // observer must implement LoaderCallbacks or the cast fails.
                if (observerWrapper.active) {
                    ((LoaderCallbacks) observerWrapper.observer).cancel();
                }
            }
            LoaderInfo eventLoader2 = eventLoader.resultLiveData;
            if (eventLoader2 == null) {
                throw new IllegalStateException("No listener register");
            }
            if (eventLoader2 != loaderInfo) {
                throw new IllegalArgumentException("Attempting to unregister the wrong listener");
            }
            eventLoader.resultLiveData = null;
            if (observerWrapper != null) {
                boolean z = observerWrapper.active;
            }
            eventLoader.reset = true;
            eventLoader.started = false;
            eventLoader.abandoned = false;
            eventLoader.cancelledBeforeStart = false;
        }
        int i2 = loaderList.size;
        Object[] objArr = loaderList.items;
        // Slots are nulled so the list no longer holds the entries, while the array's capacity is
        // kept.
        for (int i3 = 0; i3 < i2; i3++) {
            objArr[i3] = null;
        }
        loaderList.size = 0;
    }
}
