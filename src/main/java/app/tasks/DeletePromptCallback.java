package app.tasks;

import com.dalritix.marsskywheel.ui.activity.PlacesActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The callback of the places screen's delete prompt.
 */
public final class DeletePromptCallback extends Snackbar.Callback {
   public final PlacesActivity activity;


   public DeletePromptCallback(PlacesActivity activity) {
      this.activity = activity;
   }

   /**
    * The callback of the delete prompt: whether the prompt was acted on, swiped away or
    * dismissed, the delete is no longer pending; a prompt already replaced by a newer one
    * changes nothing.
    */
   @Override
   public final void onDismissed(Snackbar bar, int event) {
      // The same lock guards snackbar and deletePending on the activity.
      final ReentrantLock lock = activity.lock;
      lock.lock();
      try {
         // Compared by identity: only the prompt still current clears the pending delete.
         if (activity.snackbar == bar) {
            activity.deletePending = false;
            activity.snackbar = null;
         }
      } finally {
         lock.unlock();
      }
   }
}
