/*
 * Runnable that updates the home screen with values captured when it is built. Modes 0 and 1 both
 * show a snackbar with a body icon, and mode 2 writes three texts into the sky map header.
 */
package app.tasks;

import com.dalritix.marsskywheel.ui.activity.HomeActivity;

import app.ephemeris.PlaceIcon;

import app.places.BodyType;

import app.ui.SkyMapFragment;

public final class HomeTask implements Runnable {
   public final HomeActivity activity;
   public final Object payload;
   public final String text;
   public final Object extra;
   public final int mode;


   /**
    * Always mode 2; text, payload and extra become the primary, secondary and tertiary sky map
    * texts.
    */
   public HomeTask(HomeActivity activity, String text, String payload, String extra) {
      this.mode = 2;
      this.activity = activity;
      this.text = text;
      this.payload = payload;
      this.extra = extra;
   }

   /**
    * Modes 0 and 1 expect a BodyType payload and a PlaceIcon extra; any other mode casts them to
    * String and fails.
    */
   public HomeTask(HomeActivity activity, BodyType placeType, String text, PlaceIcon icon, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.payload = placeType;
      this.text = text;
      this.extra = icon;
   }

   @Override
   public final void run() {
      Object extra = this.extra;
      Object payload = this.payload;
      String text = this.text;
      HomeActivity activity = this.activity;
      switch (this.mode) {
      case 0:
         activity.showSnackbarWithIcon((BodyType)payload, text, (PlaceIcon)extra);
         return;
      case 1:
         activity.showSnackbarWithIcon((BodyType)payload, text, (PlaceIcon)extra);
         return;
      default:
         // Mode 2 fills the header texts of the sky map
         SkyMapFragment skyMap = activity.mapFragment;
         // mapFragment is used without a null check, so this mode needs the sky map fragment to
         // exist.
         skyMap.primaryText.setText(text);
         skyMap.secondaryText.setText((String)payload);
         skyMap.tertiaryText.setText((String)extra);
      }
   }
}
