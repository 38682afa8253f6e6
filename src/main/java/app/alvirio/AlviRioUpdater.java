/*
 * Turns a location and a clock source into Mars sky displays. Each instance's untyped fields take
 * one of four roles, set by its constructor. A live instance stores a location holder and a clock
 * context guarded by a ReentrantLock; buildSnapshot reads them under that lock and returns a
 * second instance holding local, UTC and Mars times, the location, body positions and the planet's
 * orientation. A display instance takes such a snapshot from its controller, formats the title,
 * the wheel state and the info cards, posts each to the UI thread and schedules the next refresh.
 * A fourth role maps drawable ids to tint colour lists.
 */
package app.alvirio;

import sky.SkyContext;
import sky.UiUpdateTask;

import common.Triple;

import frames.ReferenceSystem;
import frames.InertialFrame;
import frames.ReferenceFrame;

import tasks.RefreshTask;

import astro.coords.AngleValue;
import astro.coords.CalendarDateTime;
import astro.coords.CoordinateConverter;
import astro.coords.Distance;
import astro.coords.Epoch;
import astro.coords.SharedState;
import astro.coords.Time;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.ValueHolder;

import alvirio.InfoCard;
import alvirio.InfoHeader;
import alvirio.InfoRow;
import alvirio.InfoSection;
import alvirio.AlviRioState;
import alvirio.SortableBody;
import alvirio.ValueDetail;

import com.dalritix.marsskywheel.ui.activity.HomeActivity;

import app.settings.WheelSettings;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

import util.DrawableProvider;
import util.ColorResources;
import util.TintHelper;

import angles.AngleQuantity;
import angles.AngleUnit;
import calendar.CalendarSource;
import app.geometry.HorizontalPosition;
import calendar.CalendarType;
import calendar.TimeUnit;
import calendar.TimeConverter;
import calendar.TimeScale;
import calendar.DayOfWeek;
import androidx.core.graphics.ColorUtils;
import widget.AlviRioController;
import measure.DistanceUnit;
import app.ephemeris2.EphemerisException;
import app.ephemeris2.CelestialBody;
import format.SkyFormatter;
import app.geometry.Angle;
import app.geometry.SphericalState;
import resolve.BodyResolver;
import systems.DatedReferenceSystem;
import shape.ReferenceFrameHelper;
import labels.RowLabel;
import sectors.Sector;
import app.ui2.MarsCalendarDate;
import location.LocationData;
import ticker.ChartTicker;
import app.tasks.HomeTitleUpdater;
import time.JulianTime;
import app.coordinator.Matrix3;
import orientation.MarsOrientation;
import app.places.BodyType;
import astro.planets.PlanetCalculator;
import text.TextUtil;
import time.Hours;
import time.OrientationSource;

import com.dalritix.marsskywheel.R;

/**
 * Each method casts these fields to the types that one constructor stores, so it must be called on
 * an instance built by that constructor. holder is the location holder (live), local date-time
 * (snapshot), activity (display) or an id group (tint).
 */
public final class AlviRioUpdater {
    // What each field holds depends on the constructor that created the instance.
    public Object holder;
    /**
     * Clock context when live, UTC date-time in a snapshot, formatter for display, and an id group
     * tinted from a theme attribute list.
     */
    public Object source;
    /**
     * Mars date-time in a snapshot and widget controller for display; the other constructors store
     * a frame helper or an id group.
     */
    public final Object controller;
    /**
     * Location in a snapshot, which updateDisplay reads for names, coordinates and horizon
     * extension.
     */
    public Object settings;
    /**
     * Calendar converter when live, body positions in a snapshot, and the latest snapshot for
     * display; updateDisplay replaces it on each pass.
     */
    public Object calculator;
    /**
     * ReentrantLock for live and display instances; a snapshot keeps its orientation context here
     * instead.
     */
    public final Object lock;

    /**
     * Builds the live instance: holder is the location holder read by buildSnapshot and
     * convertToZone, and source is the clock context those methods query.
     */
    public AlviRioUpdater(
            Matrix3 state, SkyContext source,
            ReferenceFrameHelper controller, ReferenceFrameHelper settings,
            ReferenceFrameHelper calculator) {
        this.lock = new ReentrantLock();
        this.holder = state;
        this.source = source;
        this.controller = controller;
        this.settings = settings;
        // Taken from the shared ephemeris state rather than from the parameters; buildSnapshot
        // casts it to TimeConverter to produce local and UTC times.
        this.calculator = SharedState.instance.ephemeris.getCalendar(CalendarType.GREGORIAN);
    }

    /**
     * Builds a snapshot record. Each argument lands in a field in order, and updateDisplay reads
     * them back by field name: controller as Mars time, settings as location, calculator as body
     * positions, source as UTC time, lock as the orientation context.
     */
    public AlviRioUpdater(
            CalendarSource localDateTime, CalendarSource utcDateTime,
            CalendarDateTime martianDateTime, LocationData location,
            Matrix3 bodyPositions, SkyContext orientation) {
        this.holder = localDateTime;
        this.source = utcDateTime;
        this.controller = martianDateTime;
        this.settings = location;
        this.calculator = bodyPositions;
        // A snapshot keeps the orientation context in the lock field, so updateDisplay reads
        // snapshot.lock as a SkyContext.
        this.lock = orientation;
    }

    /**
     * Builds the display instance: holder is the activity whose UI thread gets each update, source
     * the formatter, and controller the widget controller that supplies snapshots and settings.
     * calculator starts null until the first updateDisplay.
     */
    public AlviRioUpdater(HomeActivity activity, SkyFormatter formatter, AlviRioController controller) {
        this.settings = app.display.ViewMode.MAP;
        this.calculator = null;
        this.lock = new ReentrantLock();
        this.holder = activity;
        this.source = formatter;
        this.controller = controller;
    }

