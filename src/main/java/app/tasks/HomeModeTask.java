/*
 * Runnable that performs one of four home-screen actions chosen by mode: switch to the map view,
 * run the activity's default back handling, wait on the activity lock, or switch to the details
 * view.
 */
package app.tasks;

import app.display.ViewMode;

import app.widgets.skymap.Body;

import com.dalritix.marsskywheel.ui.activity.HomeActivity;

import java.util.concurrent.locks.ReentrantLock;

public final class HomeModeTask implements Runnable {
   public final HomeActivity activity;
   public final int mode;


   public HomeModeTask(HomeActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         Body body = this.activity.fragmentRouter;
         ViewMode mapMode = ViewMode.MAP;
         body.switchTo(mapMode);
         // The chosen mode is also stored in presenter.settings, so it matches what the router
         // shows.
         this.activity.presenter.settings = mapMode;
         return;
      case 1:
         HomeActivity.callSuperOnBackPressed(this.activity);
         return;
      case 2:
         ReentrantLock lock = this.activity.lock;
         // Waits until whoever holds the lock has released it
         try {
            lock.lock();
            return;
         } finally {
            lock.unlock();
         }
      // Any mode other than 0, 1 or 2 switches to the details view.
      default:
         Body detailsBody = this.activity.fragmentRouter;
         ViewMode detailsMode = ViewMode.DETAILS;
         detailsBody.switchTo(detailsMode);
         this.activity.presenter.settings = detailsMode;
      }
   }
}
