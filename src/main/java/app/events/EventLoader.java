/*
 * Loads one of three lists in the background, chosen by mode: event cards for the current place,
 * stored place rows with the current place id, or formatted place entries. The task fields hold
 * the lifecycle: execute submits the current task to the shared pool, cancel marks and cancels it
 * and parks it in cancelledTask, and onTaskResult either delivers the current task's result to
 * resultLiveData on the main thread or, for the parked task, clears the slot and submits the
 * waiting task. Event cards come from the ms_events table where rows are recent and near enough.
 * Types without such a row are searched for, written back to the table in one transaction, merged
 * with the cached ones, sorted and turned into rows with Earth and Mars dates.
 */
package app.events;

import com.dalritix.marsskywheel.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Log;

import androidx.core.util.DebugUtils;
import androidx.lifecycle.LiveData;

import astro.EventCalculator;

import app.places.BodyType;

import calendar.CalendarSource;

import chrono.TimePoint;
import time.JulianTime;
import time.Hours;

import com.dalritix.marsskywheel.MarsSkyWheelApplication;

import app.coordinator.Matrix3;
import common.Holder;
import common.Quad;

import control.Controller;

import data.PlaceDao;

import app.settings.WheelSettings;
import db.StoredEvent;
import widget.AlviRioController;

import elements.OrbitElements;

import enums.Ordinals;

import events.EventType;

import app.mainthread.MainThreadExecutor;

import format.SkyFormatter;

import items.Event;

import app.cards.CardRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import measure.DistanceUnit;
import app.alvirio.AlviRioUpdater;

import app.loader.LoaderInfo;

import location.LocationData;
import app.location.Place;

import astro.coords.AngleValue;
import astro.coords.Distance;
import astro.coords.Time;
import astro.coords.EphemerisHolder;
import model.Moment;
import model.TimeService;
import astro.coords.CalendarDateTime;

import models.BodyModel;

import orbits.Orbits;

import app.entries.PlaceEntry;
import results.LoadResult;

import app.places.PlacesPresenter;

import search.AphelionSearch;
import search.PerihelionSearch;
import app.search.ResultState;

import app.search.EventFinder;

import calendar.TimeUnit;


import app.util.Strings;

import calendar.CalendarType;
import app.task.BackgroundTask;
import queries.PlaceQuery;
import calendar.TimeScale;


public final class EventLoader {

    /**
     * Tasks run on the shared pool from BackgroundTask, so every loader shares its threads.
     */
    public final ThreadPoolExecutor executor = BackgroundTask.THREAD_POOL_EXECUTOR;
    /**
     * doInBackground casts this by mode: a skymap Body for 0, a PlacesPresenter for 1, a
     * PlaceQuery otherwise; a mismatch fails with ClassCastException.
     */
    public final Object source;
    /**
     * Appears in the toString text as id=N.
     */
    public int loaderId;
    public boolean reset = true;
    /**
     * Read by cancel: cancelling while this is false sets cancelledBeforeStart.
     */
    public boolean started = false;
    /**
     * Once true, onTaskResult neither delivers the current task's result nor clears the task slot.
     */
    public boolean abandoned = false;
    public boolean cancelledBeforeStart = false;
    /**
     * Receives delivered results; when null, the current task's result is dropped but the slot is
     * still cleared.
     */
    public LoaderInfo resultLiveData;
    /**
     * The task this loader currently owns, or null; volatile so an assignment made on one thread
     * is seen by other threads that read it, such as a non-main thread calling onTaskResult.
     */
    public volatile BackgroundTask task;
    /**
     * A task whose future was cancelled but whose result has not come back yet; while set, execute
     * submits nothing and cancel only drops the current task.
     */
    public volatile BackgroundTask cancelledTask;
    public final int mode; // 0: event list; 1: places with the current place id; other: place list

    /**
     * The result of getApplicationContext is discarded; only mode and source are kept, so the
     * context is not held by this object.
     */
    public EventLoader(int mode, Context context, Object source) {
        this.mode = mode;
        context.getApplicationContext();
        this.source = source;
    }

