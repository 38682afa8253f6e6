/*
 * Holds the views of one editable place row, including the radio, delete and edit controls, of
 * which PlacesAdapter shows one at a time depending on mode.
 */
package app.places.adapters;

import com.dalritix.marsskywheel.R;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import actions.ClickListener;

import androidx.recyclerview.widget.RecyclerView;

public final class RadioRowHolder extends RecyclerView.ViewHolder {
   public final TextView nameView;
   public final TextView coordinatesView;
   public final TextView heightView;
   public final RadioButton radio;
   public final View deleteButton;
   public final View editButton;


   public RadioRowHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(R.id.place_name);
      coordinatesView = itemView.findViewById(R.id.place_coordinates);
      heightView = itemView.findViewById(R.id.place_height);
      radio = itemView.findViewById(R.id.place_radio);
      deleteButton = itemView.findViewById(R.id.place_delete);
      editButton = itemView.findViewById(R.id.place_edit);
      // One ClickListener, built with code 7 and the row view, is shared by all three controls.
      ClickListener clickListener = new ClickListener(7, itemView);
      radio.setOnClickListener(clickListener);
      deleteButton.setOnClickListener(clickListener);
      editButton.setOnClickListener(clickListener);
   }
}
