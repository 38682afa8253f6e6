package app.coordinator;

import N.T_2;
import N.s_2;
import N.v0_2;
import N.x0_2;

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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.text.p_2;
import androidx.emoji2.text.w_2;

import app.angle.AngleQuantity;
import app.angle.AngleUnit;
import app.ephemeris2.CelestialBody;
import app.calc.EphemerisCalculator;
import app.convert.Conversions;
import app.data.ValueTriple;
import app.ephemeris2.EphemerisException;
import app.ephemeris.EphemerisItem;
import app.geometry.Angle;
import app.geometry.Coordinates;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.Ellipsoid;
import app.geometry.SkyPosition;
import app.geometry.Triple;
import app.kepler.EccentricAnomaly;
import app.length.LengthUnit;
import app.model.ModelSelector;
import app.nutation.Nutation;
import app.observer.ObserverInfo;
import app.observer.ObserverSource;
import app.orbit.OrbitalElements;
import astro.planets.PlanetCalculator;
import app.platform.ContentInfoHelper;
import app.position.BodyPosition;
import app.shape.ReferenceEllipsoid;
import app.sky.SkyCalculator;
import app.sky.SkyCalculatorFactory;
import app.standard.StandardCalculator;
import app.support.Holder;
import app.time.DateTime;
import app.time.TimeInstant;
import app.variant.VariantCalculator;
import app.wrap.WrappedAngle;
import app.wrap.WrappedCalculator;
import app.wrap.WrappedDistance;
import app.wrap.WrappedTime;

import com.dalritix.marsskywheel.ui.view.SkyMapView;

import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

// The tag selects the role of an instance; value holds the payload for that role.
public class Matrix3 implements s_2, N.c, N.e_2, SkyCalculatorFactory, BodyPosition, O.s_2, androidx.emoji2.text.j_2, p_2
{   public int tag;

    /**
     * Every method casts value to the type its role needs, so calling a method meant for another
     * tag throws ClassCastException. Only toString checks tag.
     */
    public Object value;

    public Matrix3(int tag, Object value)
    {
        this.tag = tag;
        this.value = value;
    }

    /**
     * value must be an EphemerisCalculator. The checked EphemerisException is rethrown as an
     * unchecked IllegalArgumentException naming the body, and flagOf and angleOf do the same.
     */
    public double scalarOf(CelestialBody body)
    {
        try {
            return ((EphemerisCalculator) value).scalarOf(Conversions.toEphemerisItem(body));
        } catch (EphemerisException e) {
            throw new IllegalArgumentException("Invalid ephemeris item: " + body);
        }
    }

    /**
     * value must be a SkyPosition here, as in the other sky getters.
     */
    public AngleQuantity getDeclination()
    {
        Angle declination = ((SkyPosition) value).declination;
        return new WrappedAngle(declination);
    }

    public Triple toTriple()
    {
        // value is a kilometre vector with at least three entries, and any fourth entry is
        // ignored.
        double[] vector = (double[]) value;
        DistanceUnit unit = DistanceUnit.KILOMETRES;
        return new Triple(new Distance(vector[0], unit), new Distance(vector[1], unit),
                new Distance(vector[2], unit));
    }

    public ValueTriple toValueTriple()
    {
        Triple triple = toTriple();
        Distance second = triple.second;
        Distance third = triple.third;
        Distance first = triple.first;
        return new ValueTriple(first, second, third);
    }

    public WrappedTime getTime()
    {
        TimeInstant time = (TimeInstant) ((EphemerisCalculator) value).time;
        return new WrappedTime(time);
    }

    public boolean flagOf(CelestialBody body)
    {
        try {
            return ((EphemerisCalculator) value).flagOf(Conversions.toEphemerisItem(body));
        } catch (EphemerisException e) {
            throw new IllegalArgumentException("Invalid ephemeris item: " + body);
        }
    }

