/*
 * Runnable that writes a captured date, calendar note, time and place name into the four title
 * labels of HomeActivity, one label per string.
 */
package app.tasks;

import com.dalritix.marsskywheel.ui.activity.HomeActivity;

public final class HomeTitleUpdater implements Runnable {
   public final HomeActivity activity;
   public final String dateText;
   public final String calendarNote;
   public final String timeText;
   public final String placeName;


   public HomeTitleUpdater(HomeActivity activity, String dateText, String calendarNote, String timeText, String placeName) {
      this.activity = activity;
      this.dateText = dateText;
      this.calendarNote = calendarNote;
      this.timeText = timeText;
      this.placeName = placeName;
   }

   @Override
   public final void run() {
      // The values are fixed when the task is built, so running it later shows those values and
      // not newer ones.
      this.activity.dateLabel.setText(this.dateText);
      this.activity.calendarNoteLabel.setText(this.calendarNote);
      this.activity.timeLabel.setText(this.timeText);
      this.activity.placeLabel.setText(this.placeName);
   }
}
