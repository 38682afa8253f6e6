package app.places.adapters;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import actions.ClickListener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for the editable places list. One shared click handler serves the row, its radio,
 * delete and edit buttons, and tells them apart by view.
 */
public final class RadioRowHolder extends RecyclerView.ViewHolder {
   public final TextView nameView;
   public final TextView coordinatesView;
   public final TextView heightView;
   public final RadioButton radio;
   public final View deleteButton;
   public final View editButton;


   public RadioRowHolder(View itemView) {
      super(itemView);
      nameView = (TextView)itemView.findViewById(2131296377);
      coordinatesView = (TextView)itemView.findViewById(2131296373);
      heightView = (TextView)itemView.findViewById(2131296375);
      radio = (RadioButton)itemView.findViewById(2131296378);
      deleteButton = itemView.findViewById(2131296374);
      editButton = itemView.findViewById(2131296376);
      ClickListener clickListener = new ClickListener(7, itemView);
      radio.setOnClickListener(clickListener);
      deleteButton.setOnClickListener(clickListener);
      editButton.setOnClickListener(clickListener);
   }
}
