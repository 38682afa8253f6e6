/*
 * RecyclerView adapter that shows CardRow values as event cards through CardHolder. The rows live
 * in an internal list that also serves as the lock for every read and write, so setItems can run
 * while binding reads the list. setItems only swaps the contents and does not notify the
 * RecyclerView.
 */
package app.places.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import app.cards.CardRow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import com.dalritix.marsskywheel.R;

public final class CardListAdapter extends RecyclerView.Adapter {
   /**
    * Owned by the adapter: callers' lists are copied in and never kept, so later edits to them do
    * not reach the screen.
    */
   public final ArrayList items = new ArrayList();


   public CardListAdapter(ArrayList cardRows) {
      setItems(cardRows);
   }

   public final void setItems(ArrayList cardRows) {
      ArrayList cards = this.items;
      synchronized(cards) {
         this.items.clear();
         // A null or empty list leaves the adapter empty and does not fail.
         if(cardRows != null && cardRows.size() > 0) {
            this.items.addAll(cardRows);
         }

      }
   }

   /**
    * Redraws every card (notifyDataSetChanged), after setItems.
    */
   public final void refresh() {
      notifyDataSetChanged();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_card, parent, false);
      return new CardHolder(itemView);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
      CardHolder holder = (CardHolder) baseHolder;
      CardRow row;
      ArrayList lock = this.items;
      synchronized(lock) {
         row = null;
         // A position outside the list gives a null row, and all eight texts are then blanked.
         if(position >= 0 && position < this.items.size()) {
            row = (CardRow) this.items.get(position);
         }
      }

      if(row == null) {
         holder.nameView.setText("");
         holder.earthDateView.setText("");
         holder.earthTimeView.setText("");
         holder.utcOffsetView.setText("");
         holder.marsDateView.setText("");
         holder.calendarNoteView.setText("");
         holder.marsTimeView.setText("");
         holder.mtcOffsetView.setText("");
      } else {
         holder.nameView.setText(row.name);
         holder.earthDateView.setText(row.earthDate);
         holder.earthTimeView.setText(row.earthTime);
         holder.utcOffsetView.setText(row.utcOffset);
         holder.marsDateView.setText(row.marsDate);
         holder.calendarNoteView.setText(row.calendarNote);
         holder.marsTimeView.setText(row.marsTime);
         holder.mtcOffsetView.setText(row.mtcOffset);
         int backgroundRes;
         // Highlighted rows use event_card_highlight and others use event_card_background, set on
         // every bind so a recycled card does not keep the previous row's color.
         if(row.highlighted) {
            backgroundRes = R.color.event_card_highlight;
         } else {
            backgroundRes = R.color.event_card_background;
         }

         View itemView = holder.itemView;
         // A CardView gets a resolved color int for its card background, while any other view gets
         // the color resource set as its background.
         if(itemView instanceof CardView) {
            int bgColor = ContextCompat.getColor(itemView.getContext(), backgroundRes);
            ((CardView)itemView).setCardBackgroundColor(bgColor);
         } else {
            itemView.setBackgroundResource(backgroundRes);
         }

      }
   }

   @Override
   public final int getItemCount() {
      ArrayList lock = this.items;
      synchronized(lock) {
         return this.items.size();
      }
   }
}
