/*
 * Adapter for the editable places list, which is kept sorted by PlaceEntry's natural order after
 * each add or update. Depending on mode, each row shows a radio, a delete or an edit control, and
 * the row whose place equals filter is checked and colored as selected. Mutations change state
 * under the items lock and then call notifyDataSetChanged. The lock is reentrant, so the removal
 * helpers can call one another while holding it. Row clicks go to a ClickListener with code 8, and
 * long presses go to PlaceLongClickListener.
 */
package app.places.adapters;

import com.dalritix.marsskywheel.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.dalritix.marsskywheel.ui.view.PlacesListView;

import java.util.ArrayList;
import java.util.Collections;

import app.location.Place;

import app.editing.ListMode;

import app.entries.PlaceEntry;

import actions.ClickListener;

import app.util.Strings;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PlacesAdapter extends Adapter {
   /**
    * Read under the items lock during binding to decide which row control is shown.
    */
   public ListMode mode;
   /**
    * The selected place. Binding checks the radio of the row whose place equals it, and null
    * selects no row.
    */
   public Place filter;
   public final ArrayList items;
   public final PlacesListView view;


   public PlacesAdapter(PlacesListView view) {
      this.mode = ListMode.SELECT;
      this.filter = null;
      this.items = new ArrayList();
      this.view = view;
   }

   public final void addItem(PlaceEntry entry) {
      ArrayList lock = this.items;
      synchronized(lock) {
         this.items.add(entry);
         // Collections.sort needs PlaceEntry to be Comparable; sorting after each insert keeps
         // list positions in display order.
         Collections.sort(this.items);
      }

      this.notifyDataSetChanged();
   }

   public final void setMode(ListMode mode) {
      ArrayList lock = this.items;
      synchronized(lock) {
         this.mode = mode;
      }

      this.notifyDataSetChanged();
   }

   public final void setSelected(Place place) {
      ArrayList lock = this.items;
      synchronized(lock) {
         this.filter = place;
      }

      this.notifyDataSetChanged();
   }

   public final void clearItems() {
      ArrayList lock = this.items;
      synchronized(lock) {
         this.items.clear();
         this.filter = null;
      }

      this.notifyDataSetChanged();
   }

   /**
    * Returns the first index whose entry's place equals type, or null when nothing matches or type
    * is null; here absence is null, not -1.
    */
   public final Integer indexOfPlace(Place type) {
      if(type == null) {
         return null;
      } else {
         ArrayList lock = this.items;
         synchronized(lock) {
            for(int i = 0; i < this.items.size(); ++i) {
               PlaceEntry entry = (PlaceEntry)this.items.get(i);
               Place place = entry.place;
               if(place != null && type.equals(place)) {
                  return Integer.valueOf(i);
               }
            }

            return null;
         }
      }
   }

   public final void updateItem(PlaceEntry row) {
      ArrayList lock = this.items;
      synchronized(lock) {
         // The row's place must already be in the list, because the index is unboxed without a
         // null check.
         Integer idx = this.indexOfPlace(row.place);
         this.items.set(idx.intValue(), row);
         Collections.sort(this.items);
      }

      this.notifyDataSetChanged();
   }

   public final void removeAt(final int idx) {
      boolean removed = false;
      ArrayList lock = this.items;
      synchronized(lock) {
         // An out-of-range index removes nothing and skips the redraw.
         if(idx >= 0 && idx < this.items.size()) {
            this.items.remove(idx);
            removed = true;
         }
      }

      if(removed) {
         this.notifyDataSetChanged();
      }
   }

   public final void removePlace(Place type) {
      ArrayList lock = this.items;
      synchronized(lock) {
         // Taking the items lock again inside indexOfPlace and removeAt works because Java
         // monitors are reentrant.
         Integer index = this.indexOfPlace(type);
         if(index != null) {
            this.removeAt(index.intValue());
         }
      }
   }

   public final void removeAndSelect(Place removeType, Place selectType) {
      ArrayList lock = this.items;
      synchronized(lock) {
         // The selection change and the removal happen under one hold of the lock, so no bind can
         // see one change without the other.
         this.filter = selectType;
         this.removePlace(removeType);
      }

      this.notifyDataSetChanged();
   }

   public final void replaceItems(Place selected, ArrayList rows) {
      synchronized(this.items) {
         this.filter = selected;
         this.items.clear();
         // rows must not be null. Its entries are copied in as given, without the sort that
         // addItem and updateItem apply.
         this.items.addAll(rows);
      }

      this.notifyDataSetChanged();
   }

   @Override
   public final int getItemCount() {
      ArrayList lock = this.items;
      synchronized(lock) {
         return this.items.size();
      }
   }

   @Override
   public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_row, parent, false);
      itemView.setOnClickListener(new ClickListener(8, this));
      itemView.setOnLongClickListener(new PlaceLongClickListener(this));
      return new RadioRowHolder(itemView);
   }

   @Override
   public final void onBindViewHolder(ViewHolder baseHolder, int index) {
      RadioRowHolder holder = (RadioRowHolder) baseHolder;
      ArrayList lock = this.items;
      synchronized(lock) {
         PlaceEntry entry = (PlaceEntry)this.items.get(index);
         // Only the control for the current mode is shown.
         int radioVisibility = this.mode == ListMode.SELECT?View.VISIBLE:View.GONE;
         holder.radio.setVisibility(radioVisibility);
         int deleteVisibility = this.mode == ListMode.DELETE?View.VISIBLE:View.GONE;
         holder.deleteButton.setVisibility(deleteVisibility);
         int editVisibility = this.mode == ListMode.MODIFY?View.VISIBLE:View.GONE;
         holder.editButton.setVisibility(editVisibility);
         boolean selected = false;
         // With no selection, every row is unchecked and uses the plain background.
         if(this.filter != null) {
            Place selectedPlace = this.filter;
            Place place = entry.place;
            if(selectedPlace.equals(place)) {
               selected = true;
            }
         }

         holder.radio.setChecked(selected);
         View itemView = holder.itemView;
         // The color is set on every bind, so a recycled row does not keep the selected color.
         int colorRes = selected?R.color.place_row_selected:R.color.place_row_background;
         int color = ContextCompat.getColor(itemView.getContext(), colorRes);
         if(itemView instanceof CardView) {
            ((CardView)itemView).setCardBackgroundColor(color);
         } else {
            itemView.setBackgroundColor(color);
         }

         holder.itemView.setTag(R.id.place_entry_tag, entry);
         TextView nameView = holder.nameView;
         String name = entry.name;
         nameView.setText(name);
         TextView coordinatesView = holder.coordinatesView;
         String coordinates = entry.coordinates;
         coordinatesView.setText(coordinates);
         String height = entry.height;
         boolean heightEmpty = Strings.isEmpty(height);
         TextView heightView = holder.heightView;
         // The height is shown as is, with no prefix; an empty height hides the view.
         if(heightEmpty) {
            heightView.setVisibility(View.GONE);
         } else {
            heightView.setVisibility(View.VISIBLE);
            heightView.setText(height);
         }

      }
   }
}
