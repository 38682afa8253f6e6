/*
 * Holder for one event card, caching the eight TextViews of the event_card layout so each bind
 * needs no view lookups. CardListAdapter fills them with the event name, the Earth date, time and
 * UTC offset, and the Mars date, calendar note, time and MTC offset.
 */
package app.places.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalritix.marsskywheel.R;

public final class CardHolder extends RecyclerView.ViewHolder {
   public final TextView nameView;
   public final TextView earthDateView;
   public final TextView earthTimeView;
   public final TextView utcOffsetView;
   public final TextView marsDateView;
   public final TextView calendarNoteView;
   public final TextView marsTimeView;
   public final TextView mtcOffsetView;


   /**
    * Each id must exist in the inflated layout, or the matching field is null and binding that
    * card fails.
    */
   public CardHolder(View itemView) {
      super(itemView);
      nameView = (TextView)itemView.findViewById(R.id.event_name);
      earthDateView = (TextView)itemView.findViewById(R.id.event_earth_date);
      earthTimeView = (TextView)itemView.findViewById(R.id.event_earth_time);
      utcOffsetView = (TextView)itemView.findViewById(R.id.event_earth_zone);
      marsDateView = (TextView)itemView.findViewById(R.id.event_mars_date);
      calendarNoteView = (TextView)itemView.findViewById(R.id.event_mars_calendar);
      marsTimeView = (TextView)itemView.findViewById(R.id.event_mars_time);
      mtcOffsetView = (TextView)itemView.findViewById(R.id.event_mars_zone);
   }
}
