package rendering;

import alvirio.AlviRioState;
import alvirio.SortableBody;
import app.geometry.Angle;
import app.places.BodyType;
import app.widgets.skymap.Body;
import astro.coords.AngleValue;
import format.SkyFormatter;
import painter.IconPainter;
import sectors.Sector;
import shape.ReferenceFrameHelper;
import units.Direction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.dalritix.marsskywheel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Paints the sky wheel: the whole sky of the place seen from above, with the zenith at the centre,
 * the direction the view faces at the top and azimuth growing clockwise, so the compass point 90
 * degrees left of the facing direction is on the left and the one 90 degrees right of it on the
 * right. Altitude falls evenly from the zenith to the horizon ring; bodies below the horizon go on
 * outward into the ground band around it, down to the nadir near the rim. The horizon ring lies at
 * minus the site's horizon extension, so a site above the ground sees a little below the
 * horizontal. Each body is drawn with its icon painter, the nearest on top.
 */
public final class Renderer {
    /** Radius of the zero-altitude circle, as a fraction of the wheel's radius. */
    public static final float HORIZON = 0.72f;
    /** Radius of the nadir circle, as a fraction of the wheel's radius. */
    public static final float NADIR = 0.94f;
    /** Marker radius of a body of angular size 1 (the Sun), as a fraction of the wheel's diameter. */
    public static final float MARKER = 0.05f;
    /** Smallest radius a tap is looked up within, in dp. */
    public static final float TOUCH_DP = 24f;
    /** Opacity of bodies below the horizon. */
    public static final int BELOW_HORIZON_ALPHA = 120;

    public final Context context;
    /** The engine's frame helper, handed to the painters. */
    public final ReferenceFrameHelper projector;
    /** Makes the icon painter of each body (a Body of the painter-factory kind). */
    public final Body body;
    /**
     * The colour every icon is tinted with, weighted by its alpha: a light daylight haze after a
     * daytime sky was drawn, none at night.
     */
    public int tint = Color.TRANSPARENT;

    public final float density;
    public final int daySky;
    public final int nightSky;
    public final int dayGround;
    public final int nightGround;

    public Renderer(Context context, ReferenceFrameHelper projector) {
        this.context = context;
        this.projector = projector;
        this.body = new Body(context, projector);
        this.density = context.getResources().getDisplayMetrics().density;
        this.daySky = ContextCompat.getColor(context, R.color.color_text_primary_light);
        this.nightSky = ContextCompat.getColor(context, R.color.color_text_primary_dark);
        this.dayGround = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        this.nightGround = ContextCompat.getColor(context, R.color.window_dark_background);
    }

    /**
     * Radius on a wheel of radius wheelRadius of the circle of the given altitude in degrees: 0 at
     * the zenith, HORIZON at the horizon, NADIR at the nadir.
     */
    public static float radiusAt(double altitude, float wheelRadius) {
        // Altitudes beyond ±90 are clamped to the zenith or the nadir.
        double a = Math.max(-90.0, Math.min(90.0, altitude));
        float horizon = HORIZON * wheelRadius;
        if (a >= 0.0) {
            // On a wheel of radius 100, altitude 30 gives 48 and altitude 60 gives 24.
            return (float) (horizon * (90.0 - a) / 90.0);
        }
        // Altitude -45 gives 72 + 22 × 0.5 = 83; altitude -90 gives the nadir at 94.
        return (float) (horizon + (NADIR * wheelRadius - horizon) * -a / 90.0);
    }

    /** The direction's azimuth in degrees; none counts as north. */
    public static double degreesOf(Direction direction) {
        // A non-null direction must be an AngleValue, or the cast throws.
        return direction == null ? 0.0 : ((AngleValue) direction).value.getDegrees();
    }

    /** The horizon extension in degrees, 0 when there is none. */
    public static double degreesOf(AngleValue horizonExtension) {
        return horizonExtension == null ? 0.0 : horizonExtension.value.getDegrees();
    }