    // 4x4 matrix times homogeneous vector
    public Matrix3 multiplyVector(Matrix3 vector)
    {
        // The result starts as a fresh Matrix3(double, double, double), and each row sum
        // accumulates into it. value must be a 4x4 double[][] and vector.value must hold four
        // entries.
        Matrix3 result = new Matrix3(0.0, 0.0, 0.0);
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
        // Tag 6 takes the default branch of Matrix3(int), which gives a zeroed 4x4 array that each
        // product term is added into. The product is this times other, in that order.
        Matrix3 result = new Matrix3(6);
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                for (int k = 0; k < 4; k++) {
                    double[] rowValues = ((double[][]) result.value)[row];
                    double sum = rowValues[column];
                    double left = ((double[][]) value)[row][k];
                    rowValues[column] = ((double[][]) other.value)[k][column] * left + sum;
                }
            }
        }
        return result;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments)
    {
        return false;
    }

    @Override
    public void a(Bundle bundle)
    {
        ContentInfoHelper.setExtras((ContentInfo.Builder) value, bundle);
    }

    @Override
    public boolean b(CharSequence sequence, int start, int end, w_2 metadata)
    {
        if (TextUtils.equals(sequence.subSequence(start, end), (String) value)) {
            // On a match, c keeps its two low bits, gains the 4 bit and the method returns false.
            // Any other subsequence returns true.
            metadata.c = metadata.c & 3 | 4;
            return false;
        }
        return true;
    }

    @Override
    public void c(Uri uri)
    {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) value, uri);
    }

    @Override
    public int d()
    {
        return ((ContentInfo) value).getSource();
    }

    @Override
    public void e(Conversions callback)
    {
        androidx.emoji2.text.a_2 threadFactory = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
        // With core size 0, maximum 1 and an unbounded deque, tasks queue behind a single worker.
        // That worker exits after 15 idle seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new androidx.emoji2.text.l_2(this, callback, executor, 0));
    }

    @Override
    public WrappedDistance getDistance()
    {
        Distance distance = (Distance) ((SkyPosition) value).distance;
        return new WrappedDistance(distance);
    }

    @Override
    public Object g()
    {
        return this;
    }

    @Override
    public AngleQuantity getLongitude()
    {
        Angle longitude = (Angle) ((SkyPosition) value).longitude;
        return new WrappedAngle(longitude);
    }

    @Override
    public ClipData i()
    {
        return ((ContentInfo) value).getClip();
    }

    @Override
    public boolean j(View view)
    {
        DrawerLayout drawer = (DrawerLayout) value;
        if (DrawerLayout.o(view) && drawer.j(view) != 2) {
            drawer.c(view, true);
            return true;
        }
        return false;
    }

    @Override
    public N.f_2 k()
    {
        return new N.f_2(new Matrix3(((ContentInfo.Builder) value).build()));
    }

    @Override
    public x0_2 l(View view, x0_2 insets)
    {
        CoordinatorLayout layout = (CoordinatorLayout) value;
        // Equal insets return at once, skipping the draw flag update and requestLayout.
        if (!Objects.equals(layout.n, insets)) {
            layout.n = insets;
            int top = insets.d();
            boolean drawBackground;
            // A positive d() flags the layout to draw. The view is marked will-not-draw only when
            // neither that flag nor a background needs drawing.
            if (top > 0) {
                drawBackground = true;
            } else {
                drawBackground = false;
            }
            layout.o = drawBackground;
            layout.setWillNotDraw(!drawBackground && layout.getBackground() == null);
            v0_2 impl = insets.a;
            if (!impl.m()) {
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = layout.getChildAt(i);
                    WeakHashMap viewMap = T_2.a;
                    if (child.getFitsSystemWindows() && ((LayoutParams) child.getLayoutParams()).behavior != null && impl.m()) {
                        break;
                    }
                }
            }
            layout.requestLayout();
        }
        return insets;
    }

    @Override
    public SkyCalculator createCalculator(WrappedTime time, TimeZone zone)
    {
        // getOffset includes daylight saving at that instant. Example: 7,200,000 ms / 240,000 = 30
        // degrees.
        long offset = zone.getOffset(time.time.toDate().getTime());
        // offset in milliseconds to degrees, four minutes per degree
        Angle offsetAngle = new Angle(offset / 240000.0, true);
        DateTime dateTime = WrappedTime.toDateTime(time);
        Holder holder = new Holder(dateTime, offsetAngle);
        PlanetCalculator calculator;
        // kind 1 selects VariantCalculator, and every other kind gets StandardCalculator.
        switch (((ModelSelector) value).kind) {
            case 1:
                calculator = new VariantCalculator(holder);
                break;
            default:
                calculator = new StandardCalculator(holder);
                break;
        }
        return new WrappedCalculator(calculator);
    }

    @Override
    public AngleQuantity getLatitude()
    {
        Angle latitude = (Angle) ((SkyPosition) value).latitude;
        return new WrappedAngle(latitude);
    }

    @Override
    public int o()
    {
        return ((ContentInfo) value).getFlags();
    }

    @Override
    public SkyCalculator createCalculatorForDate(Date date, TimeZone zone)
    {
        // The DateTime carries the device default zone, while the offset angle comes from zone.
        DateTime dateTime = new DateTime(date.getTime(), TimeZone.getDefault());
        return createCalculator(new WrappedTime(dateTime), zone);
    }

    @Override
    public ContentInfo q()
    {
        return (ContentInfo) value;
    }

    @Override
    public void r(int flags)
    {
        ContentInfoHelper.setFlags((ContentInfo.Builder) value, flags);
    }

    public O.i_2 createNodeInfo(int virtualViewId)
    {
        return null;
    }

    public ObserverInfo createObserverInfo(ObserverSource source, String label, AngleQuantity latitude, AngleQuantity longitude, WrappedDistance altitude)
    {
        // value must be a Matrix3 whose own value is a ReferenceEllipsoid.
        Matrix3 shape = (Matrix3) value;
        Matrix3 position = ModelSelector.observerPosition(latitude, longitude, altitude, shape);
        WrappedDistance distance = position.getDistance();
        DistanceUnit kilometres = DistanceUnit.KILOMETRES;
        Distance radius = distance.distance;
        WrappedAngle angle;
        // A zero or negative distance yields a zero angle instead of reaching the ellipsoid maths.
        if (!(radius.valueIn(kilometres) < 0.0) && radius.valueIn(kilometres) != 0.0) {
            ValueTriple geographic = Conversions.toGeographic(position);
            Ellipsoid ellipsoid = (ReferenceEllipsoid) shape.value;
            // geographic holds longitude in second and latitude in third.
            Angle geoLatitude = (Angle) geographic.third;
            double sinLatitude = geoLatitude.sin();
            double cosLatitude = geoLatitude.cos();
            Angle geoLongitude = (Angle) geographic.second;
            double sinLongitude = geoLongitude.sin();
            double cosLongitude = geoLongitude.cos();
            double equatorial = ellipsoid.equatorialRadius.valueIn(kilometres);
            double polar = ellipsoid.polarRadius.valueIn(kilometres);
            // e = sqrt(a² - b²) / a needs the equatorial radius a to be at least the polar radius
            // b. N = a / sqrt(1 - e² sin² latitude), and a sphere gives e = 0 and N = a.
            double eccentricity = Math.sqrt(equatorial * equatorial - polar * polar) / equatorial;
            double eccentricitySquared = eccentricity * eccentricity;
            double primeVertical = equatorial / Math.sqrt(1.0 - eccentricitySquared * sinLatitude * sinLatitude);
            double horizontal = cosLatitude * primeVertical;
            // distance of the surface point from the body centre
            Distance surfaceRadius = Distance.norm(new Distance(cosLongitude * horizontal, kilometres),
                    new Distance(horizontal * sinLongitude, kilometres),
                    new Distance(sinLatitude * ((1.0 - eccentricitySquared) * primeVertical), kilometres));
            Distance offset = WrappedDistance.distanceOf(distance);
            DistanceUnit unit = surfaceRadius.unit;
            Distance total = new Distance(offset.valueIn(unit) + surfaceRadius.value, unit);
            WrappedDistance totalDistance = new WrappedDistance(total);
            // ratio = R / (R + d), where R is the surface radius and d is the position's distance.
            // Example: R = 6371 km and d = 10 km give 0.99843, and acos of that is about 0.056 rad
            // (3.2 degrees).
            double ratio = surfaceRadius.valueIn(kilometres) / totalDistance.valueIn(LengthUnit.KILOMETRES);
            Angle result = new Angle(Math.acos(ratio), false);
            angle = new WrappedAngle(result);
        } else {
            Angle zero = WrappedAngle.toAngle(0.0, AngleUnit.RADIANS);
            angle = new WrappedAngle(zero);
        }
        return new ObserverInfo(source, label, angle, position);
    }

    @Override
    public String toString()
    {
        switch (tag) {
            case 7:
                {
                    double[] vector = (double[]) value;
                    // All four components are printed, w included.
                    return "[" + vector[0] + ", " + vector[1] + ", " + vector[2] + ", " + vector[3] + "]";
                }
            case 9:
                return "ContentInfoCompat{" + (ContentInfo) value + "}";
            default:
                return super.toString();
        }
    }

    public O.i_2 findFocus(int focus)
    {
        return null;
    }

    public WrappedAngle angleOf(CelestialBody body)
    {
        try {
            Angle angle = ((EphemerisCalculator) value).angleOf(Conversions.toEphemerisItem(body));
            return new WrappedAngle(angle);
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
        // This is the cross product of the x, y and z parts, and the result gets w = 1. Example:
        // (1,0,0) × (0,1,0) = (0,0,1).
        return new Matrix3(y1 * z2 - z1 * y2, -(z2 * x1 - z1 * x2), x1 * y2 - y1 * x2);
    }

    public AngleQuantity getRightAscension()
    {
        Angle rightAscension = ((SkyPosition) value).rightAscension;
        return new WrappedAngle(rightAscension);
    }

    public AngleQuantity trueObliquity()
    {
        DateTime time = (DateTime) value;
        // Julian centuries from JD 2451545.0. At that date T = 0, and the mean value is 84381.406
        // / 3600 ≈ 23.43928 degrees.
        double centuries = (time.julianDay(3) - 2.451545E06) / 36525.0;
        double centuries2 = centuries * centuries;
        double centuries3 = centuries2 * centuries;
        double centuries4 = centuries3 * centuries;
        // mean obliquity in arcseconds, converted to degrees
        Angle mean = new Angle((centuries3 * 0.0020034 + (84381.406 - centuries * 46.836769 - centuries2 * 0.0001831) - centuries4 * 5.76e-07
                - centuries4 * centuries * 4.34e-08) / 3600.0, true);
        new ReentrantLock();
        // The nutation correction is added to the mean value in radians.
        Angle correction = (Angle) Nutation.compute(time).obliquityCorrection;
        Angle correctionRadians = new Angle(correction.radians, false);
        Angle total = new Angle(mean.radians + correctionRadians.radians, false);
        return new WrappedAngle(total);
    }

    public Matrix3 coordinatesOf(CelestialBody body)
    {
        EphemerisItem item = Conversions.toEphemerisItem(body);
        try {
            Coordinates coordinates = ((EphemerisCalculator) value).coordinatesOf(item);
            return new Matrix3(18, coordinates);
        } catch (EphemerisException e) {
            throw new IllegalArgumentException("Invalid ephemeris item: " + body);
        }
    }

    /**
     * value stays null, and the boolean only selects this overload.
     */
    public Matrix3(int tag, boolean unused)
    {
        this.tag = tag;
    }

    public Matrix3(int tag)
    {
        this.tag = tag;
        switch (tag) {
            case 11:
                if (Build.VERSION.SDK_INT >= 26) {
                    // Tag 11 picks the holder by SDK level, 26 and up. Every other tag gets a
                    // zeroed 4x4 matrix.
                    value = new O.k_2(this);
                } else {
                    value = new O.j_2(this);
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
        // Requires 0 ≤ eccentricity < 1, because e = 1 divides by zero in the anomaly factor.
        tag = 2;
        Angle meanLongitude = elements.getMeanLongitude();
        Angle perihelion = elements.getPerihelionLongitude();
        Angle meanAnomaly = meanLongitude.minus(perihelion).normalized();
        double eccentricity = elements.getEccentricity();
        Angle anomaly = new EccentricAnomaly(meanAnomaly, eccentricity);
        Angle halfAnomaly = anomaly.half();
        // When cos(E/2) is 0, E is 180 degrees, where the true anomaly equals E. E is kept, so tan
        // is never evaluated there.
        if (halfAnomaly.cos() != 0.0) {
            // true anomaly from the eccentric anomaly
            double factor = Math.sqrt((eccentricity + 1.0) / (1.0 - eccentricity));
            double atan = Math.atan(halfAnomaly.tan() * factor);
            new ReentrantLock();
            anomaly = new Angle(atan * 2.0, false).normalized();
        }
        ReentrantLock lock = new ReentrantLock();
        Double cachedCos = anomaly.cachedCos;
        Distance semiMajorAxis = elements.getSemiMajorAxis();
        double ratio = 1.0 - eccentricity * eccentricity;
        lock.lock();
        double trueAnomaly = anomaly.radians;
        double cos;
        try {
            cos = cachedCos == null ? Math.cos(trueAnomaly) : cachedCos;
        } finally {
            lock.unlock();
        }
        // r = a(1 - e²) / (1 + e cos ν). With e = 0, r = a. With e = 0.5 at ν = 0, r = 0.75a / 1.5
        // = 0.5a.
        Distance radius = semiMajorAxis.times(ratio / (eccentricity * cos + 1.0));
        Angle node = elements.getAscendingNodeLongitude();
        // Argument of latitude u = perihelion longitude + true anomaly - node.
        Angle argument = perihelion.plusRadians(trueAnomaly).minus(node).normalized();
        Angle inclination = elements.getInclination();
        double sinArgument = argument.sin();
        // With inclination i = 0, longitude reduces to u + node and latitude to 0.
        Angle longitude = Angle.atan2(inclination.cos() * sinArgument, argument.cos()).plus(node).normalized();
        double sinArgumentForLatitude = argument.sin();
        Angle latitude = Angle.asin(inclination.sin() * sinArgumentForLatitude);
        // The triple holds longitude, latitude and radius, in that order.
        value = new Triple(longitude, latitude, radius);
    }

    public Matrix3(ModelSelector first, ModelSelector second, ModelSelector third, Matrix3 shape)
    {
        tag = 25;
        value = shape;
    }

    public Matrix3(Triple triple)
    {
        // Components are converted to kilometres, the unit toTriple assumes when reading back.
        this(triple.first.valueIn(DistanceUnit.KILOMETRES), triple.second.valueIn(DistanceUnit.KILOMETRES),
                triple.third.valueIn(DistanceUnit.KILOMETRES));
    }

    // Homogeneous vector with w = 1
    public Matrix3(double x, double y, double z)
    {
        // w = 1 lets a matrix's fourth column act as a translation in multiplyVector.
        tag = 7;
        double[] vector = new double[4];
        value = vector;
        vector[0] = x;
        vector[1] = y;
        vector[2] = z;
        vector[3] = 1.0;
    }

    public Matrix3(Context context, SkyMapView view)
    {
        tag = 10;
        value = new GestureDetector(context, view, null);
    }

    public Matrix3(TextView view)
    {
        tag = 27;
        value = new a0.g(view);
    }

    public Matrix3(EditText text)
    {
        tag = 26;
        value = new Holder(text);
    }

    public Matrix3(Context context)
    {
        tag = 28;
        // Keeps the application context, so this instance does not hold the passed context.
        value = context.getApplicationContext();
    }

    public Matrix3(Uri contentUri, ClipDescription description, Uri linkUri)
    {
        tag = 14;
        // SDK 25 and up uses S.g, and older versions keep the three values in a ValueTriple.
        if (Build.VERSION.SDK_INT >= 25) {
            value = new S.g(contentUri, description, linkUri);
        } else {
            value = new ValueTriple(contentUri, description, linkUri, 3);
        }
    }

    public Matrix3(ContentInfo info)
    {
        tag = 9;
        value = info;
    }

    public Matrix3(ClipData data, int source)
    {
        tag = 8;
        // Tag 8 holds a ContentInfo.Builder. a, c, r and k require it, and k builds it into a new
        // tag 9 instance.
        value = ContentInfoHelper.newBuilder(data, source);
    }
}
