/*
 * One class whose instances take unrelated roles, chosen by tag, with value holding the object
 * each role works on. The roles are homogeneous 3D vectors and 4x4 matrices with products and a
 * cross product, a heliocentric position from orbital elements, wrappers for planet calculators
 * and observer sites, a Mars calendar converter, a window insets listener for a coordinator,
 * content info builders and emoji helpers. Constructors set tag and value together, and methods
 * cast value to the type their role needs without checking tag, so calling a method on an instance
 * of another role fails with ClassCastException.
 */
package app.coordinator;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;
import android.view.inputmethod.InputContentInfo;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.TypefaceEmojiRasterizer;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

import angles.AngleMeasure;
import angles.AngleUnit;
import angles.DerivedAngle;
import app.geometry.EllipsoidalPosition;
import app.dalvito.MarsDate;
import app.ephemeris2.EphemerisException;
import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.Ellipsoid;
import app.geometry.HorizontalPosition;
import app.geometry.ObserverSite;
import app.geometry.StateVector;
import app.lanvomex.AstroDay;
import app.location.Place;
import app.orbit.OrbitalElements;
import app.places.BodyType;
import app.platform.ContentInfoHelper;
import app.position.BodyPosition;
import app.ui2.MarsCalendarDate;
import app.ui3.Illumination;
import astro.coords.AngleValue;
import astro.coords.CalendarDateTime;
import astro.coords.Epoch;
import astro.planets.PlanetCalculator;
import calendar.CalendarSource;
import calendar.TimeConverter;
import location.LocationData;
import resolve.BodyResolver;
import shape.ReferenceFrameHelper;
import sky.SkyContext;
import time.JulianTime;
import common.Triple;

import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

// The tag selects the role of an instance; value holds the payload for that role.
public class Matrix3 implements OnApplyWindowInsetsListener, TimeConverter, BodyPosition, EmojiCompat.MetadataRepoLoader
{   public int tag;

    /**
     * Set by a constructor and never replaced by a method, though multiplyVector and multiply
     * change the contents of their own results' arrays in place.
     */
    public Object value;

    /**
     * Stores tag and value as given, with no check that they fit each other.
     */
    public Matrix3(int tag, Object value)
    {
        this.tag = tag;
        this.value = value;
    }

    /**
     * value must be a PlanetCalculator. The checked EphemerisException is rethrown as an
     * unchecked IllegalArgumentException naming the body, and isWaxing and apparentSizeOf do the same.
     */
    public double getIllumination(BodyType body)
    {
        try {
            return ((PlanetCalculator) value).getIllumination(BodyResolver.resolveBody(body));
        } catch (EphemerisException e) {
            throw new IllegalArgumentException("Invalid ephemeris item: " + body);
        }
    }

    public AngleMeasure getDeclination()
    {
        // Declination comes from the site's second slot, the same slot getLatitude reads.
        Angle declination = (Angle) ((ObserverSite) value).second;
        return new AngleValue(declination);
    }

    public StateVector toStateVector()
    {
        // Reads entries 0 to 2 as kilometres and ignores the fourth entry, w, which is not divided
        // out.
        double[] vector = (double[]) value;
        DistanceUnit unit = DistanceUnit.KILOMETRES;
        return new StateVector(new Distance(vector[0], unit), new Distance(vector[1], unit),
                new Distance(vector[2], unit));
    }

    public Triple toValueTriple()
    {
        // Components go into the triple as x, y, z; for example, a vector built from 1, 2, 3 gives
        // (1, 2, 3) km.
        StateVector triple = toStateVector();
        Distance second = triple.y;
        Distance third = triple.z;
        Distance first = triple.x;
        return new Triple(first, second, third);
    }

    public Epoch getTime()
    {
        // value must be a PlanetCalculator whose time field is a JulianTime.
        JulianTime time = (JulianTime) ((PlanetCalculator) value).time;
        return new Epoch(time);
    }

    public boolean isWaxing(BodyType body)
    {
        try {
            return ((PlanetCalculator) value).isWaxing(BodyResolver.resolveBody(body));
        } catch (EphemerisException e) {
            throw new IllegalArgumentException("Invalid ephemeris item: " + body);
        }
    }

