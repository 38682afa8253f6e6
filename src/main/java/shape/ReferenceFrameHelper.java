/*
 * Gathers unrelated helpers behind one class. It turns epochs and Dates into zoned calendar values
 * and reads the current instant for the two time interfaces. Its static factories resolve bodies,
 * observer sites and angles, then wrap astronomy objects in Matrix3 values under integer tags 16,
 * 19, 21 or 22. Both search factories and the ecliptic factory first check that BodyType.MARS
 * resolves to CelestialBody.MARS and return null if it does not. It also reads a package's
 * signatures and deletes text around the cursor so that emoji spans go whole. Apart from the
 * constructors, no method reads the type field.
 */
package shape;

import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputConnection;

import androidx.core.view.SoftwareKeyboardControllerCompat;
import androidx.emoji2.text.EmojiSpan;

import com.dalritix.xastro.marssky.search.PhobosRisingSearcher;
import com.dalritix.xastro.marssky.search.PhobosSettingSearcher;

import java.util.Date;
import java.util.TimeZone;

import app.astro.SolarLongitudeSearcher;
import app.astro.ObjectSearcher;
import app.astro.DeimosRisingSearcher;
import app.astro.DeimosSettingSearcher;
import calendar.TimeScale;
import calendar.CalendarSource;
import calendar.TimeConverter;
import app.ephemeris2.CelestialBody;
import app.ephemeris2.EphemerisException;
import app.coordinator.ClockSource;
import app.coordinator.Matrix3;
import astro.coords.AngleValue;
import astro.coords.DateTime;
import astro.coords.Distance;
import astro.coords.Epoch;
import astro.coords.EphemerisHolder;
import ephemeris.BasicEphemeris;
import app.geometry.Angle;
import app.geometry.Ellipsoid;
import app.geometry.EllipsoidalPosition;
import app.geometry.ObserverSite;
import angles.AngleMeasure;
import angles.AngleUnit;
import app.places.BodyType;
import location.LocationData;
import measure.DistanceUnit;
import astro.planets.PlanetCalculator;
import frames.ReferenceFrame;
import systems.DatedReferenceSystem;
import resolve.BodyResolver;
import time.Hours;
import time.JulianTime;

public class ReferenceFrameHelper implements TimeConverter, ClockSource {
    public static ReferenceFrameHelper instance;
    /**
     * Set once by a constructor and never changed; the int-array and animator constructor fixes it
     * at 4.
     */
    public final int type;

    public ReferenceFrameHelper(int[] values, ValueAnimator valueAnimator) {
        this.type = 4;
    }

    public ReferenceFrameHelper(int type) {
        this.type = type;
    }

    /**
     * When type is 6, API level 30 or higher builds a SoftwareKeyboardControllerCompat for the
     * view, and lower levels build a nested helper of type 5, which does nothing further because
     * its type is not 6.
     */
    public ReferenceFrameHelper(View view, int type) {
        this.type = type;
        if (type == 6) {
            if (Build.VERSION.SDK_INT >= 30) {
                new SoftwareKeyboardControllerCompat(view);
            } else {
                new ReferenceFrameHelper(view, 5);
            }
        }
    }

    /**
     * Converts the epoch to a Julian day on the TT scale, resolves the observer site from the
     * location, and wraps a PlanetCalculator built on the shared ephemeris model under tag 19. An
     * EphemerisException from the calculator yields null, so callers must check for null.
     */
    public static Matrix3 bodyPositions(Epoch jTime, LocationData locationData) {
        JulianTime julianTime = new JulianTime(3, jTime.getJulianDay(TimeScale.TT), null);
        ObserverSite resolveSite = BodyResolver.resolveSite(locationData);
        try {
            return new Matrix3(19, new PlanetCalculator(julianTime, EphemerisHolder.INSTANCE.model, resolveSite));
        } catch (EphemerisException unused) {
            return null;
        }
    }

    /**
     * Converts the epoch to TT through Epoch.toTT and wraps it under tag 16; forEpoch delegates
     * here.
     */
    public static Matrix3 createEphemerisTime(Epoch jTime) {
        JulianTime julianTime = Epoch.toTT(jTime);
        return new Matrix3(16, julianTime);
    }

