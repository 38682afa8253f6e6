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
      this.activity.detailLabel1.setText(this.nameText);
      this.activity.detailLabel2.setText(this.detailText);
      this.activity.detailLabel3.setText(this.timeText);
      this.activity.detailLabel4.setText(this.distanceText);
   }
}
