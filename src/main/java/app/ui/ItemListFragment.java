/*
 * Shows the events of one Body as a grid of cards. onCreateView builds the RecyclerView and an
 * adapter over the items list, then starts the loader. createLoader makes an EventLoader for the
 * Body. deliverResult and cancel replace the list contents and refresh the adapter. The adapter
 * and the loader callbacks share the items list, so every change to it happens inside a block
 * synchronized on it.
 */
package app.ui;

import app.widgets.skymap.Body;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalritix.marsskywheel.R;

import app.loader.LoaderCallbacks;
import app.events.EventLoader;
import app.places.adapters.CardListAdapter;
import loading.LoaderManager;

import java.util.ArrayList;
import java.util.List;

public final class ItemListFragment
    extends BaseContextFragment
    implements LoaderCallbacks
{
    /**
     * Created in onCreateView. cancel and deliverResult use it without a null check, so they
     * expect the view to have been created first.
     */
    @Nullable
    public CardListAdapter adapter = null;

    @NonNull
    public final Body dataSource;

    /**
     * Raw list shared by reference with the adapter. It is cleared and refilled in place rather
     * than replaced.
     */
    @NonNull
    public final ArrayList items = new ArrayList();

    public ItemListFragment( @NonNull final Body dataSource ) {
        super();
        this.dataSource = dataSource;
    }

    @Override
    @Nullable
    public final View onCreateView( @NonNull final LayoutInflater local2, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState ) {
        final View localView = local2.inflate( R.layout.fragment_card_list, container, false );
        final RecyclerView recyclerView = localView.findViewById( R.id.uiCardList );
        recyclerView.setHasFixedSize( false );
        // The column count comes from a resource, so it can differ between screen configurations.
        final int listColumnCount = getResources().getInteger(R.integer.space_item_list_column_count);
        currentContext();
        final GridLayoutManager layoutManager = new GridLayoutManager( currentContext(), listColumnCount );
        recyclerView.setLayoutManager( layoutManager );
        final CardListAdapter listAdapter;
        synchronized (this.items) {
            final ArrayList itemsInstance = this.items;
            listAdapter = this.adapter = new CardListAdapter( itemsInstance );
        }
        recyclerView.setAdapter( listAdapter );
        final LoaderManager loaderManager = LoaderManager.of(this);
        // This fragment is passed as the callbacks, so loading goes through createLoader, and
        // results come back through deliverResult and cancel.
        loaderManager.startLoader(R.id.events_loader, this);
        return localView;
    }

    @Override
    public final void cancel() {
        synchronized (this.items) {
            this.items.clear();
            this.adapter.setItems( this.items );
        }
        // refresh runs after the synchronized block, so redrawing does not hold the items monitor.
        this.adapter.refresh();
    }

    @Override
    public final void deliverResult( final Object data ) {
        final List sets = (List) data;
        synchronized (this.items) {
            this.items.clear();
            // A null or empty result leaves the list empty; a load that finds no events shows no
            // cards.
            if ( null != sets && !sets.isEmpty() ) {
                this.items.addAll( sets );
            }
            this.adapter.setItems( this.items );
        }
        this.adapter.refresh();
    }

    @Override
    @NonNull
    public final EventLoader createLoader() {
        final Body dataSource = this.dataSource;
        final Context context = this.currentContext();
        final EventLoader itemListLoader = new EventLoader( 0, context, dataSource );
        return itemListLoader;
    }
}