    // 4x4 matrix times homogeneous vector
    public Matrix3 multiplyVector(Matrix3 vector)
    {
        // The result starts as a zeroed homogeneous vector, and each row sum accumulates into
        // it. value must be a 4x4 double[][] and vector.value must hold four entries.
        Matrix3 result = new Matrix3(7, new double[4]);
        // Each entry becomes that row's dot product with the vector. With the identity matrix and
        // (1, 2, 3, 1), the result is (1, 2, 3, 1). A translation in column 3 shifts x, y and z by
        // its entries because w is 1.
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                double[] values = (double[]) result.value;
                double sum = values[row];
                values[row] = ((double[][]) value)[row][column] * ((double[]) vector.value)[column] + sum;
            }
        }
        return result;
    }

    // 4x4 matrix product
    public Matrix3 multiply(Matrix3 other)
    {
        // Tag 6 takes the zero-matrix branch of the int constructor, which supplies the zero
        // starting sums.
        Matrix3 result = new Matrix3(6);
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                for (int k = 0; k < 4; k++) {
                    double[] rowValues = ((double[][]) result.value)[row];
                    double sum = rowValues[column];
                    double left = ((double[][]) value)[row][k];
                    // this is the left factor: entry [row][column] sums this[row][k] times
                    // other[k][column] over k. When a.multiply(b) is used with multiplyVector, b's
                    // transform applies first.
                    rowValues[column] = ((double[][]) other.value)[k][column] * left + sum;
                }
            }
        }
        return result;
    }

    /**
     * Handles no action, so it always reports false.
     */
    public boolean performAction(int virtualViewId, int action, Bundle arguments)
    {
        return false;
    }

    public void a(Bundle bundle)
    {
        // value must be the ContentInfo.Builder made by the (ClipData, int) constructor. a, c and
        // r each change that shared builder before k builds it.
        ContentInfoHelper.setExtras((ContentInfo.Builder) value, bundle);
    }

    public boolean b(CharSequence sequence, int start, int end, TypefaceEmojiRasterizer metadata)
    {
        // value must be a String. A span equal to it gets the exclusion flag set on its metadata
        // and returns false; any other span returns true with the metadata untouched.
        if (TextUtils.equals(sequence.subSequence(start, end), (String) value)) {
            metadata.setExclusion(true);
            return false;
        }
        return true;
    }

    public void c(Uri uri)
    {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) value, uri);
    }

    public int d()
    {
        // value must be a ContentInfo, as set by the ContentInfo constructor; i, o and q read the
        // same object.
        return ((ContentInfo) value).getSource();
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback)
    {
        androidx.emoji2.text.BackgroundThreadFactory threadFactory = new androidx.emoji2.text.BackgroundThreadFactory("EmojiCompatInitializer");
        // The executor has no core threads, at most one thread and a 15-second keep-alive. Because
        // core timeout is allowed, the thread ends after 15 idle seconds and nothing stays running
        // once loading is done.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        // The task receives this loader, the callback and the executor itself.
        executor.execute(new androidx.emoji2.text.l_2(this, callback, executor, 0));
    }

    @Override
    public astro.coords.Distance getDistance()
    {
        // The distance is the site's third slot.
        Distance distance = (Distance) ((ObserverSite) value).third;
        return new astro.coords.Distance(distance);
    }

    public Object g()
    {
        // Returns this instance itself, not value.
        return this;
    }

    @Override
    public AngleMeasure getLongitude()
    {
        // Longitude comes from the first slot, the same slot getRightAscension reads.
        Angle longitude = (Angle) ((ObserverSite) value).first;
        return new AngleValue(longitude);
    }

    public AngleValue longitudeCoordinate()
    {
        // The cast holds because getLongitude builds an AngleValue.
        return (AngleValue) getLongitude();
    }

    /** A place from its longitude and latitude (in that order), as the widget's save task gives them. */
    public LocationData computeRiseSet(Place source, String label, AngleMeasure longitude, AngleMeasure latitude, astro.coords.Distance altitude)
    {
        // The arguments are passed on with latitude first, the order createObserverInfo declares.
        return createObserverInfo(source, label, latitude, longitude, altitude);
    }

    public ClipData i()
    {
        return ((ContentInfo) value).getClip();
    }

    public boolean j(View view)
    {
        DrawerLayout drawer = (DrawerLayout) value;
        // Closes with animation only when the drawer for view is open and its lock mode is not 2.
        // Returns true only when a close was started.
        if (drawer.isDrawerOpen(view) && drawer.getDrawerLockMode(view) != 2) {
            drawer.closeDrawer(view, true);
            return true;
        }
        return false;
    }

    public ContentInfoCompat k()
    {
        // Each call builds a new ContentInfo from the builder's current state and wraps it.
        return ContentInfoCompat.toContentInfoCompat(((ContentInfo.Builder) value).build());
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
    {
        CoordinatorLayout layout = (CoordinatorLayout) value;
        // Equal insets return at once, skipping the draw flag update and requestLayout.
        // The layout's own insets and draw flag are private to CoordinatorLayout, so only the
        // public effects of a change are applied here.
        if (!Objects.equals(layout.getLastWindowInsets(), insets)) {
            int top = insets.getSystemWindowInsetTop();
            boolean drawBackground;
            // A positive top system-window inset turns background drawing on; a top inset of zero
            // or less turns it off.
            if (top > 0) {
                drawBackground = true;
            } else {
                drawBackground = false;
            }
            // willNotDraw is set only when neither a top inset nor a background needs drawing, so
            // a layout with a background keeps drawing even with no inset.
            layout.setWillNotDraw(!drawBackground && layout.getBackground() == null);
            if (!insets.isConsumed()) {
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = layout.getChildAt(i);
                    if (child.getFitsSystemWindows() && ((LayoutParams) child.getLayoutParams()).behavior != null && insets.isConsumed()) {
                        break;
                    }
                }
            }
            // Any change in insets requests a new layout pass, so children are laid out against
            // the new insets.
            layout.requestLayout();
        }
        // The insets are returned as received, neither consumed nor changed.
        return insets;
    }

    @Override
    public CalendarSource toLocalTime(Epoch time, TimeZone zone)
    {
        // getOffset at this instant includes daylight saving. For example, +1 h is 3600000 ms,
        // which gives 15 degrees.
        long offset = zone.getOffset(time.time.toDate().getTime());
        // offset in milliseconds to degrees, four minutes per degree
        Angle offsetAngle = new Angle(offset / 240000.0, true);
        JulianTime dateTime = Epoch.toTT(time);
        // The calendar works from the instant converted to TT together with the zone offset
        // expressed as an angle.
        SkyContext holder = new SkyContext(dateTime, offsetAngle);
        MarsCalendarDate calculator;
        // type 1 (DARIAN) selects the Darian AstroDay, and every other type the simplified MarsDate.
        switch (((ReferenceFrameHelper) value).type) {
            case 1:
                calculator = new AstroDay(holder);
                break;
            default:
                calculator = new MarsDate(holder);
                break;
        }
        return new CalendarDateTime(calculator);
    }

    @Override
    public AngleMeasure getLatitude()
    {
        Angle latitude = (Angle) ((ObserverSite) value).second;
        return new AngleValue(latitude);
    }

    public int o()
    {
        return ((ContentInfo) value).getFlags();
    }

    @Override
    public CalendarSource fromDate(Date date, TimeZone zone)
    {
        // The time carries the device default zone, while the offset angle comes from zone.
        JulianTime dateTime = new JulianTime(date.getTime(), TimeZone.getDefault());
        // Delegates to toLocalTime, so zone affects the result only through its offset at that
        // instant.
        return toLocalTime(new Epoch(dateTime), zone);
    }

    public ContentInfo q()
    {
        return (ContentInfo) value;
    }

    public void r(int flags)
    {
        ContentInfoHelper.setFlags((ContentInfo.Builder) value, flags);
    }

    public AccessibilityNodeInfoCompat createNodeInfo(int virtualViewId)
    {
        // Supplies no node info; findFocus likewise returns null.
        return null;
    }

    public LocationData createObserverInfo(Place source, String label, AngleMeasure latitude, AngleMeasure longitude, astro.coords.Distance altitude)
    {
        // value must be a Matrix3 whose own value is an Ellipsoid.
        Matrix3 shape = (Matrix3) value;
        // Builds the site position from the given latitude, longitude and altitude on the
        // ellipsoid held by shape.
        Matrix3 position = ReferenceFrameHelper.createPlanetaryOrbit(latitude, longitude, altitude, shape);
        astro.coords.Distance distance = position.getDistance();
        DistanceUnit kilometres = DistanceUnit.KILOMETRES;
        Distance radius = distance.distance;
        AngleValue angle;
        // Only a positive distance computes the angle; zero or a negative distance gives 0
        // radians. A negative height would push the ratio below above 1, where acos gives NaN.
        if (!(radius.convertTo(kilometres) < 0.0) && radius.convertTo(kilometres) != 0.0) {
            EllipsoidalPosition geographic = (EllipsoidalPosition) position.value;
            Ellipsoid ellipsoid = (Ellipsoid) shape.value;
            // geographic holds the longitude and the latitude as given.
            Angle geoLatitude = geographic.geographicLatitude;
            double sinLatitude = geoLatitude.sin();
            double cosLatitude = geoLatitude.cos();
            Angle geoLongitude = geographic.normalizedLongitude;
            double sinLongitude = geoLongitude.sin();
            double cosLongitude = geoLongitude.cos();
            double equatorial = ellipsoid.semiMajorAxis.convertTo(kilometres);
            double polar = ellipsoid.semiMinorAxis.convertTo(kilometres);
            // Eccentricity comes from the semi-axes as e = sqrt(a² − b²) / a. For example, a = 5
            // and b = 4 give e = 0.6 and e² = 0.36.
            double eccentricity = Math.sqrt(equatorial * equatorial - polar * polar) / equatorial;
            double eccentricitySquared = eccentricity * eccentricity;
            // Prime vertical radius N = a / sqrt(1 − e² sin²φ), which equals a at the equator. The
            // surface point below is (N cosφ cosλ, N cosφ sinλ, (1 − e²) N sinφ), so at the
            // equator its norm is a.
            double primeVertical = equatorial / Math.sqrt(1.0 - eccentricitySquared * sinLatitude * sinLatitude);
            double horizontal = cosLatitude * primeVertical;
            // distance of the surface point from the body centre
            Distance surfaceRadius = Distance.norm(new Distance(cosLongitude * horizontal, kilometres),
                    new Distance(horizontal * sinLongitude, kilometres),
                    new Distance(sinLatitude * ((1.0 - eccentricitySquared) * primeVertical), kilometres));
            // The altitude is put in kilometres and then into surfaceRadius's unit before being
            // added to the surface radius value, giving the distance from the centre.
            Distance offset = astro.coords.Distance.toKilometres(distance);
            DistanceUnit unit = surfaceRadius.unit;
            Distance total = new Distance(offset.convertTo(unit) + surfaceRadius.value, unit);
            astro.coords.Distance totalDistance = new astro.coords.Distance(total);
            // ratio = R / (R + h), with both in kilometres, and the result is the angle whose
            // cosine is that ratio. For example, R = 1000 km and h = 1000 km give 0.5 and π/3
            // radians.
            double ratio = surfaceRadius.convertTo(kilometres) / totalDistance.getValue(measure.DistanceUnit.KILOMETRES);
            Angle result = new Angle(Math.acos(ratio), false);
            angle = new AngleValue(result);
        } else {
            Angle zero = AngleValue.ofUnits(0.0, AngleUnit.RADIANS);
            angle = new AngleValue(zero);
        }
        return new LocationData(source, label, angle, position);
    }

    @Override
    public String toString()
    {
        // Tag 7 prints all four entries including w, such as [1.0, 2.0, 3.0, 1.0]. Tag 9 wraps the
        // platform ContentInfo string. Other tags fall back to Object's class name and hash.
        switch (tag) {
            case 7:
                {
                    double[] vector = (double[]) value;
                    return "[" + vector[0] + ", " + vector[1] + ", " + vector[2] + ", " + vector[3] + "]";
                }
            case 9:
                return "ContentInfoCompat{" + (ContentInfo) value + "}";
            default:
                return super.toString();
        }
    }

    public AccessibilityNodeInfoCompat findFocus(int focus)
    {
        return null;
    }

    public AngleValue apparentSizeOf(BodyType body)
    {
        try {
            Angle angle = ((PlanetCalculator) value).computeAngularDiameter(BodyResolver.resolveBody(body));
            return new AngleValue(angle);
        } catch (EphemerisException e) {
            throw new IllegalArgumentException("Invalid ephemeris item: " + body);
        }
    }

    public Matrix3 cross(Matrix3 other)
    {
        double[] left = (double[]) value;
        double x1 = left[0];
        double y1 = left[1];
        double z1 = left[2];
        double[] right = (double[]) other.value;
        double x2 = right[0];
        double y2 = right[1];
        double z2 = right[2];
        // Only entries 0 to 2 of each operand are used, and the result gets w = 1 from the double
        // constructor. The middle term −(z2·x1 − z1·x2) equals z1·x2 − x1·z2. For example, (1, 0,
        // 0) × (0, 1, 0) gives (0, 0, 1).
        return new Matrix3(y1 * z2 - z1 * y2, -(z2 * x1 - z1 * x2), x1 * y2 - y1 * x2);
    }

    public AngleMeasure getRightAscension()
    {
        Angle rightAscension = (Angle) ((ObserverSite) value).first;
        return new AngleValue(rightAscension);
    }

    public AngleMeasure trueObliquity()
    {
        JulianTime time = (JulianTime) value;
        // Julian centuries since Julian day 2451545.0, using the day number from julianDay(3);
        // 36525 days make one century.
        double centuries = (time.julianDay(3) - 2.451545E06) / 36525.0;
        double centuries2 = centuries * centuries;
        double centuries3 = centuries2 * centuries;
        double centuries4 = centuries3 * centuries;
        // mean obliquity in arcseconds, converted to degrees
        Angle mean = new Angle((centuries3 * 0.0020034 + (84381.406 - centuries * 46.836769 - centuries2 * 0.0001831) - centuries4 * 5.76e-07
                - centuries4 * centuries * 4.34e-08) / 3600.0, true);
        new ReentrantLock();
        // At T = 0 the mean term is 84381.406 arcseconds, about 23.4393 degrees. The nutation
        // correction is then added in radians.
        Angle correction = (Angle) Illumination.computeNutation(time).frame;
        Angle correctionRadians = new Angle(correction.radians, false);
        Angle total = new Angle(mean.radians + correctionRadians.radians, false);
        return new AngleValue(total);
    }

    public AngleMeasure obliquity()
    {
        // Gives the same value as trueObliquity, computed afresh on each call.
        return trueObliquity();
    }

    /**
     * The latitude a position on Mars (tag 21) was made with, the one createObserverInfo takes back:
     * its EllipsoidalPosition's geographicLatitude (getLatitude gives the converted one).
     */
    public AngleValue geographicLatitude()
    {
        return new AngleValue(((EllipsoidalPosition) value).geographicLatitude);
    }

    public Matrix3 positionOf(BodyType body)
    {
        try {
            HorizontalPosition coordinates = ((PlanetCalculator) value).getHorizontalPosition(BodyResolver.resolveBody(body));
            // Wraps the horizontal position under tag 18.
            return new Matrix3(18, coordinates);
        } catch (EphemerisException e) {
            throw new IllegalArgumentException("Invalid ephemeris item: " + body);
        }
    }

    /**
     * Leaves value null; the boolean only selects this overload.
     */
    public Matrix3(int tag, boolean unused)
    {
        this.tag = tag;
    }

    public Matrix3(int tag)
    {
        this.tag = tag;
        // Tag 11 gets the platform provider of a new AccessibilityNodeProviderCompat, with the
        // same call on either SDK branch. Every other tag gets a 4x4 matrix of zeros, which
        // multiply relies on for its starting sums.
        switch (tag) {
            case 11:
                if (Build.VERSION.SDK_INT >= 26) {
                    value = new AccessibilityNodeProviderCompat().getProvider();
                } else {
                    value = new AccessibilityNodeProviderCompat().getProvider();
                }
                return;
            default:
                {
                    value = new double[4][4];
                    for (int row = 0; row < 4; row++) {
                        for (int column = 0; column < 4; column++) {
                            ((double[][]) value)[row][column] = 0.0;
                        }
                    }
                    return;
                }
        }
    }

    // Heliocentric longitude, latitude and radius from orbital elements
    public Matrix3(OrbitalElements elements)
    {
        tag = 2;
        Angle meanLongitude = elements.getMeanLongitude();
        Angle perihelion = elements.getPerihelionLongitude();
        // Mean anomaly is the mean longitude minus the perihelion longitude, normalized.
        Angle meanAnomaly = meanLongitude.subtract(perihelion).normalize();
        double eccentricity = elements.getEccentricity();
        Angle anomaly = new DerivedAngle(meanAnomaly, eccentricity);
        Angle halfAnomaly = anomaly.half();
        // When the angle is 180 degrees, its half-angle tangent is undefined, and the formula
        // below would give 180 degrees in the limit anyway, so the angle is kept.
        if (halfAnomaly.cos() != 0.0) {
            // true anomaly from the eccentric anomaly
            double factor = Math.sqrt((eccentricity + 1.0) / (1.0 - eccentricity));
            double atan = Math.atan(halfAnomaly.tan() * factor);
            new ReentrantLock();
            anomaly = new Angle(atan * 2.0, false).normalize();
        }
        ReentrantLock lock = new ReentrantLock();
        Double cachedCos = anomaly.cachedCos;
        Distance semiMajorAxis = elements.getSemiMajorAxis();
        double ratio = 1.0 - eccentricity * eccentricity;
        lock.lock();
        double trueAnomaly = anomaly.radians;
        double cos;
        try {
            // A cosine cached on the angle is used when present; otherwise it is computed from the
            // radians.
            cos = cachedCos == null ? Math.cos(trueAnomaly) : cachedCos;
        } finally {
            lock.unlock();
        }
        // r = a(1 − e²) / (1 + e cos ν). With e = 0 this is a, and with e = 0.5 at ν = 0 it is a ·
        // 0.75 / 1.5 = 0.5a.
        Distance radius = semiMajorAxis.multiply(ratio / (eccentricity * cos + 1.0));
        Angle node = elements.getAscendingNodeLongitude();
        // Argument of latitude u = perihelion longitude + true anomaly − node longitude,
        // normalized.
        Angle argument = perihelion.addRadians(trueAnomaly).subtract(node).normalize();
        Angle inclination = elements.getInclination();
        double sinArgument = argument.sin();
        // Longitude = atan2(cos i · sin u, cos u) + node, and latitude = asin(sin i · sin u). With
        // i = 0, latitude is 0 and longitude reduces to u + node.
        Angle longitude = Angle.atan2(inclination.cos() * sinArgument, argument.cos()).add(node).normalize();
        double sinArgumentForLatitude = argument.sin();
        Angle latitude = Angle.arcsin(inclination.sin() * sinArgumentForLatitude);
        // The triple holds longitude, latitude and radius in that order.
        value = new Triple(longitude, latitude, radius);
    }

    public Matrix3(ReferenceFrameHelper first, ReferenceFrameHelper second, ReferenceFrameHelper third, Matrix3 shape)
    {
        tag = 25;
        // Only shape is kept as value; the three helper arguments are not stored.
        value = shape;
    }

    public Matrix3(StateVector triple)
    {
        // Components are converted to kilometres, the unit toStateVector assumes when reading back.
        this(triple.x.convertTo(DistanceUnit.KILOMETRES), triple.y.convertTo(DistanceUnit.KILOMETRES),
                triple.z.convertTo(DistanceUnit.KILOMETRES));
    }

    // Homogeneous vector with w = 1
    public Matrix3(double x, double y, double z)
    {
        // cross and the StateVector constructor build their results through here, so they also get
        // w = 1.
        tag = 7;
        double[] vector = new double[4];
        value = vector;
        vector[0] = x;
        vector[1] = y;
        vector[2] = z;
        vector[3] = 1.0;
    }

    public Matrix3(Context context, GestureDetector.OnGestureListener view)
    {
        tag = 10;
        // Tag 10 wraps a GestureDetector on the given listener, with no handler passed.
        value = new GestureDetector(context, view, null);
    }

    public Matrix3(TextView view)
    {
        tag = 27;
        // Tags 27 and 26 wrap emoji helpers for a TextView and an EditText.
        value = new EmojiTextViewHelper(view);
    }

    public Matrix3(EditText text)
    {
        tag = 26;
        value = new EmojiEditTextHelper(text);
    }

    public Matrix3(Context context)
    {
        tag = 28;
        // Keeps the application context of the context passed in.
        value = context.getApplicationContext();
    }

    public Matrix3(Uri contentUri, ClipDescription description, Uri linkUri)
    {
        tag = 14;
        // SDK 25 and up uses the platform's InputContentInfo, and older versions keep the three
        // values in a Triple.
        if (Build.VERSION.SDK_INT >= 25) {
            value = new InputContentInfo(contentUri, description, linkUri);
        } else {
            value = new Triple(contentUri, description, linkUri, 3);
        }
    }

    public Matrix3(ContentInfo info)
    {
        tag = 9;
        // Tag 9 is the form that toString, d, i, o and q read.
        value = info;
    }

    public Matrix3(ClipData data, int source)
    {
        tag = 8;
        // Tag 8 holds a builder that a, c and r change and k builds.
        value = ContentInfoHelper.newBuilder(data, source);
    }
}
