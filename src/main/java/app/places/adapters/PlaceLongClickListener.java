/*
 * Long-press handler for place rows. It reads the PlaceEntry that binding stored in the row's tag
 * and, only while the list is in SELECT mode, asks the list's action listener to open the editor
 * for that entry's place.
 */
package app.places.adapters;

import com.dalritix.marsskywheel.R;
import android.view.View;

import app.editing.ListMode;

import app.entries.PlaceEntry;

import actions.PlaceActionListener;

import com.dalritix.marsskywheel.ui.view.PlacesListView;

public final class PlaceLongClickListener implements View.OnLongClickListener {
   public final PlacesAdapter adapter;


   public PlaceLongClickListener(PlacesAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final boolean onLongClick(View v) {
      PlacesAdapter adapter = this.adapter;
      Object tag = v.getTag(R.id.place_entry_tag);
      // A missing tag, or a tag of another type, does nothing but still consumes the press.
      if (tag instanceof PlaceEntry) {
         PlacesListView view = adapter.view;
         PlaceEntry row = (PlaceEntry) tag;
         synchronized (view.adapter) {
            if (view.mode == ListMode.SELECT) {
               PlaceActionListener listener = view.onPlaceActionedListener;
               if (listener != null) {
                  listener.openEditor(row.place);
               }
            }
         }
      }
      // Returning true consumes the long press, so no ordinary click follows it.
      return true;
   }
}