    /**
     * The time of an epoch on the TT scale, in a Matrix3 (tag 16) that gives the true obliquity
     * of the ecliptic then.
     */
    public Matrix3 forEpoch(Epoch jTime) {
        return createEphemerisTime(jTime);
    }

    /**
     * The reference system of the given name at the given epoch.
     */
    public DatedReferenceSystem frame(ReferenceFrame referenceFrame, Epoch epoch) {
        return new DatedReferenceSystem(referenceFrame.name(), epoch);
    }

    /**
     * The instant of the call, from the system clock.
     */
    @Override // app.coordinator.ClockSource
    public Epoch now() {
        // Milliseconds since the Unix epoch are read in UTC, so the result does not depend on the
        // device's default time zone.
        return new Epoch(new JulianTime(System.currentTimeMillis(), TimeZone.getTimeZone("UTC")));
    }

    /** A reference system at an epoch. */
    public static DatedReferenceSystem frameAt(ReferenceFrame referenceFrame, Epoch epoch) {
        // Same result as the instance method frame, usable without a helper object.
        return new DatedReferenceSystem(referenceFrame.name(), epoch);
    }

    /** An angle in degrees. */
    public static AngleValue degrees(double degrees) {
        return new AngleValue(AngleValue.ofUnits(degrees, AngleUnit.DEGREES));
    }

    /** A distance in a unit. */
    public static Distance distance(double value, DistanceUnit distanceUnit) {
        return new Distance(Distance.create(value, distanceUnit));
    }

    /**
     * matrix3.value must be an Ellipsoid, else the cast throws ClassCastException. The second
     * angle is passed before the first; both distances become kilometres.
     */
    public static Matrix3 createPlanetaryOrbit(AngleMeasure firstAngleSource, AngleMeasure secondAngleSource, Distance distance, Matrix3 matrix3) {
        // Both angles pass true to toAngle, whereas the rising, setting and ecliptic factories
        // pass false.
        Angle secondAngle = AngleValue.toAngle(secondAngleSource, true);
        Angle firstAngle = AngleValue.toAngle(firstAngleSource, true);
        app.geometry.Distance kilometres = Distance.toKilometres(distance);
        // The ellipsoid's two axes are rewrapped as Distance and converted to kilometres, so the
        // Ellipsoid shares the unit of the distance argument; the result carries tag 21.
        return new Matrix3(21, new EllipsoidalPosition(secondAngle, firstAngle, kilometres, new Ellipsoid(Distance.toKilometres(new Distance(((Ellipsoid) matrix3.value).semiMajorAxis)), Distance.toKilometres(new Distance(((Ellipsoid) matrix3.value).semiMinorAxis)))));
    }

    /**
     * Resolves the body, observer site and angle, then picks a searcher. PHOBOS and DEIMOS get
     * their own rising searchers, and any other body gets the generic ObjectSearcher. Each
     * searcher uses the shared ephemeris model and a final argument of 0 and is wrapped under tag
     * 22.
     */
    public static Matrix3 createRisingSearch(BodyType placeType, LocationData locationSource, AngleMeasure angleSource) {
        // The guard checks BodyType.MARS, not placeType, so it gates every body; when it fails
        // the result is null.
        if (BodyResolver.resolveBody(BodyType.MARS) != CelestialBody.MARS) {
            return null;
        }
        CelestialBody resolveBody = BodyResolver.resolveBody(placeType);
        ObserverSite resolveSite = BodyResolver.resolveSite(locationSource);
        Angle angle = AngleValue.toAngle(angleSource, false);
        BasicEphemeris ephemeris = EphemerisHolder.INSTANCE.model;
        if (resolveBody == CelestialBody.PHOBOS) {
            return new Matrix3(22, new PhobosRisingSearcher(CelestialBody.PHOBOS, resolveSite, angle, ephemeris, 0));
        }
        if (resolveBody == CelestialBody.DEIMOS) {
            return new Matrix3(22, new DeimosRisingSearcher(CelestialBody.DEIMOS, resolveSite, angle, ephemeris, 0));
        }
        return new Matrix3(22, new ObjectSearcher(resolveBody, resolveSite, angle, ephemeris, 0));
    }

