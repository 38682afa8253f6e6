package app.tasks;

import com.dalritix.marsskywheel.ui.activity.PlacesActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds a reference to a PlacesActivity so it can be passed as one object.
 */
public final class PlacesActivityHolder extends Snackbar.Callback {
   public final PlacesActivity activity;


   public PlacesActivityHolder(PlacesActivity activity) {
      this.activity = activity;
   }

   /**
    * The callback of the delete prompt: whether the prompt was acted on, swiped away or
    * dismissed, the delete is no longer pending; a prompt already replaced by a newer one
    * changes nothing.
    */
   @Override
   public final void onDismissed(Snackbar bar, int event) {
      final ReentrantLock l = activity.lock;
      l.lock();
      try {
         if (activity.snackbar == bar) {
            activity.deletePending = false;
            activity.snackbar = null;
         }
      } finally {
         l.unlock();
      }
   }
}