    @Override
    public String toString() {
        // buildShortClassTag writes the simple class name, an opening brace and the identity hash,
        // so the text looks like EventLoader{1a2b3c id=3}.
        final StringBuilder sb = new StringBuilder(64);
        DebugUtils.buildShortClassTag(this, sb);
        sb.append(" id=").append(loaderId);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Does nothing without a current task, and in every other case ends with the task slot
     * cleared.
     */
    public final void cancel() {
        if (this.task != null) {
            if (!started) {
                // Records that the cancel came before the loader was started.
                cancelledBeforeStart = true;
            }
            // An earlier cancellation is still outstanding, so the current task is dropped without
            // touching its future; execute does not submit while cancelledTask is set.
            if (cancelledTask != null) {
                this.task.getClass();
                this.task = null;
            } else {
                this.task.getClass();
                BackgroundTask task = this.task;
                // The cancelled flag is set first, then cancel(false) is called, which does not
                // interrupt a worker that is already running.
                task.cancelled.set(true);
                // cancel(false) returns false when the future already completed or was cancelled;
                // then nothing is parked and execute stays free to submit the next task.
                if (task.future.cancel(false)) {
                    cancelledTask = this.task;
                }
                // Cleared in both branches, so a late result from this task no longer matches
                // this.task in onTaskResult.
                this.task = null;
            }
        }
    }

    /**
     * Only the result of the current task is delivered, and only until abandoned is set. A result
     * from a task that was already cancelled clears the slot and starts the task that was waiting.
     */
    public final void onTaskResult(BackgroundTask task, Object result) {
        // Identity comparison: results from any task other than the current or the parked one are
        // ignored.
        if (this.task == task) {
            if (!abandoned) {
                // The slot is cleared before delivery, so a second result for the same task falls
                // through to the cancelledTask check.
                this.task = null;
                LoaderInfo liveData = this.resultLiveData;
                if (liveData != null) {
                    // On the main thread the value is set directly; elsewhere it is queued the
                    // same way LiveData.postValue does it.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        liveData.setValue(result);
                    } else {
                        boolean previouslyNoValue;
                        // Under mDataLock the pending slot is overwritten, so if several results
                        // arrive before the main thread runs, only the last one is delivered.
                        synchronized (liveData.mDataLock) {
                            previouslyNoValue = liveData.mPendingData == LoaderInfo.NOT_SET;
                            liveData.mPendingData = result;
                        }

                        // Only a write into an empty pending slot posts the runnable; later writes
                        // are picked up by that same post.
                        if (previouslyNoValue) {
                            MainThreadExecutor.getInstance().postToMain(liveData.mPostValueRunnable);
                        }
                    }
                }
            }
        } else if (cancelledTask == task) {
            // The parked task has finished, so the slot is freed and the task waiting in
            // this.task, if any, is submitted.
            cancelledTask = null;
            execute();
        }
    }

    /**
     * Submits the current task unless a cancelled task is still outstanding; with no task it does
     * nothing.
     */
    public final void execute() {
        if (cancelledTask == null && this.task != null) {
            this.task.getClass();
            BackgroundTask task = this.task;
            ThreadPoolExecutor executor = this.executor;

            // Status 1 is the only one accepted; any other status throws IllegalStateException,
            // with the message picked from the ordinal of the status.
            if (task.status != 1) {
                switch (Ordinals.ordinal(task.status)) {
                    case 1:
                        throw new IllegalStateException("Cannot execute task:" +
                                " the task is already running.");
                    case 2:
                        throw new IllegalStateException("Cannot execute task:" +
                                " the task has already been executed (a task can be" +
                                " executed only once)");
                    default:
                        throw new IllegalStateException("We should never reach this state");
                }
            }
            // Marked 2 before submission, so a second execute of the same task fails the status
            // check above.
            task.status = 2;
            task.worker.getClass();
            // The future is what runs, which is what lets cancel stop it through task.future.
            executor.execute(task.future);
        }
    }

    /**
     * Returns a list of CardRow for mode 0, a LoadResult for mode 1 and a list of PlaceEntry for
     * any other mode.
     */
    public final Object doInBackground() {
        switch (mode) {

            case 0: return this.loadEventsForLocation();

            case 1: return this.loadPlacesAndCurrentPlace();

            default: {
                List<PlaceEntry> list;

                PlaceQuery query = (PlaceQuery) source;
                // Throws NullPointerException here if source is null, before any database work.
                query.getClass();

                list = new ArrayList<>();

                WheelSettings settings = query.settings;

                PlaceDao dao = query.placeDao;
                // One entry per stored place, in the order getAll returns them.
                for (LocationData place : dao.getAll()) {
                    // The unit is read from settings for each place; measure unit 2 selects feet,
                    // any other value metres.
                    DistanceUnit unit = settings.getMeasureUnits() == 2
                            ? DistanceUnit.FEET : DistanceUnit.METRES;
                    double elevation = place.coordinates.getDistance().getValue(unit);

                    SkyFormatter formatter = query.formatter;
                    String coordinates = formatter.formatPlace(place);
                    // Heights below 1 unit are left blank; place place at 0.4 m shows no height.
                    String height = elevation >= 1.0 ? formatter.formatDistance(elevation, unit) : "";

                    // Each entry keeps the place id and name next to the two formatted strings.
                    list.add(new PlaceEntry(place.place, place.name, coordinates, height));
                }
                return list;
            }
        }
    }