    // Groups of drawable ids that getColorStateList tints alike.
    public AlviRioUpdater() {
        holder = new int[]{2131230836, 2131230834, 2131230760};
        // Ids in source take the colour list of one theme attribute in getColorStateList.
        source = new int[]{2131230784, 2131230819, 2131230791, 2131230786, 2131230787, 2131230790, 2131230789};
        controller = new int[]{2131230833, 2131230835, 2131230777, 2131230829, 2131230830, 2131230831, 2131230832};
        settings = new int[]{2131230809, 2131230775, 2131230808};
        // Ids in calculator map to one fixed colour resource, and ids in lock below map to
        // another.
        calculator = new int[]{2131230827, 2131230837};
        lock = new int[]{2131230763, 2131230769, 2131230764, 2131230770};
    }

    /**
     * Taking the shared lock makes the new holder visible to the next buildSnapshot or
     * convertToZone running on another thread.
     */
    public void setState(Matrix3 state) {
        ReentrantLock lock = (ReentrantLock) this.lock;
        lock.lock();
        try {
            this.holder = state;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Replaces the clock context under the same lock as setState; the two setters are separate, so
     * a snapshot taken between them pairs the new holder with the old source.
     */
    public void setSource(SkyContext source) {
        ReentrantLock lock = (ReentrantLock) this.lock;
        lock.lock();
        try {
            this.source = source;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reads location and clock under the lock and derives every time and position from one epoch,
     * so all parts of the snapshot describe the same instant. Returns null when no location is
     * set, and callers must handle that.
     */
    public AlviRioUpdater buildSnapshot() {
        TimeConverter converter = (TimeConverter) this.calculator;
        ReentrantLock lock = (ReentrantLock) this.lock;
        try {
            lock.lock();
            LocationData location = (LocationData) ((Matrix3) this.holder).value;
            // No location yet: nothing is computed and null is returned, while the finally block
            // still releases the lock.
            if (location == null) return null;
            // Mars local date-time at the site's longitude; its epoch is the single instant that
            // every value below derives from.
            CalendarDateTime marsDateTime = ((SkyContext) this.source).localDateTime(location.coordinates.getLongitude());
            Epoch epochSnapshot = marsDateTime.epoch;
            // The same epoch rendered in the device's default zone and in UTC through the calendar
            // converter.
            CalendarSource localDateTime = converter.toLocalTime(
                    epochSnapshot, TimeZone.getDefault());
            CalendarSource utcDateTime = converter.toLocalTime(
                    epochSnapshot, TimeZone.getTimeZone("UTC"));
            Matrix3 bodyPositions = ReferenceFrameHelper.bodyPositions(epochSnapshot, location);

            // updateDisplay later reads this context's first field as an Epoch and its second as a
            // MarsOrientation, for sidereal time and the pole rows.
            OrientationSource observationFrame = Epoch.orientationSourceAt(epochSnapshot);

            SkyContext orientation = new SkyContext(observationFrame);
            // Arguments follow the snapshot constructor's order, which fixes the field each value
            // lands in.
            return new AlviRioUpdater(
                    localDateTime, utcDateTime, marsDateTime, location, bodyPositions, orientation);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Converts an epoch to the date-time of the zone the clock context picks for the current
     * longitude. With no location it passes a null longitude to timeZoneFor.
     */
    public CalendarDateTime convertToZone(Epoch date) {
        ReentrantLock lock = (ReentrantLock) this.lock;
        lock.lock();
        try {
            LocationData locationData = (LocationData) ((Matrix3) this.holder).value;
            AngleQuantity longitude;
            if (locationData != null)
                longitude = locationData.coordinates.getLongitude();
            else
                longitude = null;
            TimeZone timeZone = ((SkyContext) this.source).timeZoneFor(longitude);
            // Uses the converter held in the clock context's second field, and casts the result to
            // CalendarDateTime.
            return (CalendarDateTime) ((TimeConverter) ((SkyContext) this.source).second).toLocalTime(date, timeZone);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The Mars date and time of a moment at the current place; convertToZone under the name the
     * event loader uses.
     */
    public CalendarDateTime at(model.Moment moment) {
        return convertToZone(moment.epoch());
    }

    /**
     * Renders one frame of the display from the controller's current snapshot, in order: title,
     * wheel state, info cards, then the next refresh. Each piece is built on the calling thread
     * and handed to the activity's UI thread. With no snapshot it returns early: nothing is posted
     * and no refresh is scheduled.
     */
    public void updateDisplay() {
        AlviRioController controller = (AlviRioController) this.controller;
        AlviRioUpdater snapshot = controller.getState();
        if (snapshot == null) return;
        ReentrantLock lock = (ReentrantLock) this.lock;
        lock.lock();
        try {
            // Keeps the snapshot in calculator under the lock for readers on other threads. The
            // rest of this method uses the local reference, so a later swap does not change this
            // pass.
            this.calculator = snapshot;
        } finally {
            lock.unlock();
        }

        boolean useMartianWeekDays = controller.settings.isDarianDayNames();
        WheelSettings settings = controller.settings;
        boolean monthFirst = settings.isMonthFirst();
        CalendarDateTime martianDateTime = (CalendarDateTime) snapshot.controller;

        SkyFormatter formatter = (SkyFormatter) this.source;
        String formattedDate = formatter.formatDate(martianDateTime, useMartianWeekDays, monthFirst);
        String formattedTime = formatter.formatTime(martianDateTime.getTimeOfDay(), settings.is24HourClock());
        LocationData location = (LocationData) snapshot.settings;
        String locationLabel = location.name;
        // The note shows only for the simplified Mars calendar, matched by enum name; any other
        // calendar gives the title an empty string.
        boolean isSimplified = "MARS_SIMPLIFIED".equals(martianDateTime.getCalendarType().name());
        String monthName = "";
        Context context = formatter.context;
        String calendarTypeName = isSimplified ? context.getString(R.string.calendar_simplified_note) : "";
        HomeActivity home = (HomeActivity) this.holder;
        home.runOnUiThread(new HomeTitleUpdater(home, formattedDate, calendarTypeName, formattedTime, locationLabel));

        ArrayList<SortableBody> sortableBodies = new ArrayList<>();
        Matrix3 bodyPositions = (Matrix3) snapshot.calculator;
        // Horizontal positions are triples whose first item is azimuth, second altitude and third
        // distance, as they are read throughout this method.
        Angle sunAltitude = (Angle) ((HorizontalPosition) bodyPositions.positionOf(BodyType.SUN).value).second;
        double sunAltitudeValue = sunAltitude.radians;
        AngleValue horizonExtension = location.horizonExtension;
        boolean isDaySun;
        // Counts as day when the sun is on or above the horizon, or below it by no more than the
        // site's horizon extension. With a 2° extension, a sun at −1.5° counts as day and one at
        // −2.5° does not.
        if (sunAltitudeValue > 0.0 || sunAltitudeValue == 0.0) {
            isDaySun = true;
        } else {
            isDaySun = sunAltitude.abs().radians <= horizonExtension.value.radians;
        }
        AngleValue viewDirection = controller.getViewDirection();
        boolean showEW = settings.getPreferences().getBoolean("pref_show_east_west_labels", true);
        AngleValue currentAngle = controller.getViewDirection();
        Sector currentCompass = controller.getSectorForAzimuth(currentAngle);
        AngleUnit degrees = AngleUnit.DEGREES;
        // Labels for the sectors a quarter turn left and right of the view direction, each
        // normalized back into one turn; a view at 30° gives left 300° and right 120°.
        Angle quarterTurn = AngleValue.ofUnits(90.0, degrees);
        Angle currentValue = currentAngle.value;
        Sector leftCompass = controller.getSectorForAzimuth(new AngleValue(currentValue.subtract(quarterTurn).normalize()));
        Sector rightCompass = controller.getSectorForAzimuth(new AngleValue(currentValue.add(AngleValue.ofUnits(
                90.0, degrees)).normalize()));
        String leftLabel = formatter.compassLabel(leftCompass);
        String currentCompassLabel = formatter.compassLabel(currentCompass);
        String rightLabel = formatter.compassLabel(rightCompass);
        // Wheel bodies are those the settings mark visible at the snapshot time. Each carries its
        // position and its illumination if it has phases, or 0.0 if it does not.
        Iterator iterator = settings.getVisibleBodies(bodyPositions.getTime()).iterator();
        while (iterator.hasNext()) {
            BodyType type = (BodyType) iterator.next();
            Matrix3 entry =
                    bodyPositions.positionOf(type);
            boolean hasPhase = WheelSettings.hasPhase(type);
            double phase = hasPhase ? bodyPositions.getIllumination(type) : 0.0;
            sortableBodies.add
                    (new SortableBody(type, entry, hasPhase, phase));
        }
        // Sorted by SortableBody's natural order, then frozen into an unmodifiable list for the UI
        // thread.
        Collections.sort(sortableBodies);
        AlviRioState alviRioState = new AlviRioState(
                isDaySun, horizonExtension,
                viewDirection, showEW, leftLabel, currentCompassLabel,
                rightLabel, Collections.unmodifiableList(sortableBodies));
        // The wheel state is posted before any info card is built, so the wheel does not wait on
        // the slower card work below.
        home.runOnUiThread(new UiUpdateTask(home, 3, alviRioState));

        // Sections are appended in display order: one card per listed body, then location, Mars
        // calendar, Earth calendar and orientation.
        ArrayList sections = new ArrayList<>();
        Epoch period = bodyPositions.getTime();
        ArrayList<BodyType> visibleBodyTypes = new ArrayList<>();

        // Cards follow the fixed BODIES list, not the wheel's visible set. A body is skipped only
        // when it has a preference key and that preference is off; a missing preference counts as
        // shown.
        Iterator<BodyType> bodyIterator = ((List<BodyType>) WheelSettings.BODIES).iterator();
        while (bodyIterator.hasNext()) {
            BodyType placeType = bodyIterator.next();
            String key = placeType.name();
            String pref = (String) WheelSettings.VISIBILITY_PREF_KEYS.get(key);
            boolean isVisible;
            if (pref == null) {
                isVisible = true;
            } else {
                isVisible = settings.getPreferences().getBoolean(pref, true);
            }
            // Pluto is only listed inside a fixed Julian-day range.
            if (isVisible && "PLUTO".equals(placeType.name())) {
                // Tested on the UT1 Julian day of the snapshot time; the lower bound is inclusive
                // and the upper one exclusive.
                double julianDay = period.getJulianDay(TimeScale.UT1);
                isVisible = julianDay >= 2.4095425E06 && julianDay < 2.4880695E06;
            }
            if (isVisible) {
                visibleBodyTypes.add(placeType);
            }
        }
        Iterator<BodyType> visibleIterator = Collections.unmodifiableList(visibleBodyTypes).iterator();
        while (visibleIterator.hasNext()) {
            BodyType bodyType = visibleIterator.next();
            Matrix3 bodyEntry = bodyPositions.positionOf(bodyType);
            // One planet calculator serves every body in this loop. Its time and its magnitude
            // cache are read below.
            PlanetCalculator planetCalculator = (PlanetCalculator) bodyPositions.value;
            CelestialBody ephemerisItem = BodyResolver.resolveBody(bodyType);
            ReferenceFrame eclipticFrame;
            ReferenceSystem site;
            SkyContext bodyFrame;
            // Builds the body's ecliptic position in the Mars-ecliptic-of-date frame at the
            // calculator's own time. An ephemeris failure becomes IllegalArgumentException, which
            // aborts the whole update before the refresh at the end is scheduled.
            try {
                SphericalState bodyData = planetCalculator.getEclipticPosition(ephemerisItem);
                JulianTime timeBase = (JulianTime) planetCalculator.time;
                Epoch bodyEpoch = new Epoch(timeBase);
                eclipticFrame = ReferenceFrame.MARS_ECLIPTIC_OF_DATE;
                DatedReferenceSystem frameTransforms = ReferenceFrameHelper.frameAt(eclipticFrame, bodyEpoch);

                bodyFrame = new SkyContext(
                        bodyData, frameTransforms);
                // The reference system of this context is checked before each coordinate
                // conversion below.
                site = (ReferenceSystem) bodyFrame.second;
            } catch (EphemerisException e) {
                throw new IllegalArgumentException("Invalid ephemeris item: " + bodyType);
            }
            int distanceUnitIndex = settings.getMeasureUnits();
            DistanceUnit kilometres = DistanceUnit.KILOMETRES;
            DistanceUnit miles = DistanceUnit.MILES;
            // Measure-unit setting 2 selects miles; every other value selects kilometres.
            DistanceUnit distanceUnit = distanceUnitIndex == 2 ? miles : kilometres;
            InfoSection bodyCard = new InfoSection();
            bodyCard.body = bodyType;
            String bodyTypeName = bodyType.name();
            // A body with no name resource gets an empty title instead of failing.
            Integer bodyNameId = (Integer) SkyFormatter.BODY_NAMES.get(bodyTypeName);
            String bodyNameString = bodyNameId == null ? "" : context.getString(bodyNameId.intValue());
            bodyCard.title = bodyNameString;
            bodyCard.showIcon = true;
            bodyCard.hasPhase = WheelSettings.hasPhase(bodyType);
            String distanceLabel = formatter.label(RowLabel.DISTANCE);
            Triple body = (HorizontalPosition) bodyEntry.value;
            double distanceDouble = new Distance((app.geometry.Distance) body.third).getValue(distanceUnit);
            // distanceUnit is only kilometres or miles here, so a resource is always found and the
            // empty-string case is not reached.
            int distanceUnitStringId = distanceUnit == kilometres ?
                    R.string.unit_km :
                    (distanceUnit == miles ?
                    R.string.unit_mi : 0);
            // Truncated to a whole number with locale grouping; 225300000.7 km prints as
            // "225,300,000 km" in an English locale.
            String distanceUnitValueString = distanceUnitStringId == 0 ? "" :
                    NumberFormat.getNumberInstance(Locale.getDefault()).format((long) distanceDouble)
                    + " " + context.getString(distanceUnitStringId);
            bodyCard.addRow(distanceLabel, distanceUnitValueString);
            String sizeLabel = formatter.label(RowLabel.APPARENT_SIZE);
            AngleValue apparentSize = bodyPositions.apparentSizeOf(bodyType);
            bodyCard.addRow(sizeLabel, SkyFormatter.formatAngle(apparentSize, false));

            // Bodies with phases get a phase detail and a row; the waxing flag drives both.
            if (WheelSettings.hasPhase(bodyType)) {
                double value = bodyPositions.getIllumination(bodyType);
                boolean isWaxing = bodyPositions.isWaxing(
                        bodyType);
                bodyCard.phase =
                        new ValueDetail(
                                value, isWaxing, WheelSettings.hasPhase(bodyType));
                String phaseLabel = formatter.label(RowLabel.PHASE);
                boolean rising = bodyPositions.isWaxing(bodyType);
                // Five decimals, then an up arrow while waxing or a down arrow otherwise, such as
                // "0.43127  " followed by the up arrow.
                bodyCard.addRow(phaseLabel, String.format(Locale.getDefault(),
                        "%.5f  %c", Double.valueOf(value),
                        Character.valueOf(rising ? '\u2191' : '\u2193')));
            }

            // Magnitude is shown only for bodies named in MAGNITUDE_BODIES. It is cached per body
            // in the calculator's map under the calculator's own lock, so threads sharing that
            // calculator compute each value once and then reuse it.
            if (WheelSettings.MAGNITUDE_BODIES.contains(bodyType.name())) {
                String magnitudeLabel = formatter.label(RowLabel.MAGNITUDE);
                Double magnitude;
                try {
                    CelestialBody magnitudeItem = BodyResolver.resolveBody(bodyType);
                    ReentrantLock magnitudeLock = planetCalculator.lock;
                    magnitudeLock.lock();
                    try {
                        HashMap magnitudeCache = planetCalculator.magnitudeCache;
                        magnitude = (Double) magnitudeCache.get(magnitudeItem);
                        if (magnitude == null) {
                            magnitude = planetCalculator.apparentMagnitude(magnitudeItem);
                            magnitudeCache.put(magnitudeItem, magnitude);
                        }
                    } finally {
                        magnitudeLock.unlock();
                    }
                } catch (EphemerisException e) {
                    throw new IllegalArgumentException("Invalid ephemeris item: " + bodyType);
                }
                // One decimal place, so a magnitude of -1.87 prints as -1.9.
                bodyCard.addRow(magnitudeLabel, String.format(Locale.getDefault(), "%.1f", magnitude));
            }

            String aboveHorizonLabel = formatter.label(RowLabel.ABOVE_HORIZON);
            Angle bodyAltitude = (Angle) body.second;
            double altitudeValue = bodyAltitude.radians;
            boolean aboveHorizon;
            // The same horizon test as for the sun: on or above zero, or below it by no more than
            // the horizon extension.
            if (!(altitudeValue > 0.0) && altitudeValue != 0.0) {
                aboveHorizon = bodyAltitude.abs().radians <= horizonExtension.value.radians;
            } else {
                aboveHorizon = true;
            }
            bodyCard.addRow(aboveHorizonLabel, context.getString(aboveHorizon ? R.string.yes : R.string.no));

            String directionLabel = formatter.label(RowLabel.DIRECTION);
            // Sixteen compass sectors of 22.5 degrees, each centred on its point.
            Angle halfSector = AngleValue.ofUnits(11.25, degrees);
            // Shifting by half a sector before dividing puts each point's span of ±11.25° into one
            // bucket. Azimuth 350° shifts to 1.25° and gives index 1; 100° shifts to 111.25°, and
            // 111.25/22.5 = 4.94 truncates to 4, giving index 5.
            Angle shiftedAzimuth = ((Angle) body.first).add(halfSector).normalize();
            Integer sector = (int) (new AngleValue(shiftedAzimuth).value.getDegrees() / 22.5) + 1;
            Sector compassPoint = Sector.SECTORS.get(sector);
            Integer directionNameId = (Integer) SkyFormatter.COMPASS_NAMES.get(compassPoint);
            // A compass point with no name resource gives an empty direction value.
            String directionString = directionNameId == null ? "" : context.getString(directionNameId.intValue());
            bodyCard.addRow(directionLabel, directionString);

            String altitudeLabel = formatter.label(RowLabel.ALTITUDE);
            String altitudeString = SkyFormatter.formatAngle(new AngleValue((Angle) body.second), false);
            bodyCard.addRow(altitudeLabel, altitudeString);

            bodyCard.addRow(formatter.label(RowLabel.AZIMUTH),
                    SkyFormatter.formatAngle(new AngleValue((Angle) body.first), false));

            // Both conversions below build their target frames at the snapshot time, while the
            // body's own frame used the calculator's time.
            Epoch currentEpoch = bodyPositions.getTime();
            boolean showEquatorial = settings.getPreferences().getBoolean("pref_show_equatorial_coordinates", true);
            // Converts the body's ecliptic context to the Mars-equator-of-date frame. Both
            // reference systems are checked first, and the controller turns the longitude into a
            // right ascension in time units.
            if (showEquatorial) {
                ReferenceFrame equatorFrame = ReferenceFrame.MARS_EQUATOR_OF_DATE;
                DatedReferenceSystem emitted = ReferenceFrameHelper.frameAt(equatorFrame, currentEpoch);
                CoordinateConverter converter = CoordinateConverter.instance;
                CoordinateConverter.checkReferenceSystem(site);
                CoordinateConverter.checkReferenceSystem(emitted);
                SkyContext equatorial = converter.convert(bodyFrame, emitted);
                Time rightAscension = controller.toRightAscension(equatorial.longitude());
                bodyCard.addRow(formatter.label(RowLabel.RIGHT_ASCENSION), formatter.formatHours(rightAscension, false));
                bodyCard.addRow(formatter.label(RowLabel.DECLINATION), SkyFormatter.formatAngle(equatorial.latitude(), false));
            }
            // Ecliptic longitude and latitude, converted into the ecliptic frame rebuilt at the
            // snapshot time.
            if (settings.getPreferences().getBoolean("pref_show_celestial_coordinates", true)) {
                DatedReferenceSystem eclipticTransform = ReferenceFrameHelper.frameAt(eclipticFrame, currentEpoch);
                CoordinateConverter converter = CoordinateConverter.instance;
                CoordinateConverter.checkReferenceSystem(site);
                CoordinateConverter.checkReferenceSystem(eclipticTransform);
                SkyContext ecliptic = converter.convert(bodyFrame, eclipticTransform);
                bodyCard.addRow(formatter.label(RowLabel.CELESTIAL_LONGITUDE),
                        SkyFormatter.formatAngle(ecliptic.longitude(), false));
                bodyCard.addRow(formatter.label(RowLabel.CELESTIAL_LATITUDE),
                        SkyFormatter.formatAngle(ecliptic.latitude(), false));
            }

            sections.add(bodyCard.build());
        }

        SkyContext orientationContext = (SkyContext) snapshot.lock;
        MarsOrientation orientation = (MarsOrientation) orientationContext.second;
        Angle siderealAngle = orientation.siderealAngle;
        Hours siderealHours;
        // With no sidereal angle, local sidereal time stays null and its row is left out.
        if (siderealAngle == null) {
            siderealHours = null;
        } else {
            // Degrees become hours at 15° per hour, so 135° is 9 h.
            siderealHours = new Hours(siderealAngle.getDegrees() / 15.0);
        }
        Matrix3 coordinates = location.coordinates;
        // Longitude uses the same 15° per hour rate, so 300° becomes 20 h.
        Hours longitudeHours = Time.create(
                ((AngleValue) coordinates.getLongitude()).value.getDegrees() / 15.0, TimeUnit.HOURS);
        // Local sidereal time: the planet's sidereal angle plus the site's longitude, in hours;
        // none without a sidereal angle.
        Time localSiderealTime = siderealHours == null ? null
                : new Time(new Hours(siderealHours.hours + longitudeHours.hours).normalize());

        ArrayList<InfoRow> locationRows = new ArrayList<>();
        String locationSectionLabel = formatter.label(RowLabel.LOCATION);
        String name = location.name;
        // The name row appears only when the location name is not blank.
        if (!TextUtil.isBlank(name)) {
            String nameLabel = formatter.label(RowLabel.NAME);
            locationRows.add(new InfoRow(nameLabel, name));
        }

        String latitudeLabel = formatter.label(RowLabel.LATITUDE);
        String latitudeString = formatter.formatLatitude(coordinates.geographicLatitude());
        locationRows.add(new InfoRow(latitudeLabel, latitudeString));

        String longitudeLabel = formatter.label(RowLabel.LONGITUDE);
        String longitudeString = formatter.formatLongitude(coordinates.longitudeCoordinate());
        locationRows.add(new InfoRow(longitudeLabel, longitudeString));

        Distance elevation = coordinates.getDistance();
        // The elevation and horizon-extension rows appear only when the elevation is above zero.
        // Setting 2 shows elevation in feet, and any other value shows it in metres.
        if (elevation.getValue(DistanceUnit.KILOMETRES) > 0.0) {
            DistanceUnit elevationUnit =
                    settings.getMeasureUnits() == 2 ? DistanceUnit.FEET
                            : DistanceUnit.METRES;
            String elevationLabel = formatter.label(RowLabel.ELEVATION);
            String elevationValueString = formatter.formatDistance(
                    elevation.getValue(elevationUnit), elevationUnit);
            locationRows.add(
                    new InfoRow(elevationLabel, elevationValueString));

            String horizonExtensionLabel = formatter.label(RowLabel.HORIZON_EXTENSION);
            String horizonExtensionString = SkyFormatter.formatAngle(horizonExtension, true);
            locationRows.add(new InfoRow(horizonExtensionLabel, horizonExtensionString));
        }

        if (localSiderealTime != null) {
            String siderealTimeLabel = formatter.label(RowLabel.LST);
            String siderealTimeString = formatter.formatTime(localSiderealTime, true);
            locationRows.add(new InfoRow(siderealTimeLabel, siderealTimeString));
        }

        // The location section has a plain header with no icon, and its rows are frozen into an
        // unmodifiable list.
        InfoHeader locationHeader = new InfoHeader(
                locationSectionLabel, false, null, false, null);
        sections.add(new InfoCard(locationHeader, Collections.unmodifiableList(locationRows)));

        InfoSection martianCalendar = new InfoSection();
        martianCalendar.title = formatter.label(RowLabel.MARTIAN_CALENDAR);
        martianCalendar.showIcon = false;

        RowLabel calendarRow = RowLabel.CALENDAR;
        String calendarLabel = formatter.label(calendarRow);
        CalendarType calendarType = martianDateTime.getCalendarType();
        Map calendarNames = SkyFormatter.CALENDAR_NAMES;
        Integer calendarNameId = (Integer) calendarNames.get(calendarType.name());
        // A calendar type with no name resource shows an empty value.
        martianCalendar.addRow(calendarLabel, calendarNameId == null ? "" : context.getString(calendarNameId.intValue()));

        RowLabel weekDayRow = RowLabel.WEEK_DAY;
        String weekDayLabel = formatter.label(weekDayRow);
        String weekDayValue;
        // Darian day names when set, otherwise the ordinary week-day names.
        if (settings.isDarianDayNames()) {
            weekDayValue = formatter.formatMartianWeekDay(martianDateTime.getDayOfWeek(), false);
        } else {
            DayOfWeek weekDay = martianDateTime.getDayOfWeek();
            weekDayValue = settings.isDarianDayNames()
                    ? formatter.formatMartianWeekDay(weekDay, false)
                    : formatter.formatWeekDay(weekDay, false);
        }
        martianCalendar.addRow(weekDayLabel, weekDayValue);

        RowLabel dateRow = RowLabel.DATE;
        String dateLabel = formatter.label(dateRow);
        boolean marsMonthFirst = settings.isMonthFirst();
        String pattern = "%d";
        Locale locale = Locale.getDefault();
        MarsCalendarDate marsDate = martianDateTime.source;
        // The Mars date is built as "month sol, year" when month-first is set and as "sol month,
        // year" otherwise; sol 5 of year 40 reads "<month> 5, 40" or "5 <month>, 40".
        String sol = String.format(locale, pattern, Integer.valueOf(marsDate.getSol()));
        String month = formatter.monthName(martianDateTime);
        String year = String.format(Locale.getDefault(), "%d", Integer.valueOf(marsDate.getYear()));
        String dateValue = new StringBuilder().append(marsMonthFirst ? month : sol).append(" ")
                .append(marsMonthFirst ? sol : month).append(", ").append(year).toString();
        martianCalendar.addRow(dateLabel, dateValue);

        martianCalendar.addRow(formatter.label(RowLabel.LOCAL_TIME),
                formatter.formatTime(martianDateTime.getTimeOfDay(), settings.is24HourClock()));

        martianCalendar.addRow(formatter.label(RowLabel.MTC_OFFSET),
                formatter.formatHours(martianDateTime.getZoneOffset(), true));

        String mtcLabel = formatter.label(RowLabel.MTC);
        Hours mtc = marsDate.getCoordinatedMarsTime();
        martianCalendar.addRow(mtcLabel, formatter.formatTime(new Time(mtc), settings.is24HourClock()));

        String julianSolLabel = formatter.label(RowLabel.JULIAN_SOL_MTC);
        double julianSol = marsDate.julianSol();
        martianCalendar.addRow(julianSolLabel, String.format(Locale.getDefault(), "%.5f", Double.valueOf(julianSol)));

        sections.add(martianCalendar.build());

        InfoSection terrestrialCalendar = new InfoSection();
        terrestrialCalendar.title = formatter.label(RowLabel.TERRESTRIAL_CALENDAR);
        terrestrialCalendar.showIcon = false;

        String terrestrialCalendarLabel = formatter.label(calendarRow);
        // The Earth calendar rows use the snapshot's UTC date-time, not the device zone.
        CalendarSource utcDateTime = (CalendarSource) snapshot.source;
        Integer terrestrialCalendarNameId = (Integer) calendarNames.get(utcDateTime.getCalendarType().name());
        terrestrialCalendar.addRow(terrestrialCalendarLabel,
                terrestrialCalendarNameId == null ? "" : context.getString(terrestrialCalendarNameId.intValue()));

        terrestrialCalendar.addRow(formatter.label(weekDayRow), formatter.formatWeekDay(utcDateTime.getDayOfWeek(), false));

        String terrestrialDateLabel = formatter.label(dateRow);
        boolean earthMonthFirst = settings.isMonthFirst();
        String day = String.format(Locale.getDefault(), "%d", Integer.valueOf(utcDateTime.getDayOfMonth()));
        Integer monthNumber = utcDateTime.getMonth();
        Integer monthNameId = (Integer) SkyFormatter.MONTH_NAMES.get(monthNumber);
        // monthName keeps its empty starting value when the month number has no resource.
        if (monthNameId != null) {
            monthName = context.getString(monthNameId.intValue());
        }
        String earthYear = String.format(Locale.getDefault(), "%d", Integer.valueOf(utcDateTime.getYear()));
        // Uses the same month-first ordering as the Mars date row.
        terrestrialCalendar.addRow(terrestrialDateLabel,
                new StringBuilder().append(earthMonthFirst ? monthName : day).append(" ")
                .append(!earthMonthFirst ? monthName : day).append(", ").append(earthYear).toString());

        terrestrialCalendar.addRow(formatter.label(RowLabel.UTC),
                formatter.formatTime(utcDateTime.getTimeOfDay(), settings.is24HourClock()));

        String julianDayUtLabel = formatter.label(RowLabel.JULIAN_DAY_UT);
        double julianDayUt = utcDateTime.getJulianDay(TimeScale.UTC);
        terrestrialCalendar.addRow(julianDayUtLabel, String.format(Locale.getDefault(), "%.5f", Double.valueOf(julianDayUt)));

        String julianDayTtLabel = formatter.label(RowLabel.JULIAN_DAY_TT);
        double julianDayTt = utcDateTime.getJulianDay(TimeScale.TT);
        terrestrialCalendar.addRow(julianDayTtLabel, String.format(Locale.getDefault(), "%.5f", Double.valueOf(julianDayTt)));

        String deltaTimeLabel = formatter.label(RowLabel.DELTA_TIME);
        // ΔT is the TT minus UTC Julian-day difference times 24, in hours; a difference of 0.0008
        // days gives 0.0192 h, about 69 s.
        Hours deltaT = new Hours((utcDateTime.getJulianDay(TimeScale.TT) - utcDateTime.getJulianDay(TimeScale.UTC)) * 24.0);
        terrestrialCalendar.addRow(deltaTimeLabel, formatter.formatHours(new Time(deltaT), true));

        sections.add(terrestrialCalendar.build());

        // The pole and equinox directions are given in ICRS, and the controller converts them to
        // equatorial coordinates at the orientation's own epoch.
        InertialFrame icrs = InertialFrame.ICRS;
        SkyContext northPole = new SkyContext(orientation.northPole, icrs);
        Epoch orientationEpoch = (Epoch) orientationContext.first;
        SkyContext northPoleEquatorial = controller.transformToEquatorial(northPole, orientationEpoch);
        SkyContext orbitalPoleEquatorial = controller.transformToEquatorial(
                new SkyContext(orientation.orbitalPole, icrs), orientationEpoch);
        SkyContext vernalEquinoxEquatorial = controller.transformToEquatorial(
                new SkyContext(orientation.vernalEquinox, icrs), orientationEpoch);

        InfoSection system = new InfoSection();
        system.title = formatter.label(RowLabel.MARS_ORIENTATION);
        system.showIcon = false;

        String eclipticLabel = formatter.label(RowLabel.ECLIPTIC);
        // The obliquity is shown under the ECLIPTIC label.
        AngleValue eclipticAngle = new AngleValue(orientation.obliquity);
        system.addRow(eclipticLabel, SkyFormatter.formatAngle(eclipticAngle, false));

        system.addRow(formatter.label(RowLabel.NORTH_POLE_RIGHT_ASCENSION),
                formatter.formatHours(controller.toRightAscension(northPoleEquatorial.longitude()), false));
        system.addRow(formatter.label(RowLabel.NORTH_POLE_DECLINATION),
                SkyFormatter.formatAngle(northPoleEquatorial.latitude(), false));
        system.addRow(formatter.label(RowLabel.ORBITAL_POLE_RIGHT_ASCENSION),
                formatter.formatHours(controller.toRightAscension(orbitalPoleEquatorial.longitude()), false));
        system.addRow(formatter.label(RowLabel.ORBITAL_POLE_DECLINATION),
                SkyFormatter.formatAngle(orbitalPoleEquatorial.latitude(), false));
        system.addRow(formatter.label(RowLabel.VERNAL_EQUINOX_RIGHT_ASCENSION),
                formatter.formatHours(controller.toRightAscension(vernalEquinoxEquatorial.longitude()), false));
        system.addRow(formatter.label(RowLabel.VERNAL_EQUINOX_DECLINATION),
                SkyFormatter.formatAngle(vernalEquinoxEquatorial.latitude(), false));

        sections.add(system.build());

        // All sections go to the UI thread as one unmodifiable list, in the order they were added.
        ValueHolder observer = new ValueHolder(Collections.unmodifiableList(sections));
        home.runOnUiThread(new UiUpdateTask(home, 6, observer));

        // Next refresh just after the next 30-second boundary of Mars local time, stretched by the
        // length of a Mars second in Earth seconds.
        long delay = (long) ((30010L - (long) Math.floor(martianDateTime.getTimeOfDay()
                .getValue(TimeUnit.MILLISECONDS)) % 30000L) * 1.0274912517);
        // With the delay computed above, at Mars time 12:00:17.500 the milliseconds mod 30000 are
        // 17500, so 30010 − 17500 = 12510 ms, stretched to 12853 ms. The extra 10 ms lands the
        // tick just past the boundary.
        ChartTicker scheduler = home.chartTicker;
        RefreshTask refreshTask = scheduler.refreshTask;
        ReentrantLock schedulerLock = scheduler.lock;
        // Under the ticker's lock, any pending refresh is removed before the new one is posted, so
        // this call does not add a second pending refresh. With no handler, nothing is scheduled.
        try {
            schedulerLock.lock();
            Handler handler = scheduler.handler;
            if (handler != null) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, delay);
            }
        } finally {
            schedulerLock.unlock();
        }
    }

    /**
     * Linear scan over the ids; an empty array returns false.
     */
    public static boolean containsId(int[] ids, int id) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a four-state list in which disabled takes the disabled theme colour, pressed and
     * focused take the theme colour laid over the given colour, and every other state takes the
     * given colour itself. ColorStateList picks the first matching state set, so EMPTY_STATES must
     * stay last. With colour 0, the pressed colour is the plain theme colour.
     */
    public static ColorStateList createStateList(Context context, int color) {
        int[] colors = new int[4];
        int baseColor = ColorResources.getThemeColor(context, 2130968833);
        colors[0] = ColorResources.getDisabledThemeColor(context, 2130968830);
        colors[1] = ColorUtils.compositeColors(baseColor, color);
        colors[2] = ColorUtils.compositeColors(baseColor, color);
        colors[3] = color;
        int[][] states = {ColorResources.DISABLED_STATES, ColorResources.PRESSED_STATES,
                ColorResources.FOCUSED_STATES, ColorResources.EMPTY_STATES};
        return new ColorStateList(states, colors);
    }

    /**
     * Builds a three-layer drawable from two resources, each sized to a square of the given
     * dimension. The layer ids let a progress widget find its background, secondary progress and
     * progress layers.
     */
    public static LayerDrawable createProgressDrawable(DrawableProvider provider, Context context, int dimenId) {
        int size = context.getResources().getDimensionPixelSize(dimenId);
        Drawable background = provider.getDrawable(context, 2131230823);
        Drawable secondary = provider.getDrawable(context, 2131230824);

        BitmapDrawable backgroundLayer;
        BitmapDrawable progressLayer;
        // A bitmap drawable already at the exact size is reused as it is; anything else is drawn
        // into a new ARGB bitmap of that size.
        if (background instanceof BitmapDrawable && background.getIntrinsicWidth() == size && background
                .getIntrinsicHeight() == size) {
            backgroundLayer = (BitmapDrawable) background;
            // The progress layer wraps the same bitmap in its own BitmapDrawable, so its tile mode
            // can be set without touching the background layer.
            progressLayer = new BitmapDrawable(backgroundLayer.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            background.setBounds(0, 0, size, size);
            background.draw(canvas);
            backgroundLayer = new BitmapDrawable(bitmap);
            progressLayer = new BitmapDrawable(bitmap);
        }

        // Horizontal REPEAT tiles the image across a progress layer wider than the bitmap.
        progressLayer.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryLayer;
        if (secondary instanceof BitmapDrawable && secondary.getIntrinsicWidth() == size && secondary
                .getIntrinsicHeight() == size) {
            secondaryLayer = (BitmapDrawable) secondary;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            secondary.setBounds(0, 0, size, size);
            secondary.draw(canvas);
            secondaryLayer = new BitmapDrawable(bitmap);
        }

        LayerDrawable layers = new LayerDrawable(new Drawable[]{backgroundLayer, secondaryLayer, progressLayer});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }

    public static void tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate gives this drawable its own state, so the colour filter does not spread to other
        // drawables loaded from the same resource.
        drawable = drawable.mutate();
        // A null mode falls back to the helper's default mode.
        PorterDuff.Mode tintMode = mode != null ? mode : TintHelper.DEFAULT_MODE;
        drawable.setColorFilter(TintHelper.colorFilter(color, tintMode));
    }

    /**
     * Maps a drawable id to the colour list that tints it. Some ids get fixed colour resources,
     * some get state lists built from theme attributes, the id groups from the no-argument
     * constructor are matched by membership, and any unmatched id gets null. Only instances from
     * that constructor fit, since it casts source, calculator and lock to int arrays.
     */
    public ColorStateList getColorStateList(Context context, int resId) {
        if (resId == 2131230780) {
            return AppCompatResources.getColorStateList(context, 2131099669);
        } else if (resId == 2131230826) {
            return AppCompatResources.getColorStateList(context, 2131099672);
        } else if (resId == 2131230825) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ColorResources.getThemeColorStateList(context, 2130968883);
            // A stateful theme list supplies the disabled and default colours; otherwise both come
            // from the attribute's disabled and plain theme colours. The checked state always uses
            // the other attribute.
            if (thumbColors != null && thumbColors.isStateful()) {
                states[0] = ColorResources.DISABLED_STATES;
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = ColorResources.CHECKED_STATES;
                colors[1] = ColorResources.getThemeColor(context, 2130968832);
                states[2] = ColorResources.EMPTY_STATES;
                colors[2] = thumbColors.getDefaultColor();
            } else {
                states[0] = ColorResources.DISABLED_STATES;
                colors[0] = ColorResources.getDisabledThemeColor(context, 2130968883);
                states[1] = ColorResources.CHECKED_STATES;
                colors[1] = ColorResources.getThemeColor(context, 2130968832);
                states[2] = ColorResources.EMPTY_STATES;
                colors[2] = ColorResources.getThemeColor(context, 2130968883);
            }
            return new ColorStateList(states, colors);
        } else if (resId == 2131230768) {
            return createStateList(context, ColorResources.getThemeColor(context, 2130968830));
        } else if (resId == 2131230762) {
            return createStateList(context, 0);
        } else if (resId == 2131230767) {
            return createStateList(context, ColorResources.getThemeColor(context, 2130968828));
        } else if (resId != 2131230821 && resId != 2131230822) {
            if (containsId((int[]) source, resId)) {
                return ColorResources.getThemeColorStateList(context, 2130968834);
            }
            if (containsId((int[]) calculator, resId)) {
                return AppCompatResources.getColorStateList(context, 2131099668);
            }
            if (containsId((int[]) lock, resId)) {
                return AppCompatResources.getColorStateList(context, 2131099667);
            } else if (resId == 2131230818) {
                return AppCompatResources.getColorStateList(context, 2131099670);
            } else {
                return null;
            }
        } else {
            return AppCompatResources.getColorStateList(context, 2131099671);
        }
    }

}
