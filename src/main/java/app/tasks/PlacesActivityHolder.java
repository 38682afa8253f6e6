package app.tasks;

import com.dalritix.marsskywheel.ui.activity.PlacesActivity;

/**
 * Holds a reference to a PlacesActivity so it can be passed as one object.
 */
public final class PlacesActivityHolder {
   public final PlacesActivity activity;


   public PlacesActivityHolder(PlacesActivity activity) {
      this.activity = activity;
   }
}
