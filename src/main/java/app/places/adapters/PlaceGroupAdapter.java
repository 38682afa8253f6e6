/*
 * Adapter whose layout is chosen once at construction, not per item. In mode 0 the items are
 * InfoCard values copied from a ValueHolder's list. Each bind rebuilds a group card from one of
 * them: a title, an optional planet icon made by the PlanetIconFactory, and a table with one row
 * per InfoRow. In mode 1, built for a WidgetPlacesListView, the list starts empty and each item is
 * a PlaceEntry bound by PlaceRowHolder. Row clicks in mode 1 go to a ClickListener with code 9.
 * The items list is the lock for every access.
 */
package app.places.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.ValueHolder;

import com.dalritix.marsskywheel.ui.view.WidgetPlacesListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.entries.PlaceEntry;

import alvirio.InfoHeader;
import alvirio.InfoRow;
import alvirio.InfoCard;

import actions.ClickListener;

import app.ephemeris.PlaceIcon;
import app.ephemeris.PlanetIconFactory;

import app.places.BodyType;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.dalritix.marsskywheel.R;

public final class PlaceGroupAdapter extends Adapter {
   /**
    * A PlanetIconFactory in mode 0 and a WidgetPlacesListView in mode 1; onCreateViewHolder casts
    * it to match.
    */
   public final Object source;
   /**
    * Set only by the constructors: 0 for group cards, 1 for widget place rows.
    */
   public final int viewType;
   public final ArrayList items;


   public PlaceGroupAdapter(ValueHolder data, PlanetIconFactory source) {
      super();
      this.viewType = 0;
      this.items = new ArrayList();
      this.source = source;
      List list = null;
      if(data != null) {
         // data.value must be a List of InfoCard, because binding casts each item to InfoCard.
         list = (List)data.value;
      }

      if (list != null && list.size() > 0)
         this.items.addAll(list);

   }

   public PlaceGroupAdapter(WidgetPlacesListView widget) {
      super();
      this.viewType = 1;
      this.items = new ArrayList();
      this.source = widget;
   }

   /**
    * Redraws every row after the items changed; call it outside the items lock.
    */
   public final void refresh() {
      this.notifyDataSetChanged();
   }

   private int countItems() {
      ArrayList lock = this.items;
      synchronized (lock) {
         return this.items.size();
      }
   }

   /**
    * Linear search that compares enum names and returns the index of the first card whose header
    * has that type, or -1 when none matches or type is null. Items are cast to InfoCard, so it
    * applies to mode 0 only.
    */
   public int indexOfPlace(BodyType type) {
      if (type == null) return -1;
      String name = type.name();
      synchronized (items) {
         for (int i = 0; i < items.size(); i++) {
            BodyType t = ((InfoCard) items.get(i)).header.placeType;
            if (t != null && name.equals(t.name())) return i;
         }
      }
      return -1;
   }

   @Override
   public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The viewType argument is ignored; the adapter-wide mode picks the layout.
      switch (this.viewType) {
         case 0: {
            View itemView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_group_card, parent, false);
            return new PlaceGroupHolder(itemView, (PlanetIconFactory) source);
         }
         default: {
            View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_place_row, parent, false);
            view.setOnClickListener(new ClickListener(9, this));
            return new PlaceRowHolder(view);
         }
      }

   }

   private void bindDetails(ViewHolder baseHolder, int position) {
      PlaceGroupHolder holder = (PlaceGroupHolder) baseHolder;
      InfoCard card;
      ArrayList lock = this.items;
      synchronized(lock) {
         card = null;
         if(position >= 0 && position < this.items.size()) {
            card = (InfoCard) this.items.get(position);
         }
      }

      TableLayout table = holder.table;
      // The table is emptied first because a recycled holder still holds the previous card's rows.
      table.removeAllViews();
      if(card != null) {
         InfoHeader header = card.header;
         String title = header.title;
         TextView nameView = holder.nameView;
         nameView.setText(title);
         PlaceIcon icon = null;
         // An icon is made only when the header asks for one and names a type; a header with a
         // phase goes through createIconWithPainter with that phase.
         if(header.showIcon) {
            BodyType placeType = header.placeType;
            if(placeType != null) {
               boolean hasPhase = header.hasPhase;
               PlanetIconFactory provider = holder.listener;
               if(hasPhase) {
                  icon = provider.createIconWithPainter(placeType, header.phase);
               } else {
                  icon = provider.createIcon(placeType);
               }
            }
         }

         ImageView iconView = holder.icon;
         // GONE when no icon was made, so a recycled holder does not keep showing the previous
         // card's icon.
         if(icon == null) {
            iconView.setVisibility(View.GONE);
         } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon);
         }

         Iterator rowIterator = card.rows.iterator();

         while(rowIterator.hasNext()) {
            InfoRow row = (InfoRow)rowIterator.next();
            String label = row.label;
            // Each InfoRow inflates its own place_group_row, which is attached to the table by
            // addView only after both texts are set.
            LayoutInflater inflater = LayoutInflater.from(table.getContext());
            TableRow tableRow = (TableRow)inflater.inflate(R.layout.place_group_row, table, false);
            TextView labelView = (TextView)tableRow.findViewById(R.id.row_label);
            TextView valueView = (TextView)tableRow.findViewById(R.id.row_value);
            labelView.setText(label);
            valueView.setText(row.value);
            table.addView(tableRow);
         }
      }

   }

   @Override
   public final int getItemCount() {
      switch(this.viewType) {
      case 0:
         return this.countItems();
      default:
         ArrayList lock = this.items;
         synchronized(lock) {
            return this.items.size();
         }
      }
   }

   @Override
   public final void onBindViewHolder(ViewHolder holder, int index) {
      switch(this.viewType) {
      case 0:
         this.bindDetails(holder, index);
         return;
      default:
         PlaceRowHolder rowHolder = (PlaceRowHolder)holder;
         ArrayList lock = this.items;
         synchronized(lock) {
            // The list lock is held for the whole bind, so the entry cannot be swapped while its
            // texts are set.
            PlaceEntry entry = (PlaceEntry)this.items.get(index);
            rowHolder.bind(entry);
         }
      }
   }
}
