package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.coordinator.Matrix3;
import app.location.Place;
import app.settings.PlaceDatabaseHelper;
import astro.coords.AngleValue;
import location.LocationData;
import measure.DistanceUnit;
import shape.ReferenceFrameHelper;

/**
 * The stored places: the rows of ms_place (PlaceDatabaseHelper) read as named places, and the
 * places added and deleted. Angles are stored in degrees and altitudes in metres; every value
 * goes into the SQL as a parameter.
 */
public final class PlaceDao {
    /** Orders the rows as the places list sorts them: by name ignoring case, then by row id. */
    public static final String ORDER = " order by name collate nocase, _id";

    public final Context context;
    /** Builds a place from its coordinates (a tag-25 Matrix3, createObserverInfo). */
    public final Matrix3 factory;
    public final PlaceDatabaseHelper helper;

    public PlaceDao(Context context, Matrix3 factory) {
        this.context = context;
        this.factory = factory;
        this.helper = new PlaceDatabaseHelper(context);
    }

    /**
     * Every stored place, in list order.
     */
    public ArrayList<LocationData> getAll() {
        ArrayList<LocationData> places = new ArrayList<>();
        // All rows are read into memory. The cursor closes when the loop ends or throws.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("select * from ms_place" + ORDER, null)) {
            while (cursor.moveToNext()) {
                // An empty table gives an empty list.
                places.add(readPlace(cursor));
            }
        }
        return places;
    }

    /**
     * The place of the cursor's current row.
     */
    public LocationData readPlace(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
        // Read in longitude, latitude order, but the factory takes latitude first.
        double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
        double altitude = cursor.getDouble(cursor.getColumnIndexOrThrow("altitude_metres"));
        // Swapping latitude and longitude here would put every stored place in the wrong spot.
        return factory.createObserverInfo(new Place(id), name, ReferenceFrameHelper.degrees(latitude),
                ReferenceFrameHelper.degrees(longitude), ReferenceFrameHelper.distance(altitude, DistanceUnit.METRES));
    }

    /**
     * The stored place with this row id, or null when there is none.
     */
    public LocationData findPlace(long id) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("select * from ms_place where _id = ?",
                new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst() ? readPlace(cursor) : null;
        }
    }

    /**
     * The first stored place in list order, or null when none is stored.
     */
    public LocationData first() {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("select * from ms_place" + ORDER + " limit 1", null)) {
            return cursor.moveToFirst() ? readPlace(cursor) : null;
        }
    }

    public int count() {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("select count(*) from ms_place", null)) {
            // count(*) always returns one row; the 0 covers a cursor with no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Stores a new row for the place and returns the place with that row; null when the insert
     * failed.
     */
    public LocationData insert(LocationData placeData) {
        long id = helper.getWritableDatabase().insert("ms_place", null, toValues(placeData));
        // insert returns -1 on failure, so any negative id means nothing was stored.
        if (id < 0) {
            return null;
        }
        // Returns a new object with the row id; placeData itself keeps its old place.
        return new LocationData(new Place(id), placeData.name, placeData.horizonExtension, placeData.coordinates);
    }

    /**
     * Deletes the row of the place; true when a row was deleted.
     */
    public boolean delete(Place place) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting an id with no row returns false.
        return db.delete("ms_place", "_id = ?", new String[]{String.valueOf(place.id)}) > 0;
    }

    /**
     * The column values of a place: name, longitude and latitude in degrees, altitude in metres.
     */
    public static ContentValues toValues(LocationData placeData) {
        Matrix3 position = placeData.coordinates;
        ContentValues values = new ContentValues();
        values.put("name", placeData.name);
        // Longitude needs a cast to AngleValue; the latitude stored is the geographic one.
        values.put("longitude", ((AngleValue) position.getLongitude()).value.getDegrees());
        values.put("latitude", position.geographicLatitude().value.getDegrees());
        // The height is stored in metres to match the altitude_metres column that readPlace reads
        // back.
        values.put("altitude_metres", position.getDistance().getValue(DistanceUnit.METRES));
        return values;
    }
}
