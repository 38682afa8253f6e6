/*
 * Holds and fills one row of the widget place list from a PlaceEntry: the name, the coordinates
 * and an optional height.
 */
package app.places.adapters;

import com.dalritix.marsskywheel.R;
import android.view.View;
import android.widget.TextView;

import app.entries.PlaceEntry;

import app.util.Strings;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PlaceRowHolder extends ViewHolder {
   public final TextView nameView;
   public final TextView coordinatesView;
   public final TextView heightView;


   public PlaceRowHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(R.id.place_name);
      coordinatesView = itemView.findViewById(R.id.place_coordinates);
      heightView = itemView.findViewById(R.id.place_height);
   }

   public final void bind(PlaceEntry entry) {
      View view = this.itemView;
      // Storing the entry under place_entry_tag lets click handlers on the row find its entry
      // without asking the adapter for a position.
      view.setTag(R.id.place_entry_tag, entry);
      TextView nameView = this.nameView;
      String name = entry.name;
      nameView.setText(name);
      this.coordinatesView.setText(entry.coordinates);
      String height = entry.height;
      boolean heightEmpty = Strings.isEmpty(height);
      TextView heightView = this.heightView;
      // A non-empty height is shown after the prefix string and a space, as prefix + " " + height; an
      // empty one clears and hides the view so a recycled row shows no old height.
      if(!heightEmpty) {
         StringBuilder builder = new StringBuilder();
         // For example, with prefix text H and a height of "350 m", the view shows "H 350 m". The
         // prefix is read from resources through the row's context on every bind.
         String prefix = view.getContext().getString(R.string.place_height_prefix);
         builder.append(prefix);
         builder.append(" ");
         builder.append(height);
         height = builder.toString();
         heightView.setText(height);
         heightView.setVisibility(View.VISIBLE);
      } else {
         heightView.setText("");
         heightView.setVisibility(View.GONE);
      }
   }
}
