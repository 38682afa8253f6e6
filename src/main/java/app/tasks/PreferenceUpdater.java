/*
 * Looks up the preference by its key through the settings fragment's preference manager and sets
 * its visibility to the enabled flag.
 */
package app.tasks;


import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;


import com.dalritix.marsskywheel.ui.activity.SettingsActivity;

import androidx.preference.PreferenceManager;

/**
 * Runnable that shows or hides the Darian day names preference when the settings screen is
 * ready.
 */
public final class PreferenceUpdater implements Runnable {
   public final boolean enabled;
   public final SettingsActivity activity;


   public PreferenceUpdater(SettingsActivity activity, boolean enabled) {
      this.activity = activity;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      PreferenceManager pm = this.activity.settingsFragment.getPreferenceManager();
      Preference pref = null;
      // If the manager or the screen is null, or the key is not found, pref stays null and nothing
      // changes.
      if(pm != null) {
         PreferenceGroup screen = pm.getPreferenceScreen();
         if(screen != null) {
            pref = screen.findPreference("pref_darian_day_names");
         }
      }

      if(pref != null) {
         // Visibility is changed only when it differs, so running again with the same flag does
         // nothing.
         if(pref.isVisible() != this.enabled) {
            pref.setVisible(this.enabled);
         }
      }

   }
}
