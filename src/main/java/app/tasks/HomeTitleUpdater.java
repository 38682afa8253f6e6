package app.tasks;

import com.dalritix.marsskywheel.ui.activity.HomeActivity;

/**
 * Runnable that writes four title strings into the home activity's header views; it must run on
 * the main thread because it touches views.
 */
public final class HomeTitleUpdater implements Runnable {
   public final HomeActivity activity;
   public final String nameText;
   public final String detailText;
   public final String timeText;
   public final String distanceText;


   public HomeTitleUpdater(HomeActivity activity, String nameText, String detailText, String timeText, String distanceText) {
      this.activity = activity;
      this.nameText = nameText;
      this.detailText = detailText;
      this.timeText = timeText;
      this.distanceText = distanceText;
   }

   @Override
   public final void run() {
      this.activity.nameText.setText(this.nameText);
      this.activity.detailText.setText(this.detailText);
      this.activity.timeText.setText(this.timeText);
      this.activity.distanceText.setText(this.distanceText);
   }
}
