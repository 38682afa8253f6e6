package app.tasks;

import android.os.Handler;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.handlers.RefreshTask;

import com.dalritix.marsskywheel.ui.activity.SettingsActivity;

import h0.t_2;
import h0.v_2;

/**
 * Runnable that enables or disables the Darian day names preference when the setting screen is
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
      v_2 pm = this.activity.settingsFragment.V;
      Preference pref = null;
      // The preference manager or its screen may still be null before the fragment is created, in
      // which case nothing changes.
      if(pm != null) {
         PreferenceGroup screen = pm.g;
         if(screen != null) {
            pref = screen.F("pref_darian_day_names");
         }
      }

      if(pref != null) {
         boolean old = pref.v;
         boolean en = this.enabled;
         if(old != en) {
            pref.v = en;
            t_2 groupAdapter = pref.F;
            if(groupAdapter != null) {
               Handler handler = groupAdapter.h;
               RefreshTask refreshTask = groupAdapter.i;
               // The pending refresh is removed before it is posted again, so repeated changes
               // queue only one refresh.
               handler.removeCallbacks(refreshTask);
               handler.post(refreshTask);
            }
         }
      }

   }
}
