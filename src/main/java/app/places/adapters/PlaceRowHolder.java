package app.places.adapters;

import android.view.View;
import android.widget.TextView;

import app.entries.PlaceEntry;

import app.util.Strings;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Read-only place row for the widget list.
 */
public final class PlaceRowHolder extends ViewHolder {
   public final TextView nameView;
   public final TextView typeView;
   public final TextView dateView;


   public PlaceRowHolder(View itemView) {
      super(itemView);
      nameView = (TextView)itemView.findViewById(2131296377);
      typeView = (TextView)itemView.findViewById(2131296373);
      dateView = (TextView)itemView.findViewById(2131296375);
   }

   public final void bind(PlaceEntry entry) {
      View view = this.itemView;
      // The entry tag is set before binding so clicks see the current entry after recycling.
      view.setTag(2131296672, entry);
      TextView nameView = this.nameView;
      String name = entry.name;
      nameView.setText(name);
      this.typeView.setText(entry.type);
      String date = entry.date;
      boolean dateEmpty = Strings.isEmpty(date);
      TextView dateView = this.dateView;
      // A non-empty date is shown after the prefix string and a space, as prefix + " " + date; an
      // empty one clears and hides the view so a recycled row shows no old date.
      if(!dateEmpty) {
         StringBuilder builder = new StringBuilder();
         String prefix = view.getContext().getString(2131820737);
         builder.append(prefix);
         builder.append(" ");
         builder.append(date);
         date = builder.toString();
         dateView.setText(date);
         dateView.setVisibility(0);
      } else {
         dateView.setText("");
         dateView.setVisibility(8);
      }
   }
}