    /**
     * Builds one row for every stored place and resolves the id of the current place, looking one
     * up when the saved current place has no id.
     */
    private final LoadResult loadPlacesAndCurrentPlace() {
        PlacesPresenter placeSource = (PlacesPresenter) source;
        ArrayList<Object> list = new ArrayList<>();
        AlviRioController controller = placeSource.controller;
        for (LocationData place : controller.places.getAll()) {
            list.add(placeSource.toRow(place));
        }
        WheelSettings settings = controller.settings;
        LocationData current = settings.getPlace();
        Place placeId = current.place;
        // A current place that already has an id is returned as is, with no database lookup.
        if (placeId == null) {
            PlaceDao dao = controller.places;
            String name = current.name;
            // With a null or empty name the name lookup is skipped and the fallback below decides.
            boolean empty = Strings.isEmpty(name);
            LocationData found = null;
            if (!empty) {
                // The name is passed as a bound argument; if several rows share the name, the
                // first one the cursor returns wins.
                try (Cursor cursor = dao.helper.getReadableDatabase()
                        .rawQuery("select * from ms_place where name = ?", new String[]{name})) {
                    if (cursor.moveToFirst()) {
                        found = dao.readPlace(cursor);
                    }
                }
            }
            // Fall back to the first stored place
            if (found == null) {
                try (Cursor cursor = dao.helper.getReadableDatabase()
                        .rawQuery("select * from ms_place limit 1", null)) {
                    // With an empty table found stays null.
                    if (cursor.moveToFirst()) {
                        found = dao.readPlace(cursor);
                    }
                }
            }
            // Called whether or not a place was found; with an empty table it receives null and
            // the returned id is null.
            settings.savePlace(found);
            if (found != null) {
                placeId = found.place;
            } else {
                placeId = null;
            }
        }
        // The id is null only when neither the saved place, the name lookup nor the fallback
        // produced one.
        return new LoadResult(placeId, list);
    }

