/*
 * Draws a square sky map of bodies around a scrollable direction and reports scrolls and marker
 * taps to a listener. The fields other threads can change (sky data, direction, scrolling flag,
 * last layout, listener) are read and written through accessors that hold stateLock. Touches pass
 * through handleTouch to a gesture detector; onScroll turns horizontal drags into a new direction
 * and sets the scrolling flag, and endScroll clears it when the finger lifts. While scrolling,
 * onDraw lays out and paints bodies itself; at rest the renderer draws the map and the layout it
 * returns is kept for hit-testing taps in onSingleTapUp.
 */
package com.dalritix.marsskywheel.ui.view;

import app.coordinator.Matrix3;

import units.Direction;

import angles.AngleUnit;

import astro.coords.AngleValue;

import astro.coords.SharedState;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import alvirio.AlviRioState;

import alvirio.SortableBody;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import rendering.MapLayout;
import rendering.ScreenPoint;
import rendering.BodyMarker;
import painter.IconPainter;
import rendering.Renderer;

import listeners.OnSkyMapViewTouchedListener;

import shape.ReferenceFrameHelper;

import app.places.BodyType;

import app.geometry.Angle;

import com.dalritix.marsskywheel.R;

/**
 * A view which draws the sky map around a direction that the user can scroll.
 */
public class SkyMapView extends View implements GestureDetector.OnGestureListener {

    /**
     * Null until setSkyMapData is called; onDraw draws nothing while it is null.
     */
    public AlviRioState skyMapData = null;
    /**
     * Layout from the last draw made at rest; onSingleTapUp tests taps against its markers, and
     * layouts computed while scrolling are never stored here.
     */
    public MapLayout mapLayoutData = null;
    public OnSkyMapViewTouchedListener onSkyMapViewTouchedListener = null;
    /**
     * The map diameter is the view's shorter side minus twice this value.
     */
    public final float margin;
    public ReferenceFrameHelper projector = null;

    public final Renderer renderer;
    public Matrix3 gestureHelper = null;
    /**
     * Replaced by the data's direction in setSkyMapData, which sets it to null when the data is
     * null, and by each step of onScroll.
     */
    public Direction direction;
    public boolean scrolling = false;

    public final ReentrantLock stateLock = new ReentrantLock();

    public SkyMapView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // Draws into a software layer instead of a hardware-accelerated one.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        projector = (ReferenceFrameHelper) SharedState.instance.dateCache;
        // Faces zero radians until sky data supplies its own direction.
        direction = new AngleValue(AngleValue.ofUnits(0.0, AngleUnit.RADIANS));
        // margin dimension resource
        margin = ctx.getResources().getDimension(R.dimen.sky_map_margin);

        // The renderer shares the projector assigned above, so it has to be built after that
        // assignment.
        renderer = new Renderer(ctx, projector);

        // Being clickable lets the view's own onTouchEvent, the fallback in handleTouch, claim a
        // touch stream that onDown leaves unconsumed.
        setClickable(true);

        // Built with this view, which implements the gesture callbacks; handleTouch reads the
        // detector from its value field.
        gestureHelper = new Matrix3(ctx, this);