    /**
     * Paints the ground disc, the sky inside the horizon ring (day or night colour), faint circles
     * of 30 and 60 degrees altitude and the horizon ring, inside the square of side dia at
     * (left, top). Sets tint for the icons drawn over this sky.
     */
    public void drawSky(boolean daylight, float left, float top, float dia, AngleValue horizonExtension, Canvas canvas) {
        float radius = dia / 2f;
        float cx = left + radius;
        float cy = top + radius;
        int sky = daylight ? daySky : nightSky;
        // Lines take the other mode's colour so that they stand out against the sky.
        int line = daylight ? nightSky : daySky;
        // The day sky's RGB at alpha 0x30, about a fifth opaque.
        tint = daylight ? (daySky & 0x00FFFFFF) | 0x30000000 : Color.TRANSPARENT;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(daylight ? dayGround : nightGround);
        // The ground disc comes first; the sky disc painted over it leaves only the ground band
        // showing.
        canvas.drawCircle(cx, cy, radius, paint);
        // An extension of 9 degrees on radius 100 puts the ring at 72 + 22 × 0.1 = 74.2.
        float horizon = radiusAt(-degreesOf(horizonExtension), radius);
        paint.setColor(sky);
        canvas.drawCircle(cx, cy, horizon, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(line);
        paint.setStrokeWidth(Math.max(1f, density));
        // Alpha is set after setColor, which would otherwise reset it from the colour.
        paint.setAlpha(60);
        canvas.drawCircle(cx, cy, radiusAt(30.0, radius), paint);
        canvas.drawCircle(cx, cy, radiusAt(60.0, radius), paint);
        paint.setAlpha(255);
        paint.setStrokeWidth(Math.max(1f, 2f * density));
        canvas.drawCircle(cx, cy, horizon, paint);
    }

    /**
     * Ticks the horizon ring at the sixteen compass points and names the eight main ones in the
     * ground band, turned so the facing direction is at the top.
     */
    public void drawCompass(float left, float top, float dia, Direction direction, AngleValue horizonExtension,
            Canvas canvas) {
        float radius = dia / 2f;
        float cx = left + radius;
        float cy = top + radius;
        float horizon = radiusAt(-degreesOf(horizonExtension), radius);
        // Labels sit midway between the horizon ring and the rim.
        float labelRadius = (horizon + radius) / 2f;
        double facing = degreesOf(direction);
        Paint tick = new Paint(Paint.ANTI_ALIAS_FLAG);
        tick.setStyle(Paint.Style.STROKE);
        tick.setStrokeWidth(Math.max(1f, 1.5f * density));
        tick.setColor(daySky);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(daySky);
        for (Sector sector : Sector.values()) {
            // Needs Sector to list sixteen points clockwise from north; ordinal 4 lands 90 degrees
            // round.
            double angle = Math.toRadians(sector.ordinal() * 22.5 - facing);
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            // Even ordinals, the eight main points, get ticks of 3% of the diameter; the others
            // get 1.5%.
            float tickEnd = horizon + dia * (sector.ordinal() % 2 == 0 ? 0.03f : 0.015f);
            // x takes sin and y takes minus cos, so angle 0 is up and azimuth grows clockwise.
            canvas.drawLine(cx + horizon * sin, cy - horizon * cos, cx + tickEnd * sin, cy - tickEnd * cos, tick);
            if (sector.ordinal() % 2 == 0) {
                // Every fourth ordinal is a cardinal point, drawn larger and bold.
                boolean cardinal = sector.ordinal() % 4 == 0;
                text.setTextSize(dia * (cardinal ? 0.036f : 0.026f));
                text.setFakeBoldText(cardinal);
                // Lowering the baseline by 0.35 of the text size roughly centres the label on its
                // point.
                canvas.drawText(compassName(sector), cx + labelRadius * sin,
                        cy - labelRadius * cos + text.getTextSize() * 0.35f, text);
            }
        }
    }

    /** The compass point's short name, or its enum name when the string is missing. */
    public String compassName(Sector sector) {
        Integer id = SkyFormatter.COMPASS_NAMES.get(sector);
        if (id != null) {
            try {
                return context.getString(id);
            } catch (Resources.NotFoundException e) {
                // Falls through to the enum name.
            }
        }
        return sector.name();
    }

    /**
     * Places each body on the wheel inside the square of side dia at (left, top) for the given
     * facing direction, in the order given (nearest first).
     */
    public MapLayout layout(float left, float top, float dia, Direction direction, List<SortableBody> bodies) {
        float radius = dia / 2f;
        float cx = left + radius;
        float cy = top + radius;
        double facing = degreesOf(direction);
        ArrayList<BodyMarker> markers = new ArrayList<>();
        for (SortableBody sortableBody : bodies) {
            float r = radiusAt(sortableBody.altitude.value.getDegrees(), radius);
            double angle = Math.toRadians(sortableBody.direction.value.getDegrees() - facing);
            float x = cx + r * (float) Math.sin(angle);
            float y = cy - r * (float) Math.cos(angle);
            // On a 400 px wheel, a body of angular size 1 gets radius 20 and one of size 0.5 gets
            // radius 10.
            float markerRadius = (float) (dia * MARKER * sortableBody.getAngularSize());
            // Markers keep the order of bodies; draw pairs the two lists by index.
            markers.add(new BodyMarker(sortableBody.placeType, x, y, markerRadius, sortableBody.distance));
        }
        float touchRadius = TOUCH_DP * density;
        // The touch radius is used when a size-0.5 marker is smaller than 24 dp: at density 2 and
        // dia 1000, 25 < 48.
        return new MapLayout(markers, dia * MARKER * 0.5f < touchRadius, touchRadius);
    }

    /**
     * Paints the whole wheel for the sky state data facing direction: the sky, the compass when
     * the state shows labels, and the bodies, farthest first, each phased body turned so its lit
     * side faces the Sun's marker. Bodies below the horizon are dimmed. Returns the layout taps are
     * looked up in.
     */
    public MapLayout draw(float left, float top, float dia, Direction direction, Canvas canvas, AlviRioState state) {
        // The sky goes first because it sets tint, which the painters below read.
        drawSky(state.daylight, left, top, dia, state.horizonExtension, canvas);
        if (state.showCompassLabels) {
            drawCompass(left, top, dia, direction, state.horizonExtension, canvas);
        }
        List<SortableBody> bodies = state.sortableBodies;
        MapLayout layout = layout(left, top, dia, direction, bodies);
        // Null when the Sun is not on the wheel; phased bodies are then drawn unturned.
        BodyMarker sun = layout.markerFor(BodyType.SUN);
        // A body counts as above the horizon down to minus the site's extension.
        double lowest = -degreesOf(state.horizonExtension);
        // Runs backwards, farthest first, so the nearest body is painted last and lies on top.
        for (int i = bodies.size() - 1; i >= 0; i--) {
            SortableBody sortableBody = bodies.get(i);
            BodyMarker marker = layout.markers.get(i);
            IconPainter painter = sortableBody.hasPhase
                    ? body.createPhasedIconPainter(sortableBody.placeType, sortableBody.phase)
                    : body.createIconPainter(sortableBody.placeType);
            // A body below the lowest visible altitude is drawn at alpha 120.
            painter.setAlpha(sortableBody.altitude.value.getDegrees() >= lowest ? 255 : BELOW_HORIZON_ALPHA);
            painter.setTint(tint);
            // The backdrop is drawn unturned; only the body layer turns toward the Sun.
            painter.draw(canvas, marker, IconPainter.LAYER_BACKDROP);
            // The Sun's own marker is left unturned.
            if (sortableBody.hasPhase && sun != null && sun != marker) {
                // Screen y grows downward, so the y difference is reversed.
                Angle sunAngle = Angle.atan2(marker.y - sun.y, sun.x - marker.x);
                int save = canvas.save();
                try {
                    // Canvas rotation is clockwise on screen, so the minus turns +x onto the Sun:
                    // a Sun straight above gives 90 degrees and turns +x upward.
                    canvas.rotate((float) -sunAngle.getDegrees(), marker.x, marker.y);
                    painter.draw(canvas, marker, IconPainter.LAYER_BODY);
                } finally {
                    canvas.restoreToCount(save);
                }
            } else {
                painter.draw(canvas, marker, IconPainter.LAYER_BODY);
            }
        }
        return layout;
    }

    /**
     * The same for a facing direction given as an angle (the widget's).
     */
    public MapLayout draw(float left, float top, float dia, Angle orientation, Canvas canvas, AlviRioState state) {
        // Wrapped in an AngleValue so that the cast in degreesOf holds.
        return draw(left, top, dia, (Direction) new AngleValue(orientation), canvas, state);
    }
}
