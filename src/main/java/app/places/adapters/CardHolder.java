package app.places.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Looks up the eight text views of a card once so binding does not search the view tree again.
 */
public final class CardHolder extends RecyclerView.ViewHolder {
   public final TextView titleView;
   public final TextView typeView;
   public final TextView rangeView;
   public final TextView yearView;
   public final TextView ageView;
   public final TextView sizeView;
   public final TextView noteView;
   public final TextView linkView;


   public CardHolder(View itemView) {
      super(itemView);
      titleView = (TextView)itemView.findViewById(2131296473);
      typeView = (TextView)itemView.findViewById(2131296468);
      rangeView = (TextView)itemView.findViewById(2131296469);
      yearView = (TextView)itemView.findViewById(2131296474);
      ageView = (TextView)itemView.findViewById(2131296470);
      sizeView = (TextView)itemView.findViewById(2131296467);
      noteView = (TextView)itemView.findViewById(2131296471);
      linkView = (TextView)itemView.findViewById(2131296472);
   }
}