        setOnTouchListener((v, event) -> handleTouch(this, event));
    }

    public final boolean isScrolling() {
        stateLock.lock();
        try {
            return scrolling;
        } finally {
            stateLock.unlock();
        }

    }

    private void setMapLayoutData(MapLayout mapLayoutData) {
        stateLock.lock();
        try {
            SkyMapView.this.mapLayoutData = mapLayoutData;
        } finally {
            stateLock.unlock();
        }
    }

    private MapLayout getMapLayoutData() {
        stateLock.lock();
        try {
            return mapLayoutData;
        } finally {
            stateLock.unlock();
        }
    }

    private void setScrolling(boolean scrolling) {
        stateLock.lock();
        try {
            this.scrolling = scrolling;
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * The event falls back to the view's own onTouchEvent only when the detector does not consume
     * it; an ACTION_UP or ACTION_CANCEL in that case also ends any scroll in progress.
     */
    public static boolean handleTouch(SkyMapView skyMapView, MotionEvent e) {
        // onFling returns false, so a lift that ends a scroll is normally not consumed here and
        // the branch below can end the scroll.
        boolean handled = ((GestureDetector) skyMapView.gestureHelper.value).onTouchEvent(e);

        if (!handled) {
            if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                skyMapView.endScroll();
            }

            handled = skyMapView.onTouchEvent(e);
        }

        return handled;
    }

    /**
     * Ends a scroll in progress and reports the final direction.
     */
    public final void endScroll() {
        // The flag check makes a repeated call, or a lift with no scroll, do nothing and report
        // nothing.
        if (isScrolling()) {
            setScrolling(false);
            // The redraw sends onDraw back through the renderer path, which stores a fresh layout
            // for taps.
            invalidate();
            OnSkyMapViewTouchedListener listener = getOnSkyMapViewTouchedListener();
            if (listener != null) {
                listener.onScrollEnded(getDirection());
            }
        }
    }

    public Direction getDirection() {
        stateLock.lock();
        try {
            return direction;
        } finally {
            stateLock.unlock();
        }
    }

    private void setDirection(Direction direction){
        stateLock.lock();
        try {
            this.direction = direction;
        } finally {
            stateLock.unlock();
        }
    }

    public OnSkyMapViewTouchedListener getOnSkyMapViewTouchedListener() {
        stateLock.lock();
        try {
            return onSkyMapViewTouchedListener;
        } finally {
            stateLock.unlock();
        }
    }

    public AlviRioState getSkyMapData() {
        stateLock.lock();
        try {
            return skyMapData;
        } finally {
            stateLock.unlock();
        }
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        // One snapshot is taken so the whole frame comes from the same state even if setSkyMapData
        // runs meanwhile.
        final AlviRioState skyMapData = getSkyMapData();

        if (skyMapData == null) {
            return;
        }

        canvas.drawColor(Color.TRANSPARENT);

        final int width = getWidth(), height = getHeight();
        // The map is a square of side dia centred in the view. For example, 1000 by 800 pixels
        // with a margin of 20 gives dia 760, left 120 and top 20.
        final float dia = Math.min(width, height) - 2.0f * margin, left = (width - dia) / 2.0f, top = (height - dia) / 2.0f;

        if (isScrolling()) {
            @NonNull Direction direction = getDirection();
            HashMap<String, Float> scales = new HashMap<>();
            HashMap<String, Integer> alphas = new HashMap<>();
            renderer.drawSky(skyMapData.daylight, left, top, dia, skyMapData.horizonExtension, canvas);
            MapLayout mapLayout = renderer.layout(left, top, dia, direction, skyMapData.sortableBodies);
            ScreenPoint sunPoint = mapLayout.markerFor(BodyType.SUN);
            Set<String> drawnBodies = new HashSet<>();
            // Reference angle a quarter turn before the view direction, normalized; each body's
            // cosine is measured against it.
            Angle d = ((AngleValue) direction).value.subtract(AngleValue.ofUnits(90.0d, AngleUnit.DEGREES)).normalize();
            AngleValue directionAngle = new AngleValue(d);
            List<SortableBody> sortableBodies = skyMapData.sortableBodies;
            // Bodies are walked from the end of the list back to its start
            for (ListIterator<SortableBody> iterator = sortableBodies.listIterator(sortableBodies.size()); iterator.hasPrevious(); ) {
                SortableBody body = iterator.previous();
                BodyType placeType = body.placeType;
                // The cosine of the body's angle from the reference direction, from -1 to
                // 1. For example, at 60 degrees it is 0.5, giving alpha 191 - 32 = 159.
                double cosine = ((AngleValue) body.direction.minus(directionAngle)).normalized().value.cos();
                // Bodies with positive cosine shrink and those with negative cosine grow, in
                // proportion to angular size. For example, cosine -0.5 and angular size 1 give 1 -
                // 0.2 * -0.5 = 1.1.
                float scaleFactor = (float) (1.0d - (0.2d * cosine * body.getAngularSize()));
                // Keyed by body type name, so the second pass can find the factor for each body
                // this pass skips.
                scales.put(placeType.name(), scaleFactor);
                boolean facingView = cosine >= 0.0d;
                // Runs from 127 at cosine 1 to 255 at cosine -1; the cast truncates toward zero.
                int alpha = 191 - (int) (64.0d * cosine);
                alphas.put(placeType.name(), alpha);
                // Only bodies with non-negative cosine are painted in this pass, at their unscaled
                // layout position.
                if (facingView) {
                    drawnBodies.add(placeType.name());
                    ScreenPoint screenPoint = mapLayout.markerFor(placeType);
                    IconPainter painter = body.hasPhase ? renderer.body.createPhasedIconPainter(placeType, body.phase) : renderer.body.createIconPainter(placeType);
                    painter.setAlpha(alpha);
                    painter.setTint(renderer.tint);
                    // The backdrop layer is drawn unrotated; only the body layer is turned toward
                    // the sun.
                    painter.draw(canvas, screenPoint, IconPainter.LAYER_BACKDROP);
                    if (body.hasPhase) {
                        // Screen y grows downward, so the y difference is taken as body minus sun
                        // to get a conventional angle toward the sun. For example, a sun straight
                        // to the right gives 0 degrees and no turn; a sun straight above gives 90
                        // degrees, so the canvas turns by -90 about the marker centre.
                        Angle sunAngle = Angle.atan2(screenPoint.y - sunPoint.y, sunPoint.x - screenPoint.x);
                        int save = canvas.save();
                        try {
                            canvas.rotate((float) (-sunAngle.getDegrees()), screenPoint.x, screenPoint.y);
                            painter.draw(canvas, screenPoint, IconPainter.LAYER_BODY);
                        } finally {
                            // Restoring in finally keeps the rotation from carrying over to later
                            // bodies even if drawing throws.
                            canvas.restoreToCount(save);
                        }
                    } else {
                        painter.draw(canvas, screenPoint, IconPainter.LAYER_BODY);
                    }
                }
            }
            // Second pass paints the bodies the first skipped, after it and so on top of it, with
            // their marker radius scaled by the stored factor.
            for (ListIterator<SortableBody> iterator = sortableBodies.listIterator(sortableBodies.size()); iterator.hasPrevious(); ) {
                SortableBody body = iterator.previous();
                BodyType planet = body.placeType;
                if (!drawnBodies.contains(planet.name())) {
                    BodyMarker bodyMarker = mapLayout.markerFor(planet);
                    IconPainter painter = body.hasPhase ? renderer.body.createPhasedIconPainter(planet, body.phase) : renderer.body.createIconPainter(planet);
                    Float scaleFactor = scales.get(planet.name());
                    if (scaleFactor != null) {
                        // A new marker is built instead of changing the layout's own, keeping
                        // position and distance and scaling only the radius.
                        bodyMarker = new BodyMarker(planet, bodyMarker.x, bodyMarker.y, bodyMarker.radius * scaleFactor, bodyMarker.distance);
                    }
                    Integer alpha = alphas.get(planet.name());
                    painter.setAlpha(alpha == null ? 255 : alpha);
                    painter.setTint(renderer.tint);
                    painter.draw(canvas, bodyMarker, IconPainter.LAYER_BACKDROP);
                    if (body.hasPhase) {
                        Angle sunAngle = Angle.atan2(bodyMarker.y - sunPoint.y, sunPoint.x - bodyMarker.x);
                        int save = canvas.save();
                        try {
                            canvas.rotate((float) (-sunAngle.getDegrees()), bodyMarker.x, bodyMarker.y);
                            painter.draw(canvas, bodyMarker, IconPainter.LAYER_BODY);
                        } finally {
                            canvas.restoreToCount(save);
                        }
                    } else {
                        painter.draw(canvas, bodyMarker, IconPainter.LAYER_BODY);
                    }
                }
            }
        } else {
            // At rest the renderer paints the whole map and returns the layout that onSingleTapUp
            // tests taps against.
            final MapLayout mapLayoutData = renderer.draw(left, top, dia, getDirection(), canvas, skyMapData);
            setMapLayoutData(mapLayoutData);
        }
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Forces a square of the smaller offered size, overriding what super measured; 1080 by
        // 1500 becomes 1080 by 1080.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        setMeasuredDimension(size, size);
    }

    public final boolean onDown(@NonNull MotionEvent e) {
        // Returning false leaves the down event to the view's own onTouchEvent in handleTouch.
        return false;
    }

    /**
     * Scroll the map as appropriate.
     */
    public final boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
        setScrolling(true);
        // Same diameter as onDraw, so a drag across the whole map turns the direction by 90
        // degrees.
        float dia = Math.min(getWidth(), getHeight()) - 2.0f * margin;

        // distanceX is the previous x minus the current x, so dragging right gives a positive
        // turn. For example, a 76-pixel drag to the right on a 760-pixel map adds 9 degrees.
        AngleValue d = ReferenceFrameHelper.degrees(-distanceX / dia * 90.0d);
        AngleValue newAzimuth = new AngleValue(d.value.add(AngleValue.toAngle((AngleValue) getDirection(), false)).normalize());

        setDirection(newAzimuth);
        invalidate();
        final OnSkyMapViewTouchedListener listener = getOnSkyMapViewTouchedListener();
        if (listener != null) {
            listener.onDirectionChanged(newAzimuth);
        }
        // Returning true marks scroll moves as consumed, so handleTouch does not pass them on.
        return true;
    }

    public final void onLongPress(@NonNull MotionEvent e) {
    }

    public final boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public final void onShowPress(@NonNull MotionEvent e) {
    }

    /**
     * Reports the place whose marker was tapped, if any.
     */
    public final boolean onSingleTapUp(@NonNull MotionEvent e) {
        final PointF touched = new PointF(e.getX(), e.getY());

        @Nullable final MapLayout layout = getMapLayoutData();
        // With no stored layout yet, no marker can be hit.
        if (layout != null) {
            MapLayout mapLayout = layout;
            BodyType placeType = null;
            // The first marker within touch range of the tap is taken
            Iterator<?> iterator = mapLayout.markers.iterator();
            while (iterator.hasNext()) {
                BodyMarker marker = (BodyMarker) iterator.next();
                double dx = touched.x - marker.x;
                double dy = touched.y - marker.y;
                // Distance is Euclidean, checked against the layout's shared touch radius when it
                // asks for one, else against the marker's own radius. For example, a tap 10 pixels
                // from a marker of radius 12 is a hit.
                if (Math.sqrt(dy * dy + dx * dx) <= (mapLayout.useTouchRadius ? mapLayout.touchRadius : marker.radius)) {
                    placeType = marker.placeType;
                    break;
                }
            }

            final OnSkyMapViewTouchedListener listener = getOnSkyMapViewTouchedListener();
            if (placeType != null && listener != null) {
                listener.onPlaceTouched(placeType);
            }

            // The tap counts as consumed whether or not a marker was hit.
            return true;
        } else {
            return true;
        }
    }

    public void setOnSkyViewTouchedListener(OnSkyMapViewTouchedListener listener) {
        stateLock.lock();
        try {
            this.onSkyMapViewTouchedListener = listener;
        } finally {
            stateLock.unlock();
        }
    }

    public void setSkyMapData(AlviRioState skyMapData) {
        stateLock.lock();
        try {
            // Data and direction change under one hold of the lock, so a reader never sees new
            // data with the old direction.
            this.skyMapData = skyMapData;
            this.direction = (skyMapData != null) ? skyMapData.direction : null;
            // postInvalidate, unlike invalidate, lets this be called off the UI thread.
            postInvalidate();
        } finally {
            stateLock.unlock();
        }
    }
}
