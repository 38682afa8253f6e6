package results;

import app.location.Place;

import java.util.ArrayList;

/**
 * What the place-list loader delivers: the current place and one row (app.entries.PlaceEntry)
 * per stored place.
 */
public final class LoadResult {
    public final Place place;
    /**
     * Raw list: one element per stored place, in the order the loader built them.
     */
    public final ArrayList rows;

    public LoadResult(Place place, ArrayList rows) {
        this.place = place;
        this.rows = rows;
    }
}