    /**
     * Mirrors createRisingSearch, with setting searchers for PHOBOS and DEIMOS and a final
     * argument of 1 instead of 0. The same Mars guard returns null when it fails.
     */
    public static Matrix3 createSettingSearch(BodyType placeType, LocationData locationSource, AngleMeasure angleSource) {
        if (BodyResolver.resolveBody(BodyType.MARS) != CelestialBody.MARS) {
            return null;
        }
        CelestialBody resolveBody = BodyResolver.resolveBody(placeType);
        ObserverSite resolveSite = BodyResolver.resolveSite(locationSource);
        Angle angle = AngleValue.toAngle(angleSource, false);
        BasicEphemeris ephemeris = EphemerisHolder.INSTANCE.model;
        if (resolveBody == CelestialBody.PHOBOS) {
            return new Matrix3(22, new PhobosSettingSearcher(CelestialBody.PHOBOS, resolveSite, angle, ephemeris, 1));
        }
        if (resolveBody == CelestialBody.DEIMOS) {
            return new Matrix3(22, new DeimosSettingSearcher(CelestialBody.DEIMOS, resolveSite, angle, ephemeris, 1));
        }
        return new Matrix3(22, new ObjectSearcher(resolveBody, resolveSite, angle, ephemeris, 1));
    }

