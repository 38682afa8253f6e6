/*
 * Creates and migrates the SQLite database of saved Mars places and stored events, at schema
 * version 7. onCreate runs both CREATE_STATEMENTS and then fills ms_place from the default_places
 * XML resource, turning each entry's coordinates into degrees and metres with the Matrix3 built by
 * placeFactory from the shared ephemeris. onUpgrade applies separate version checks one after
 * another, so a single upgrade from an old version can add the events table or its height column,
 * insert the InSight and Perseverance places if absent, correct a position and delete
 * place-dependent events.
 */
package app.settings;

import com.dalritix.marsskywheel.R;
import app.coordinator.Matrix3;
import app.widgets.skymap.Body;
import astro.coords.AngleValue;
import astro.coords.MarsEphemeris;
import astro.coords.SharedState;
import shape.ReferenceFrameHelper;
import location.LocationData;
import measure.DistanceUnit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Opens the MarsSky place and event database.
 */
public final class PlaceDatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Index 0 builds ms_place and index 1 builds ms_events; onUpgrade reuses index 1 by position,
	 * so the order matters.
	 */
	public static final String[] CREATE_STATEMENTS;

	static {
		CREATE_STATEMENTS = new String[] {
				"create table ms_place("
						+ "_id integer primary key autoincrement,"
						+ "name text,"
						+ "longitude real not null,"
						+ "latitude real not null,"
						+ "altitude_metres integer default 0)",
				"create table ms_events("
						+ "_id integer primary key autoincrement,"
						+ "event_type integer not null,"
						+ "place_dependent integer not null,"
						+ "latitude real,"
						+ "longitude real,"
						+ "height integer,"
						+ "timestamp_utc integer not null,"
						+ "julian_day_utc real not null)"
		};
	}

	public PlaceDatabaseHelper(Context context)
	{
		// The version 7 here is what onUpgrade's oldVersion checks are counted against; raising it
		// needs a matching branch there.
		super(context, "marssky.db", null, 7);
	}

	/**
	 * Builds the Matrix3 used to parse the default place coordinates from the ephemeris time,
	 * model and Mars frame plus the Mars shape; each cast throws ClassCastException if the field
	 * holds a different type.
	 */
	public static Matrix3 placeFactory()
	{
		MarsEphemeris ephemeris = SharedState.instance.ephemeris;
		
		ReferenceFrameHelper time = (ReferenceFrameHelper) ephemeris.time;
		Matrix3 marsShape = ephemeris.getMarsShape();
		
		return new Matrix3(
				time,
				(ReferenceFrameHelper) ephemeris.model,
				(ReferenceFrameHelper) ephemeris.marsFrame,
				marsShape);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Create
		for(String stm : CREATE_STATEMENTS)
			db.execSQL(stm);
		
		// Add default places.
		boolean began = false;
		// A failure while reading or inserting the default places is logged and swallowed; since
		// the transaction is then not marked successful, the database opens with its tables but no
		// default places.
		try
		{
			Matrix3 placeFactory = placeFactory();
			// The first element of the parsed Body is taken as the place list, through an
			// unchecked cast.
			ArrayList<LocationData> list = (ArrayList<LocationData>) new Body(R.xml.default_places, placeFactory).first;
			
			db.beginTransaction();
			// began records whether the transaction started, so finally ends only one that exists,
			// for example not when placeFactory throws.
			began = true;
			
			for(LocationData data : list)
			{
				String name = data.name;
				Matrix3 pos = data.coordinates;
				
				double longi = ((AngleValue) pos.getLongitude()).value.getDegrees();
				double lati = pos.geographicLatitude().value.getDegrees();
				double altitude = pos.getDistance().getValue(DistanceUnit.METRES);
				
				ContentValues values = new ContentValues();
				values.put("name", name);
				values.put("longitude", longi);
				values.put("latitude", lati);
				values.put("altitude_metres", altitude);
				
				db.insert("ms_place", null, values);
			}
			
		    db.setTransactionSuccessful();
		} catch(Exception e) {
			Log.e("StorageDBOpenHelper", e.getMessage(), e);
		} finally {
			if(began)
				db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Versions 1 and 2 are exclusive branches: a version-1 database gets the full events
		// table, which already has height, so only version 2 needs the alter.
		if(oldVersion == 1)
		{
			db.execSQL(CREATE_STATEMENTS[1]);
		}
		else if(oldVersion == 2)
		{
			// Update events
			db.execSQL("alter table ms_events add column height integer");
			// Rows with a location get height 0; rows with a null latitude keep a null height.
			db.execSQL("update ms_events set height = 0 where latitude is not null");
		}
		
		// Add InSight Lander as a place
		if(oldVersion < 4)
		{
			boolean hasEntry = false;
			// The lookup by name keeps the insert from adding a second row when one with this name
			// already exists.
			Cursor csr = db.rawQuery("select name from ms_place where name = ?", new String[] { "InSight Lander" });
			
			try
			{
				hasEntry = csr.moveToFirst();
			} finally {
				csr.close();
			}
			
			if(!hasEntry)
			{
				db.beginTransaction();
				
				try
				{
					ContentValues values = new ContentValues();
					values.put("name", "InSight Lander");
					values.put("longitude", 135.623447);
					values.put("latitude", 4.502384);
					values.put("altitude_metres", 0);
					
					db.insert("ms_place", null, values);
				    db.setTransactionSuccessful();
				} catch(Exception e) {
					Log.e("StorageDBOpenHelper", e.getMessage(), e);
				} finally {
					db.endTransaction();
				}
			}
		}
		
		// Update InSight Lander position
		if(oldVersion == 4)
		{
			// Only a version-4 database takes this correction; older ones got these same
			// coordinates from the insert above.
			db.beginTransaction();
			
			try
			{
				db.execSQL("update ms_place set longitude = 135.623447, latitude = 4.502384 where name = 'InSight Lander'");
			    db.setTransactionSuccessful();
			} catch(Exception e) {
				Log.e("StorageDBOpenHelper", e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
		
		// Add Perseverance Rover as a place
		if(oldVersion < 6)
		{
			boolean hasEntry = false;
			Cursor csr = db.rawQuery("select name from ms_place where name = ?", new String[] { "Perseverance Rover" });
			
			try
			{
				hasEntry = csr.moveToFirst();
			} finally {
				csr.close();
			}
			
			if(!hasEntry)
			{
				db.beginTransaction();
				
				try
				{
					ContentValues values = new ContentValues();
					values.put("name", "Perseverance Rover");
					values.put("longitude", 77.4508);
					values.put("latitude", 18.4447);
					values.put("altitude_metres", 0);
					
					db.insert("ms_place", null, values);
				    db.setTransactionSuccessful();
				} catch(Exception e) {
					Log.e("StorageDBOpenHelper", e.getMessage(), e);
				} finally {
					db.endTransaction();
				}
			}
		}
		
		// Remove place-dependent events
		if(oldVersion < 7)
		{
			// Each step runs in its own transaction, so a failure here is logged and leaves the
			// earlier steps applied.
			db.beginTransaction();
			
			try
			{
				// Any nonzero place_dependent flag marks an event removed here; rows with 0 are
				// kept.
				db.execSQL("delete from ms_events where place_dependent <> 0");
			    db.setTransactionSuccessful();
			} catch(Exception e) {
				Log.e("StorageDBOpenHelper", e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
	}
}