    /**
     * Produces the event cards: cached events from ms_events where usable, freshly searched events
     * for the rest, all sorted by time and formatted with Earth and Mars dates.
     */
    private final List<CardRow> loadEventsForLocation() {
        app.widgets.skymap.Body controller = (app.widgets.skymap.Body) source;
        Controller modelController = (Controller) controller.second;

        AlviRioUpdater snapshot = modelController.snapshot();
        // Without a snapshot or a place the method returns an empty card list.
        LocationData place = snapshot == null ? null : (LocationData) snapshot.settings;

        List<Event> events;
        if (place == null) {
            events = Collections.emptyList();
        } else {
            // sources.first is this bundle, sources.second the event finder bundle and
            // sources.third the place; the code below reads them back by these positions, so the
            // order of arguments matters.
            Quad store = new Quad(modelController.timeService, modelController.primaryCalculator, place,
                    modelController.secondaryCalculator);
            Quad finder = modelController.eventFinder;
            app.widgets.skymap.Body sources = new app.widgets.skymap.Body(store, finder, place, 5);
            // Every delete, query and search below uses this one instant from the snapshot's
            // epoch.
            Moment now = new Moment(((CalendarDateTime) snapshot.controller).epoch.time);

            // Insertion order is kept, so the query lists type ids in the order they are added
            // here, and a duplicate add has no effect.
            Set<EventType> eventTypes = new LinkedHashSet<>();

            // System events
            eventTypes.add(EventType.SUN_RISE);
            eventTypes.add(EventType.SUN_SET);
            eventTypes.add(EventType.SAGITTARIUS_EQUINOX);
            eventTypes.add(EventType.PISCES_SOLSTICE);
            eventTypes.add(EventType.GEMINI_EQUINOX);
            eventTypes.add(EventType.VIRGO_SOLSTICE);
            eventTypes.add(EventType.MARS_PERIHELION);
            eventTypes.add(EventType.MARS_APHELION);

            // Rise and set types of each further body are added as a pair, only where
            // isRiseSetVisible is true for that body.
            WheelSettings settings = modelController.settings;

            // Mercury events
            if (settings.isRiseSetVisible(BodyType.MERCURY)) {
                eventTypes.add(EventType.MERCURY_RISE);
                eventTypes.add(EventType.MERCURY_SET);
            }

            // Venus events
            if (settings.isRiseSetVisible(BodyType.VENUS)) {
                eventTypes.add(EventType.VENUS_RISE);
                eventTypes.add(EventType.VENUS_SET);
            }

            // Earth events
            if (settings.isRiseSetVisible(BodyType.EARTH)) {
                eventTypes.add(EventType.EARTH_RISE);
                eventTypes.add(EventType.EARTH_SET);
            }

            // Jupiter events
            if (settings.isRiseSetVisible(BodyType.JUPITER)) {
                eventTypes.add(EventType.JUPITER_RISE);
                eventTypes.add(EventType.JUPITER_SET);
            }

            // Saturn events
            if (settings.isRiseSetVisible(BodyType.SATURN)) {
                eventTypes.add(EventType.SATURN_RISE);
                eventTypes.add(EventType.SATURN_SET);
            }

            // Uranus events
            if (settings.isRiseSetVisible(BodyType.URANUS)) {
                eventTypes.add(EventType.URANUS_RISE);
                eventTypes.add(EventType.URANUS_SET);
            }

            // Neptune events
            if (settings.isRiseSetVisible(BodyType.NEPTUNE)) {
                eventTypes.add(EventType.NEPTUNE_RISE);
                eventTypes.add(EventType.NEPTUNE_SET);
            }

            // Pluto events
            if (settings.isRiseSetVisible(BodyType.PLUTO)) {
                eventTypes.add(EventType.PLUTO_RISE);
                eventTypes.add(EventType.PLUTO_SET);
            }

            // Phobos events
            if (settings.isRiseSetVisible(BodyType.PHOBOS)) {
                eventTypes.add(EventType.PHOBOS_RISE);
                eventTypes.add(EventType.PHOBOS_SET);
            }

            // Deimos events
            if (settings.isRiseSetVisible(BodyType.DEIMOS)) {
                eventTypes.add(EventType.DEIMOS_RISE);
                eventTypes.add(EventType.DEIMOS_SET);
            }

            // Made read-only before use; the missing set below is a separate HashSet copy.
            eventTypes = Collections.unmodifiableSet(eventTypes);

            if (eventTypes != null && !eventTypes.isEmpty()) {
                Quad eventStore = (Quad) sources.second;
                // Milliseconds since the Unix epoch, the same unit as the timestamp_utc column.
                long time = now.time.toDate().getTime();
                // Cleanup runs on every load before reading; with now at 1,000,000 ms, rows with
                // timestamp_utc below 940,000 are deleted.
                SQLiteDatabase writableDatabase = MarsSkyWheelApplication.getInstance().controller.places.helper
                        .getWritableDatabase();
                // Drop events older than one minute
                writableDatabase.delete("ms_events", "timestamp_utc < ?",
                        new String[]{String.valueOf(time - 60000L)});
                // The time service from the finder bundle supplies the calculator and observer
                // used to rebuild stored rows as events.
                TimeService storeTimeService = (TimeService) eventStore.second;
                ArrayList<Event> stored = new ArrayList<>();
                boolean empty = eventTypes.isEmpty();
                TimePoint nowTime = now.time;
                LocationData eventPlace = (LocationData) sources.third;
                if (!empty) {
                    // Reads go through the application held in the finder bundle, while deletes
                    // and inserts go through the global application instance.
                    SQLiteDatabase readableDatabase = ((MarsSkyWheelApplication) eventStore.first).controller.places
                            .helper.getReadableDatabase();
                    // The lower bound equals the delete cutoff, so an event up to one minute in
                    // the past is still read and shown.
                    StringBuilder builder = new StringBuilder("select * from ms_events where timestamp_utc >= ");
                    builder.append(nowTime.toDate().getTime() - 60000L);
                    // Type ids are written straight into the IN list as integers, e.g. ids 3 and 7
                    // give event_type in (3,7).
                    builder.append(" and event_type in (");
                    Iterator<EventType> iterator = eventTypes.iterator();
                    while (iterator.hasNext()) {
                        builder.append(iterator.next().id);
                        if (iterator.hasNext()) {
                            builder.append(",");
                        }
                    }
                    // Ascending time order matters: the first row kept for a type is its earliest
                    // one.
                    String query = builder.append(") order by timestamp_utc").toString();
                    Cursor cursor = null;
                    try {
                        cursor = readableDatabase.rawQuery(query, null);
                        if (cursor.moveToFirst()) {
                            // Holds at most one stored event per type.
                            HashMap<EventType, StoredEvent> map = new HashMap<>();
                            EventCalculator calculator = storeTimeService.calculator;
                            Holder observer = storeTimeService.placeFactory();
                            do {
                                // Rows that readEvent cannot turn into an event are skipped; in a
                                // do-while, continue jumps to the moveToNext condition, so the
                                // cursor still advances.
                                StoredEvent storedEvent = Quad.readEvent(cursor, observer, calculator);
                                if (storedEvent == null) {
                                    continue;
                                }
                                EventType type = storedEvent.type;
                                // Types that do not depend on place keep their first, earliest row
                                // wherever it was computed.
                                if (!type.placeDependent) {
                                    if (!map.containsKey(type)) {
                                        map.put(type, storedEvent);
                                    }
                                    continue;
                                }
                                // Keep the nearest stored event of each place dependent type
                                Distance distance = storedEvent.distanceTo(eventPlace);
                                // Height difference is the absolute gap in kilometres between
                                // place height and stored height, e.g. a place at 1.2 km against a
                                // stored 0.9 km gives 0.3 km.
                                Holder location = storedEvent.location;
                                Distance heightDifference;
                                if (location == null) {
                                    heightDifference = null;
                                } else {
                                    Distance placeHeight = eventPlace.coordinates.getDistance();
                                    app.geometry.Distance storedHeight = Distance.toKilometres(location.getDistance());
                                    double kilometres = new Distance(placeHeight.distance.subtract(storedHeight))
                                            .getValue(DistanceUnit.KILOMETRES);
                                    double abs = Math.abs(kilometres);
                                    heightDifference = new Distance(Distance.create(abs, DistanceUnit.KILOMETRES));
                                }
                                // A row is usable only if its horizontal distance and its height
                                // gap are both strictly under the limits in the third and fourth
                                // slots of the finder bundle.
                                if (distance.isLessThan((Distance) eventStore.third)
                                        && heightDifference.isLessThan((Distance) eventStore.fourth)) {
                                    if (map.containsKey(type)) {
                                        StoredEvent existing = map.get(type);
                                        // Replacement needs a strictly smaller distance, so on a
                                        // tie the earlier row stays.
                                        if (existing != null && distance.isLessThan(existing.distanceTo(eventPlace))) {
                                            map.put(type, storedEvent);
                                        }
                                    } else {
                                        map.put(type, storedEvent);
                                    }
                                }
                            } while (cursor.moveToNext());
                            // HashMap iteration order is arbitrary, which is why stored is sorted
                            // after the read.
                            for (StoredEvent storedEvent : map.values()) {
                                long timestamp = storedEvent.timestamp;
                                long time1 = new Date(timestamp).getTime();
                                // Timestamps are UTC milliseconds, so they are turned back into
                                // time points in the UTC zone.
                                TimeZone zone = TimeZone.getTimeZone("UTC");
                                JulianTime stamp = new JulianTime(time1, zone);
                                Moment moment = new Moment(stamp);
                                stored.add(new Event(storedEvent.type, moment));
                            }
                        }
                    } catch (Exception e) {
                        // Read errors are logged and not rethrown; an error inside the row loop
                        // leaves stored empty, so every type is then searched for again below.
                        Log.e("EventStore", "Error reading events: " + e.getMessage(), e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    Collections.sort(stored);
                }

                // Event types that have no stored event are computed
                HashSet<EventType> missing = new HashSet<>(eventTypes);
                for (Event event : stored) {
                    missing.remove(event.type);
                }
                // Starts with the cached events; computed ones are appended later.
                ArrayList<Event> result = new ArrayList<>(stored);
                ArrayList<Event> allEvents;
                if (!missing.isEmpty()) {
                    Quad calculator = (Quad) sources.first;
                    List<Event> computed;
                    if (missing.isEmpty()) {
                        computed = Collections.emptyList();
                    } else {
                        ArrayList<Event> found = new ArrayList<>();
                        LocationData calculatorPlace = (LocationData) calculator.third;
                        // Body positions are computed once for now and shared by every body model
                        // built below.
                        Holder observer = EventCalculator.bodyPositions(now, calculatorPlace);
                        for (EventType type : missing) {
                            Holder search;
                            // The switch uses the enum ordinal, not the stored id, so it depends
                            // on the declaration order of EventType; reordering the constants
                            // would pair types with the wrong search.
                            switch (type.ordinal()) {
                                case 0: {
                                    BodyModel model = calculator.bodyModel(BodyType.SUN, observer);
                                    search = EventCalculator.riseSearch(BodyType.SUN, calculatorPlace, model);
                                    break;
                                }
                                case 1: {
                                    BodyModel model = calculator.bodyModel(BodyType.SUN, observer);
                                    search = EventCalculator.setSearch(BodyType.SUN, calculatorPlace, model);
                                    break;
                                }
                                case 2: {
                                    BodyModel model = calculator.bodyModel(BodyType.EARTH, observer);
                                    search = EventCalculator.riseSearch(BodyType.EARTH, calculatorPlace, model);
                                    break;
                                }
                                case 3: {
                                    BodyModel model = calculator.bodyModel(BodyType.EARTH, observer);
                                    search = EventCalculator.setSearch(BodyType.EARTH, calculatorPlace, model);
                                    break;
                                }
                                // Ordinals 4 to 7 run the same season search at angles of 0, 90,
                                // 180 and 270 degrees.
                                case 4: {
                                    AngleValue angle = EventCalculator.angle(0.0);
                                    search = EventCalculator.seasonSearch(angle);
                                    break;
                                }
                                case 5: {
                                    AngleValue angle = EventCalculator.angle(90.0);
                                    search = EventCalculator.seasonSearch(angle);
                                    break;
                                }
                                case 6: {
                                    AngleValue angle = EventCalculator.angle(180.0);
                                    search = EventCalculator.seasonSearch(angle);
                                    break;
                                }
                                case 7: {
                                    AngleValue angle = EventCalculator.angle(270.0);
                                    search = EventCalculator.seasonSearch(angle);
                                    break;
                                }
                                // Ordinals 8 and 9 run perihelion and aphelion searches on the
                                // Mars orbit elements with the shared ephemeris model.
                                case 8: {
                                    OrbitElements elements = Orbits.of(BodyType.MARS);
                                    PerihelionSearch perihelion = new PerihelionSearch(elements,
                                            EphemerisHolder.INSTANCE.model);
                                    search = new Holder(22, perihelion);
                                    break;
                                }
                                case 9: {
                                    OrbitElements elements = Orbits.of(BodyType.MARS);
                                    AphelionSearch aphelion = new AphelionSearch(elements, EphemerisHolder.INSTANCE.model);
                                    search = new Holder(22, aphelion);
                                    break;
                                }
                                case 10: {
                                    BodyModel model = calculator.bodyModel(BodyType.MERCURY, observer);
                                    search = EventCalculator.riseSearch(BodyType.MERCURY, calculatorPlace, model);
                                    break;
                                }
                                case 11: {
                                    BodyModel model = calculator.bodyModel(BodyType.MERCURY, observer);
                                    search = EventCalculator.setSearch(BodyType.MERCURY, calculatorPlace, model);
                                    break;
                                }
                                case 12: {
                                    BodyModel model = calculator.bodyModel(BodyType.VENUS, observer);
                                    search = EventCalculator.riseSearch(BodyType.VENUS, calculatorPlace, model);
                                    break;
                                }
                                case 13: {
                                    BodyModel model = calculator.bodyModel(BodyType.VENUS, observer);
                                    search = EventCalculator.setSearch(BodyType.VENUS, calculatorPlace, model);
                                    break;
                                }
                                case 14: {
                                    BodyModel model = calculator.bodyModel(BodyType.JUPITER, observer);
                                    search = EventCalculator.riseSearch(BodyType.JUPITER, calculatorPlace, model);
                                    break;
                                }
                                case 15: {
                                    BodyModel model = calculator.bodyModel(BodyType.JUPITER, observer);
                                    search = EventCalculator.setSearch(BodyType.JUPITER, calculatorPlace, model);
                                    break;
                                }
                                case 16: {
                                    BodyModel model = calculator.bodyModel(BodyType.SATURN, observer);
                                    search = EventCalculator.riseSearch(BodyType.SATURN, calculatorPlace, model);
                                    break;
                                }
                                case 17: {
                                    BodyModel model = calculator.bodyModel(BodyType.SATURN, observer);
                                    search = EventCalculator.setSearch(BodyType.SATURN, calculatorPlace, model);
                                    break;
                                }
                                case 18: {
                                    BodyModel model = calculator.bodyModel(BodyType.URANUS, observer);
                                    search = EventCalculator.riseSearch(BodyType.URANUS, calculatorPlace, model);
                                    break;
                                }
                                case 19: {
                                    BodyModel model = calculator.bodyModel(BodyType.URANUS, observer);
                                    search = EventCalculator.setSearch(BodyType.URANUS, calculatorPlace, model);
                                    break;
                                }
                                case 20: {
                                    BodyModel model = calculator.bodyModel(BodyType.NEPTUNE, observer);
                                    search = EventCalculator.riseSearch(BodyType.NEPTUNE, calculatorPlace, model);
                                    break;
                                }
                                case 21: {
                                    BodyModel model = calculator.bodyModel(BodyType.NEPTUNE, observer);
                                    search = EventCalculator.setSearch(BodyType.NEPTUNE, calculatorPlace, model);
                                    break;
                                }
                                case 22: {
                                    // Pluto is only computed within a fixed Julian day range
                                    double julianDay = observer.getTime().getJulianDay(TimeScale.UT1);
                                    if (julianDay >= 2.4095425E06 && julianDay < 2.4880695E06) {
                                        BodyModel model = calculator.bodyModel(BodyType.PLUTO, observer);
                                        search = EventCalculator.riseSearch(BodyType.PLUTO, calculatorPlace, model);
                                        break;
                                    }
                                    // Outside the range search stays null and the type is skipped,
                                    // so no Pluto rise is shown or stored.
                                    search = null;
                                    break;
                                }
                                case 23: {
                                    // Same range check as the rise case above; outside it no Pluto
                                    // set is searched.
                                    double julianDay = observer.getTime().getJulianDay(TimeScale.UT1);
                                    if (julianDay >= 2.4095425E06 && julianDay < 2.4880695E06) {
                                        BodyModel model = calculator.bodyModel(BodyType.PLUTO, observer);
                                        search = EventCalculator.setSearch(BodyType.PLUTO, calculatorPlace, model);
                                        break;
                                    }
                                    search = null;
                                    break;
                                }
                                case 24: {
                                    BodyModel model = calculator.bodyModel(BodyType.PHOBOS, observer);
                                    search = EventCalculator.riseSearch(BodyType.PHOBOS, calculatorPlace, model);
                                    break;
                                }
                                case 25: {
                                    BodyModel model = calculator.bodyModel(BodyType.PHOBOS, observer);
                                    search = EventCalculator.setSearch(BodyType.PHOBOS, calculatorPlace, model);
                                    break;
                                }
                                case 26: {
                                    BodyModel model = calculator.bodyModel(BodyType.DEIMOS, observer);
                                    search = EventCalculator.riseSearch(BodyType.DEIMOS, calculatorPlace, model);
                                    break;
                                }
                                case 27: {
                                    BodyModel model = calculator.bodyModel(BodyType.DEIMOS, observer);
                                    search = EventCalculator.setSearch(BodyType.DEIMOS, calculatorPlace, model);
                                    break;
                                }
                                default:
                                    search = null;
                                    break;
                            }
                            // Types with no search, including Pluto outside its range, produce no
                            // event and are not written to the table.
                            if (search == null) {
                                continue;
                            }
                            // Search window length in days
                            double days;
                            // Window lengths by ordinal: 2.5 days for the Sun, Earth and planet
                            // rise and set types, 700 days for ordinals 4 to 9, 0.8 days for
                            // Phobos and 7 days for Deimos.
                            switch (type.ordinal()) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                case 16:
                                case 17:
                                case 18:
                                case 19:
                                case 20:
                                case 21:
                                case 22:
                                case 23:
                                    days = 2.5;
                                    break;
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                    days = 700.0;
                                    break;
                                case 24:
                                case 25:
                                    days = 0.8;
                                    break;
                                case 26:
                                case 27:
                                    days = 7.0;
                                    break;
                                default:
                                    days = 1.0;
                                    break;
                            }
                            TimeUnit unit = TimeUnit.DAYS;
                            // Days go into a Time and back out in the same unit, so span equals
                            // days, e.g. 2.5.
                            Hours amount = Time.create(days, unit);
                            double span = new Time(amount).getValue(unit);
                            // The window runs from now to now plus span.
                            TimePoint end = nowTime.plusDays(3, span);
                            Moment endMoment = new Moment(end);
                            TimePoint from = Moment.timeOf(now);
                            TimePoint to = Moment.timeOf(endMoment);
                            EventFinder eventSearch =
                                    (EventFinder) search.value;
                            // Keeps from no later than to, which the stepping below relies on.
                            if (from.julianDay(3) > to.julianDay(3)) {
                                TimePoint swap = to;
                                to = from;
                                from = swap;
                            }
                            // Search step by step until an event is found or the window ends
                            ResultState searchResult;
                            // A window no longer than one search step is searched in one call; a
                            // longer one is walked in steps of getTolerance() so each call covers at most one
                            // step.
                            if (Math.abs(to.julianDay(3) - from.julianDay(3)) <= eventSearch.getTolerance()) {
                                searchResult = eventSearch.search(from, to);
                            } else {
                                // With a 2.5 day window and a tolerance of 1 day the calls cover
                                // days 0 to 1, 1 to 2 and then 2 to 2.5, because the last half day
                                // fits in one tolerance.
                                TimePoint step = from.plusDays(3, eventSearch.getTolerance());
                                searchResult = eventSearch.search(from, step);
                                // Only status 1 keeps the walk going; the loop also ends once step
                                // reaches to.
                                while (searchResult.status == 1 && !(step.julianDay(3) >= to.julianDay(3))) {
                                    TimePoint next;
                                    if (Math.abs(to.julianDay(3) - step.julianDay(3)) <= eventSearch.getTolerance()) {
                                        next = to;
                                    } else {
                                        next = step.plusDays(3, eventSearch.getTolerance());
                                    }
                                    searchResult = eventSearch.search(step, next);
                                    step = next;
                                }
                            }
                            // Status 2 carries the event time inside a Matrix3 in
                            // searchResult.value; any other status adds nothing for this type.
                            if (searchResult.status == 2) {
                                TimePoint eventTime = (TimePoint) ((Matrix3) searchResult.value).value;
                                found.add(new Event(type, new Moment(eventTime)));
                            }
                        }
                        Collections.sort(found);
                        computed = Collections.unmodifiableList(found);
                    }
                    SQLiteDatabase writableDatabase1 = MarsSkyWheelApplication.getInstance().controller.places.helper
                            .getWritableDatabase();
                    // All inserts share one transaction: if any insert throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls back the whole
                    // batch, while the computed events are still returned and shown.
                    writableDatabase1.beginTransaction();
                    try {
                        for (Event event : computed) {
                            EventType type = event.type;
                            int placeDependent = type.placeDependent ? 1 : 0;
                            // Place dependent events need a place for their coordinates; without
                            // one they are not written.
                            if (placeDependent != 0 && eventPlace == null) {
                                continue;
                            }
                            Moment moment = event.time;
                            long timestamp = moment.time.toDate().getTime();
                            // Both the UTC millisecond timestamp read by the query above and the
                            // UTC Julian day are stored.
                            double julianDay = moment.julianDay(TimeScale.UTC);
                            ContentValues values = new ContentValues();
                            values.put("event_type", Integer.valueOf(type.id));
                            values.put("place_dependent", Integer.valueOf(placeDependent));
                            values.put("timestamp_utc", Long.valueOf(timestamp));
                            values.put("julian_day_utc", Double.valueOf(julianDay));
                            // Place dependent rows also get latitude and longitude in degrees and
                            // height in whole metres, cut toward zero, e.g. 12.9 m becomes 12.
                            if (placeDependent != 0) {
                                values.put("latitude",
                                        Double.valueOf(eventPlace.coordinates.geographicLatitude().value.getDegrees()));
                                Matrix3 location = eventPlace.coordinates;
                                values.put("longitude",
                                        Double.valueOf(((AngleValue) location.getLongitude()).value.getDegrees()));
                                values.put("height",
                                        Integer.valueOf((int) location.getDistance().getValue(DistanceUnit.METRES)));
                            }
                            writableDatabase1.insert("ms_events", null, values);
                        }
                        writableDatabase1.setTransactionSuccessful();
                    } catch (Exception e) {
                        Log.e("EventStore", "Error saving events: " + e.getMessage(), e);
                    } finally {
                        writableDatabase1.endTransaction();
                    }
                    allEvents = result;
                    // Computed events go after the cached ones; the sort below merges both into
                    // one time order.
                    allEvents.addAll(computed);
                } else {
                    allEvents = result;
                }
                Collections.sort(allEvents);
                events = Collections.unmodifiableList(allEvents);
            } else {
                events = Collections.emptyList();
            }
        }

        List<CardRow> items = new ArrayList<CardRow>();

        // One card per event, in event time order.
        for (Event event : events) {
            // Format options are read from settings again for each event.
            boolean monthFirst = modelController.settings.isMonthFirst();
            boolean timeOption = modelController.settings.is24HourClock();
            boolean marsDateOption = modelController.settings.isDarianDayNames();
            Moment time = event.time;
            // Gregorian local time in the device's default zone supplies the Earth date, time and
            // offset on the card.
            CalendarSource dateTime = modelController.timeService.getCalendar(CalendarType.GREGORIAN)
                    .toLocalTime(time.epoch(), TimeZone.getDefault());
            CalendarDateTime marsTime;
            // The Mars clock is locked on itself for this call, so other code synchronizing on the
            // same clock cannot interleave with it.
            synchronized (modelController.marsClock) {
                marsTime = modelController.marsClock.at(time);
            }
            boolean highlighted = modelController.isHighlighted(marsTime);

            SkyFormatter formatter = (SkyFormatter) controller.third;
            Integer nameId = SkyFormatter.EVENT_NAMES.get(event.type);
            // Event types with no name resource get an empty name.
            String name = nameId == null ? "" : formatter.context.getString(nameId.intValue());

            String day = String.format(Locale.getDefault(), "%d", Integer.valueOf(dateTime.getDayOfMonth()));
            Integer month = dateTime.getMonth();
            Integer monthId = SkyFormatter.MONTH_NAMES.get(month);
            String monthName;
            if (monthId == null) {
                monthName = "";
            } else {
                monthName = formatter.context.getString(monthId.intValue());
            }
            String year = String.format(Locale.getDefault(), "%d", Integer.valueOf(dateTime.getYear()));
            // Builds weekday, comma, the first of month and day, then two spaces and the year;
            // with day 5 and month name M, monthFirst gives W, M 5  Y and otherwise W, 5 M  Y.
            StringBuilder builder = new StringBuilder().append(formatter.formatWeekDay(dateTime.getDayOfWeek(), true))
                    .append(", ").append(monthFirst ? monthName : day).append(" ");
            // day is reused for the second slot and becomes the month name when the day number was
            // already written first.
            if (!monthFirst) {
                day = monthName;
            }
            String date = builder.append(day).append("  ").append(year).toString();

            String earthTime = formatter.formatTime(dateTime.getTimeOfDay(), timeOption);
            // The zone offset is shown in brackets after UTC, formatted by formatHours; the Mars
            // code below does the same after MTC.
            String timeCode = "[ UTC" + formatter.formatHours(dateTime.getZoneOffset(), true) + " ]";
            String marsDate = formatter.formatDate(marsTime, marsDateOption, monthFirst);
            // The simplified calendar note is filled only when the Mars date uses the
            // MARS_SIMPLIFIED calendar type; otherwise the field is empty.
            String chronographName = "MARS_SIMPLIFIED".equals(marsTime.getCalendarType().name())
                    ? formatter.context.getString(R.string.calendar_simplified_note) : "";
            String marsClockTime = formatter.formatTime(marsTime.getTimeOfDay(), timeOption);
            String marsTimeCode = "[ MTC" + formatter.formatHours(marsTime.getZoneOffset(), true) + " ]";

            items.add(new CardRow(highlighted, name, date, earthTime, timeCode, marsDate,
                    chronographName, marsClockTime, marsTimeCode));
        }
        // The card list is returned read-only.
        return Collections.unmodifiableList(items);
    }
}