    /**
     * The Mars check guards this factory as well. The string comparison compares a literal with
     * itself, so that second check never returns null. On success, a SolarLongitudeSearcher for
     * the angle is wrapped under tag 22.
     */
    public static Matrix3 createEclipticOfDateFrame(AngleValue angleValue) {
        if (BodyResolver.resolveBody(BodyType.MARS) != CelestialBody.MARS) {
            return null;
        }
        if (!"MARS_ECLIPTIC_OF_DATE".equals("MARS_ECLIPTIC_OF_DATE")) {
            return null;
        }
        return new Matrix3(22, new SolarLongitudeSearcher(AngleValue.toAngle(angleValue, false), EphemerisHolder.INSTANCE.model));
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES, which makes the returned PackageInfo carry the
        // signatures array; an unknown package name throws NameNotFoundException.
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    @Override // calendar.TimeConverter
    public CalendarSource toLocalTime(Epoch jTime, TimeZone timeZone) {
        // The zone's offset is taken at the epoch's own instant, so daylight saving in force then
        // is included.
        long offset = timeZone.getOffset(jTime.time.toDate().getTime());
        // Dividing milliseconds by 3.6e6 gives hours: a +05:30 zone gives 19,800,000 ms, so 5.5
        // hours.
        Hours hours = new Hours(offset / 3.6E06);
        // The UT1 Julian day, together with that hour offset, is tagged with the same zone.
        return DateTime.withZone(new JulianTime(2, jTime.getJulianDay(TimeScale.UT1), hours), timeZone);
    }

    @Override // calendar.TimeConverter
    public CalendarSource fromDate(Date date, TimeZone timeZone) {
        // The Date's millisecond count and the zone both build the Julian time and tag the result.
        return DateTime.withZone(new JulianTime(date.getTime(), timeZone), timeZone);
    }

    /**
     * Deletes text around a collapsed cursor only when the range meets an emoji span, widening the
     * deletion so that every such span is removed whole. It returns false without editing for null
     * text, a negative length, a missing or non-empty selection, an invalid code-point range, or
     * no emoji span in the range.
     */
    public static boolean deleteSurroundingGraphemes(InputConnection editorConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        int end;
        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        if (inCodePoints) {
            // Counts are in code points; an unpaired surrogate marks the range as invalid (-1)
            int remaining = Math.max(beforeLength, 0);
            int length = editable.length();
            findStart:
            {
                // Walks left from the cursor. A low surrogate sets the pending flag, and the next
                // char must be a high surrogate so the pair counts as one code point. Example: for
                // "a" followed by one surrogate pair, with the cursor at 3 and beforeLength 1,
                // index 2 sets pending, index 1 completes the pair, and the start becomes 1.
                if (selectionStart >= 0 && length >= selectionStart && remaining >= 0) {
                    boolean pendingLowSurrogate = false;
                    while (true) {
                        if (remaining == 0) {
                            break findStart;
                        }
                        selectionStart--;
                        // Running off the start clamps to 0, unless a low surrogate is still
                        // waiting for its high half, which breaks out to the invalid marker.
                        if (selectionStart < 0) {
                            if (pendingLowSurrogate) {
                                break;
                            }
                            selectionStart = 0;
                            break findStart;
                        }
                        char charAt = editable.charAt(selectionStart);
                        if (pendingLowSurrogate) {
                            if (!Character.isHighSurrogate(charAt)) {
                                break;
                            }
                            remaining--;
                            pendingLowSurrogate = false;
                        } else if (!Character.isSurrogate(charAt)) {
                            remaining--;
                        } else if (Character.isHighSurrogate(charAt)) {
                            // A high surrogate met without a pending low one has no partner to its
                            // right inside the walk, so the range is invalid.
                            break;
                        } else {
                            pendingLowSurrogate = true;
                        }
                    }
                }
                // Reached by a break from the loop or when the bounds check fails; -1 marks the
                // start as invalid.
                selectionStart = -1;
            }
            int remainingAfter = Math.max(afterLength, 0);
            int length2 = editable.length();
            findEnd:
            {
                // Walks right in the same way, requiring each high surrogate to be followed by a
                // low one; end stays exclusive.
                if (selectionEnd >= 0 && length2 >= selectionEnd && remainingAfter >= 0) {
                    boolean pendingHighSurrogate = false;
                    while (true) {
                        if (remainingAfter == 0) {
                            end = selectionEnd;
                            break findEnd;
                        }
                        // Reaching the text end clamps to its length, unless a high surrogate is
                        // still unpaired.
                        if (selectionEnd >= length2) {
                            if (pendingHighSurrogate) {
                                break;
                            }
                            end = length2;
                            break findEnd;
                        }
                        char charAt2 = editable.charAt(selectionEnd);
                        if (pendingHighSurrogate) {
                            if (!Character.isLowSurrogate(charAt2)) {
                                break;
                            }
                            remainingAfter--;
                            selectionEnd++;
                            pendingHighSurrogate = false;
                        } else if (!Character.isSurrogate(charAt2)) {
                            remainingAfter--;
                            selectionEnd++;
                        } else if (Character.isLowSurrogate(charAt2)) {
                            break;
                        } else {
                            selectionEnd++;
                            pendingHighSurrogate = true;
                        }
                    }
                }
                // Same invalid marker for the rightward walk.
                end = -1;
            }
            if (selectionStart == -1 || end == -1) {
                return false;
            }
        } else {
            // Here the counts are UTF-16 chars, clamped to the text bounds: with the cursor at 2,
            // beforeLength 5 and afterLength 1 on 4-char text, the range is 0 to 3.
            selectionStart = Math.max(selectionStart - beforeLength, 0);
            end = Math.min(selectionEnd + afterLength, editable.length());
        }
        // Only spans overlapping the computed range are returned; with none, nothing is deleted.
        EmojiSpan[] spans = editable.getSpans(selectionStart, end, EmojiSpan.class);
        if (spans == null || spans.length <= 0) {
            return false;
        }
        int rangeEnd = end;
        int rangeStart = selectionStart;
        // Each span widens the range to the union with its own bounds, so a partly covered emoji
        // goes whole: range 5 to 6 with a span 3 to 7 becomes 3 to 7.
        for (EmojiSpan span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            rangeStart = Math.min(spanStart, rangeStart);
            rangeEnd = Math.max(spanEnd, rangeEnd);
        }
        // Clamped again to the text bounds before the delete.
        int max3 = Math.max(rangeStart, 0);
        int min = Math.min(rangeEnd, editable.length());
        // The batch edit reports the deletion to the input connection as one grouped update.
        editorConnection.beginBatchEdit();
        editable.delete(max3, min);
        editorConnection.endBatchEdit();
        return true;
    }
}
