/*
 * Shows places and their events in a grid backed by PlacesListView. The data comes from an
 * EventLoader built from the PlacesPresenter. A loaded result replaces the list's items under the
 * adapter's lock, and the list then scrolls to the position of the result's place. A null result
 * or a cancel clears the list. Edit, delete and select requests reported by the view are passed to
 * the host activity, but only when the place is not null and the host implements
 * PlaceActionListener.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dalritix.marsskywheel.R;
import com.dalritix.marsskywheel.ui.view.PlacesListView;

import app.loader.LoaderCallbacks;
import app.events.EventLoader;
import androidx.fragment.app.FragmentActivity;
import results.LoadResult;
import loading.LoaderManager;
import app.places.PlacesPresenter;
import actions.PlaceActionListener;
import actions.PlaceSelectListener;
import app.location.Place;

import java.util.ArrayList;

public final class PlacesListFragment
    extends BaseContextFragment
    implements LoaderCallbacks, PlaceActionListener
{
    /**
     * Set in onCreateView. cancel and deliverResult use it directly, so they expect the view to
     * exist.
     */
    public PlacesListView placesView = null;

    @NonNull
    public final PlacesPresenter dataSource;

    public PlacesListFragment( @NonNull final PlacesPresenter dataSource )
    {
        super();
        this.dataSource = dataSource;
    }

    @Override
    @Nullable
    public final View onCreateView( @NonNull final LayoutInflater local2, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState )
    {
        final View localView = local2.inflate( R.layout.fragment_events_list, container, false );
        this.placesView = localView.findViewById( R.id.uiPlacesList );
        this.placesView.setHasFixedSize( false );
        final int placesColumnCount = getResources().getInteger(R.integer.info_places_column_count);
        // requireContext throws when the fragment is not attached, unlike the currentContext used
        // in createLoader.
        final GridLayoutManager placesLayout = new GridLayoutManager( requireContext(), placesColumnCount );
        this.placesView.setLayoutManager( placesLayout );
        // This fragment receives the view's place actions and relays them to the host.
        this.placesView.setOnPlaceActionedListener( this );
        LoaderManager.of(this).startLoader(R.id.places_loader, this);
        return localView;
    }

    @Override
    public final void openEditor( @Nullable final Place place )
    {
        // A null place is ignored. Otherwise the request reaches the host only if it implements
        // PlaceActionListener.
        if ( place != null ) {
        final FragmentActivity host = this.getActivity();
        PlaceActionListener cast = null;
        if ( host instanceof PlaceActionListener ) {
            cast = (PlaceActionListener) host;
        }
        if ( null != cast ) {
            cast.openEditor(place);
        }
        }
    }

    @Override
    public final void cancel() {
        this.placesView.clearPlaces();
    }

    @Override
    public final void deliverResult( final Object data ) {
        final LoadResult result = (LoadResult) data;
        if ( null == result )
        {
            this.placesView.clearPlaces();
        } else
        {
            final PlacesListView list = this.placesView;
            final ArrayList events = result.rows;
            final Place place = result.place;
            Integer i;
            // replaceItems and indexOfPlace run under the same lock, so the index refers to the
            // items just set.
            synchronized (list.adapter) {
                list.adapter.replaceItems(place, events);
                i = list.adapter.indexOfPlace(place);
            }
            // No scroll happens when indexOfPlace returns null.
            if ( null != i ) list.scrollToPosition( i );
        }
    }

    @Override
    @NonNull
    public final EventLoader createLoader() {
        final PlacesPresenter dataSource = this.dataSource;
        final Context context = this.currentContext();
        // The loader gets its context from currentContext, which still gives one when the fragment
        // is detached.
        final EventLoader eventLoader = new EventLoader( 1, context, dataSource );
        return eventLoader;
    }

    @Override
    public final void showDeleteConfirmation( @Nullable final Place place )
    {
        // Same relay as openEditor, here for the delete confirmation.
        if ( place != null ) {
        final FragmentActivity host = this.getActivity();
        PlaceActionListener cast = null;
        if ( host instanceof PlaceActionListener ) {
            cast = (PlaceActionListener) host;
        }
        if ( null != cast ) {
            cast.showDeleteConfirmation(place);
        }
        }
    }

    @Override
    public final void selectPlace( @Nullable final Place place )
    {
        if ( place != null ) {
        final FragmentActivity activity = this.getActivity();
        PlaceSelectListener listener = null;
        // The host is checked against PlaceActionListener, so a host implementing only
        // PlaceSelectListener is not called.
        if ( activity instanceof PlaceActionListener ) {
            listener = (PlaceActionListener) activity;
        }
        if (null != listener) {
            listener.selectPlace(place);
        }
        }
    }
}
