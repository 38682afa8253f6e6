/*
 * Caches the views of one place group card and the PlanetIconFactory that PlaceGroupAdapter uses
 * to make that card's icon.
 */
package app.places.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import app.ephemeris.PlanetIconFactory;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.dalritix.marsskywheel.R;

public final class PlaceGroupHolder extends ViewHolder {
   public final PlanetIconFactory listener;
   public final TextView nameView;
   public final ImageView icon;
   public final TableLayout table;


   public PlaceGroupHolder(View itemView, PlanetIconFactory listener) {
      super(itemView);
      this.listener = listener;
      icon = (ImageView)itemView.findViewById(R.id.group_icon);
      nameView = (TextView)itemView.findViewById(R.id.group_name);
      table = (TableLayout)itemView.findViewById(R.id.group_table);
      // The icon view draws in a software layer, so its drawable is rendered without hardware
      // acceleration.
      icon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
   }
}
