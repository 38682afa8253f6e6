/*
 * Holds one of many unrelated roles in a single object: an int kind plus three untyped slots,
 * filled by the constructor that matches the role, which each method casts back to the types it
 * expects. The roles include a toolbar navigation delegate, a styled-attribute reader, an emoji
 * matcher with glyph checks and span deletion, a layout measurer and solver helper, an
 * icon-painter factory, a home-screen widget renderer, a screen switcher for the home activity, an
 * XML place-list parser and a line-geometry triple. A method must only be called on an instance
 * built for its own role, or its slot casts fail.
 */
package app.widgets.skymap;

import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.RemoteViews;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.emoji2.text.EmojiSpan;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import analysis.Measure;
import appsupport.ToggleDelegate;
import appsupport.TwilightState;
import arrow.ArrowDrawable;
import backhandling.Api33BackDelegate;
import backhandling.Api34BackDelegate;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.ui.activity.EventsActivity;
import com.dalritix.marsskywheel.ui.activity.HomeActivity;
import com.dalritix.marsskywheel.widgets.WidgetClickReceiver;

import constraints.Widget;
import constraints.WidgetContainer;
import core.MarkExclusionCallback;
import core.EmojiMetadataRepo;
import drawables.DrawableLoader;
import app.places.BodyType;
import control.Controller;
import flatbuffer.MetadataTable;
import format.SkyFormatter;
import app.ui.DetailsFragment;
import app.ui.SkyMapFragment;
import geometry.Direction;
import geometry.LengthUnit;
import app.geometry.HorizontalPosition;
import geometry.Position;
import glyph.DefaultGlyphChecker;
import glyph.PaintHelper;
import inputcontent.ContentInfoImpl;
import location.LocationData;
import measuring.Measurer;
import app.display.ViewMode;
import app.geometry.Angle;
import model.Components;
import astro.coords.Distance;
import astro.coords.CalendarDateTime;
import model.Registry;
import app.tasks.ScreenState;
import painter.IconPainter;
import painter.IconStyle;
import painter.JupiterIconPainter;
import painter.PhasedIconPainter;
import painter.ScaledIconPainter;
import painter.TintedIconPainter;
import pairs.Pair;
import render.WidgetRenderer;
import resources.ResourcesHelper;
import sky.SkyContext;
import alvirio.SortableBody;
import alvirio.AlviRioState;
import app.settings.WheelSettings;
import app.settings.WidgetSettings;
import shape.ReferenceFrameHelper;
import sky.Snapshot;
import android.text.TextUtils;
import tint.DrawableManager;
import androidx.core.content.res.ResourcesCompat;
import measure.DistanceUnit;
import app.coordinator.Matrix3;
import astro.coords.AngleValue;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The content-info getters read first, second and third as content Uri, ClipDescription and link
 * Uri; the toggle-delegate methods read a Toolbar in first, its original icon in second and its
 * original description in third.
 */
public class Body implements ContentInfoImpl, ToggleDelegate {
   public static Body instance;
   // Selects which role this instance plays; the three slots below are interpreted accordingly.
   public int kind;
   /**
    * Slot contents depend on kind; each constructor below documents its own layout by what it
    * stores.
    */
   public Object first;
   public Object second;
   public Object third;

   /**
    * General constructor; the icon-painter role reaches it through this(...) with kind 15, and the
    * widget role expects a renderer, a value holder and a formatter here.
    */
   public Body(Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Deletes a whole EmojiSpan in one key press when the cursor touches or sits inside it, and
    * returns true; returns false so default handling runs when modifier keys are held, when there
    * is a selection range or no cursor, or when no span is at the cursor.
    */
   public static boolean handleDelete(Editable editable, KeyEvent event, boolean forward) {
      if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
         return false;
      }
      int selectionStart = Selection.getSelectionStart(editable);
      int selectionEnd = Selection.getSelectionEnd(editable);
      // Only a collapsed cursor qualifies; a real selection is left to the default delete.
      if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
         EmojiSpan[] spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan.class);
         if (spans != null && spans.length > 0) {
            for (EmojiSpan span : spans) {
               int spanStart = editable.getSpanStart(span);
               int spanEnd = editable.getSpanEnd(span);
               // Forward delete needs the span to start at the cursor, backspace needs it to end
               // there, and a cursor strictly inside the span qualifies either way. Example: span
               // 4..6 and cursor 6 with backspace deletes 4..6; forward delete at 6 leaves it.
               if (forward && spanStart == selectionStart || !forward && spanEnd == selectionStart
                     || selectionStart > spanStart && selectionStart < spanEnd) {
                  editable.delete(spanStart, spanEnd);
                  // Only the first qualifying span is removed.
                  return true;
               }
            }
         }
      }
      return false;
   }

   /**
    * Wraps the styled attributes in a kind-13 instance; the caller must call recycle() once the
    * reads are done.
    */
   public static Body obtain(Context context, AttributeSet set, int[] attrs) {
      return new Body(context, context.obtainStyledAttributes(set, attrs));
   }

   /**
    * Same as obtain, with a default style attribute and no default style resource.
    */
   public static Body obtainWithDefStyle(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
      return new Body(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
   }

   /**
    * Applies a new width and height to the container with its saved minimums set to 0 during the
    * two setters, then restores them, turning a negative saved minimum into 0. The root laid out
    * afterwards is the container kept in third, not necessarily the argument.
    */
   public void solveLinearSystem(WidgetContainer container, int optimizationLevel, int width, int height) {
      int minWidth = container.minWidth;
      int minHeight = container.minHeight;
      container.minWidth = 0;
      container.minHeight = 0;
      container.setWidth(width);
      container.setHeight(height);
      if (minWidth < 0) {
         container.minWidth = 0;
      } else {
         container.minWidth = minWidth;
      }
      if (minHeight < 0) {
         container.minHeight = 0;
      } else {
         container.minHeight = minHeight;
      }
      // third holds the container passed to the kind-18 constructor.
      WidgetContainer root = (WidgetContainer) third;
      root.optimizationLevel = optimizationLevel;
      root.layout();
   }

   /**
    * Rebuilds the list in first from scratch, holding each child whose horizontal or vertical
    * behaviour is 3; clearing first keeps repeated calls from piling up duplicates.
    */
   public void updateHierarchy(WidgetContainer container) {
      ArrayList candidates = (ArrayList) first;
      candidates.clear();
      int size = container.children.size();
      for (int i = 0; i < size; i++) {
         Widget widget = (Widget) container.children.get(i);
         int[] behaviors = widget.dimensionBehaviors;
         if (behaviors[0] == 3 || behaviors[1] == 3) {
            candidates.add(widget);
         }
      }
      // Flags the dependency graph for rebuilding because the candidate set may have changed.
      container.dependencyGraph.needsBuild = true;
   }

   /**
    * resId 0 restores the description captured from the toolbar when this instance was built.
    */
   @Override
   public void setActionBarDescription(int resId) {
      Toolbar toolbar = (Toolbar) first;
      if (resId == 0) {
         toolbar.setNavigationContentDescription((CharSequence) third);
      } else {
         toolbar.setNavigationContentDescription(resId);
      }
   }

   /**
    * Icon first, then description, so both reflect the same state.
    */
   @Override
   public void setActionBarUpIndicator(ArrowDrawable drawable, int resId) {
      ((Toolbar) first).setNavigationIcon(drawable);
      setActionBarDescription(resId);
   }

   @Override
   public ClipDescription getDescription() {
      return (ClipDescription) second;
   }

   /**
    * Nothing to request for this role.
    */
   @Override
   public void requestPermission() {}

   @Override
   public Uri getLinkUri() {
      return (Uri) third;
   }

   /**
    * Always reports the navigation as visible.
    */
   @Override
   public boolean isNavigationVisible() {
      return true;
   }

   /**
    * No platform input-content object is kept, so this is always null.
    */
   @Override
   public Object getInputContentInfo() {
      return null;
   }

   @Override
   public Uri getContentUri() {
      return (Uri) first;
   }

   @Override
   public Context getActionBarThemedContext() {
      return ((Toolbar) first).getContext();
   }

   @Override
   public Drawable getThemeUpIndicator() {
      return (Drawable) second;
   }

   /**
    * Pairs the specs with the animator, listens on it with the shared callbacks from third and
    * appends the pair to first; needs an instance from Body(int) with a kind other than 16.
    */
   public void addState(int[] specs, ValueAnimator animator) {
      ReferenceFrameHelper tuple = new ReferenceFrameHelper(specs, animator);
      animator.addListener((AnimatorCallbacks) third);
      ((ArrayList) first).add(tuple);
   }

   /**
    * Returns a phase-shaded painter for MOON, EARTH, MERCURY or VENUS, each with its own pair of
    * theme colours from the context in first; any other body throws IllegalArgumentException.
    * Matching is by enum name string.
    */
   public PhasedIconPainter createPhasedIconPainter(app.places.BodyType item, double phase) {
      String name = item.name();
      boolean isMoon = "MOON".equals(name);
      Context context = (Context) first;
      if (isMoon) {
         return new PhasedIconPainter(ResourcesCompat.getColor(context.getResources(), 2131100370, context.getTheme()),
               ResourcesCompat.getColor(context.getResources(), 2131100369, context.getTheme()), phase, (IconStyle) second, (ReferenceFrameHelper) third);
      }
      if ("EARTH".equals(name)) {
         return new PhasedIconPainter(ResourcesCompat.getColor(context.getResources(), 2131099752, context.getTheme()),
               ResourcesCompat.getColor(context.getResources(), 2131099753, context.getTheme()), phase, (IconStyle) second, (ReferenceFrameHelper) third);
      }
      if ("MERCURY".equals(name)) {
         return new PhasedIconPainter(ResourcesCompat.getColor(context.getResources(), 2131100367, context.getTheme()),
               ResourcesCompat.getColor(context.getResources(), 2131100368, context.getTheme()), phase, (IconStyle) second, (ReferenceFrameHelper) third);
      }
      if (!"VENUS".equals(name)) {
         throw new IllegalArgumentException("Invalid ephemeris item creating icon painter: " + name);
      }
      return new PhasedIconPainter(ResourcesCompat.getColor(context.getResources(), 2131100470, context.getTheme()),
            ResourcesCompat.getColor(context.getResources(), 2131100471, context.getTheme()), phase, (IconStyle) second, (ReferenceFrameHelper) third);
   }

   /**
    * Maps SUN, SATURN, URANUS, NEPTUNE and PLUTO to tinted painters with distinct int arguments 3,
    * 2, 4, 0 and 1, JUPITER to its own painter, and PHOBOS and DEIMOS to painters scaled 0.8 and
    * 0.667. Every other body, including the four phased ones, throws, so callers must route phased
    * bodies to createPhasedIconPainter.
    */
   public IconPainter createIconPainter(app.places.BodyType item) {
      String name = item.name();
      boolean isSun = "SUN".equals(name);
      IconStyle style = (IconStyle) this.second;
      Context context = (Context) first;
      if (isSun) {
         return new TintedIconPainter(ResourcesCompat.getColor(context.getResources(), 2131100458, context.getTheme()), style, 3);
      }
      if ("JUPITER".equals(name)) {
         return new JupiterIconPainter(context, style);
      }
      if ("SATURN".equals(name)) {
         return new TintedIconPainter(ResourcesCompat.getColor(context.getResources(), 2131100450, context.getTheme()), style, 2);
      }
      if ("URANUS".equals(name)) {
         return new TintedIconPainter(ResourcesCompat.getColor(context.getResources(), 2131100469, context.getTheme()), style, 4);
      }
      if ("NEPTUNE".equals(name)) {
         return new TintedIconPainter(ResourcesCompat.getColor(context.getResources(), 2131100426, context.getTheme()), style, 0);
      }
      if ("PLUTO".equals(name)) {
         return new TintedIconPainter(ResourcesCompat.getColor(context.getResources(), 2131100437, context.getTheme()), style, 1);
      }
      if ("PHOBOS".equals(name)) {
         return new ScaledIconPainter(context, 2131100432, 0.8F, style);
      }
      if (!"DEIMOS".equals(name)) {
         throw new IllegalArgumentException("Invalid ephemeris item creating icon painter: " + name);
      }
      return new ScaledIconPainter(context, 2131099709, 0.667F, style);
   }

   /**
    * Resolves a resource reference through AppCompat first; falls back to the TypedArray when the
    * attribute is absent, holds no resource id (such as a literal colour), or AppCompat returns
    * null.
    */
   public ColorStateList getColorStateList(int index) {
      TypedArray array = (TypedArray) this.second;
      if (array.hasValue(index)) {
         int resourceId = array.getResourceId(index, 0);
         if (resourceId != 0) {
            ColorStateList list = AppCompatResources.getColorStateList((Context) first, resourceId);
            if (list != null) {
               return list;
            }
         }
      }
      return array.getColorStateList(index);
   }

   /**
    * Same fallback order as getColorStateList, loading referenced drawables through
    * DrawableLoader.
    */
   public Drawable getDrawable(int index) {
      TypedArray array = (TypedArray) this.second;
      if (array.hasValue(index)) {
         int resourceId = array.getResourceId(index, 0);
         if (resourceId != 0) {
            return DrawableLoader.load((Context) first, resourceId);
         }
      }
      return array.getDrawable(index);
   }

   /**
    * Unlike getDrawable this never falls back to the TypedArray: an absent attribute or a value
    * without a resource id yields null.
    */
   public Drawable getDrawableIfKnown(int index) {
      if (((TypedArray) second).hasValue(index)) {
         int resourceId = ((TypedArray) second).getResourceId(index, 0);
         if (resourceId != 0) {
            DrawableManager manager = DrawableManager.get();
            Context context = (Context) first;
            Drawable drawable;
            // The lookup is synchronized on the shared DrawableManager instance.
            synchronized (manager) {
               drawable = manager.resourceManager.getDrawable(context, resourceId, true);
            }
            return drawable;
         }
      }
      return null;
   }

   /**
    * Returns null when the attribute has no font resource id or the context is restricted;
    * otherwise loads the font, passing the callback through.
    */
   public Typeface getFont(int index, int style, ResourcesCompat.FontCallback callback) {
      int resourceId = ((TypedArray) second).getResourceId(index, 0);
      Typeface typeface = null;
      if (resourceId == 0) {
         return null;
      }
      // The TypedValue is created on first use and reused as scratch by later calls on this
      // instance.
      if (third == null) {
         third = new TypedValue();
      }
      TypedValue value = (TypedValue) third;
      ThreadLocal typedValues = ResourcesHelper.typedValue;
      Context context = (Context) first;
      return !context.isRestricted() ? ResourcesHelper.loadFont(context, resourceId, value, style, callback, true, false) : typeface;
   }

   /**
    * Reports whether the font can draw text[start, end) for this emoji metadata. The test runs
    * only while the cached state is unknown, and its outcome is then written back, so later calls
    * just read the cache.
    */
   public boolean hasGlyph(CharSequence text, int start, int end, androidx.emoji2.text.EmojiRasterizer rasterizer) {
      boolean result = true;
      // The low two flag bits cache the glyph check: 0 unknown, 1 missing, 2 present.
      if ((rasterizer.c & 3) == 0) {
         DefaultGlyphChecker checker = (DefaultGlyphChecker) third;
         MetadataTable metadata = rasterizer.c();
         int offset = metadata.offset(8);
         // A short read from the metadata table, or 0 when its offset is 0; below API 23 the glyph
         // is reported missing when this value exceeds the SDK level.
         short compatAdded = offset != 0 ? ((ByteBuffer) metadata.buffer).getShort(offset + metadata.position) : (short) 0;
         int sdk = Build.VERSION.SDK_INT;
         boolean glyphFound;
         // The labelled block lets the width heuristics leave early once a result is known.
         check: {
            if (sdk >= 23 || compatAdded <= sdk) {
               ThreadLocal builders = DefaultGlyphChecker.b;
               if (builders.get() == null) {
                  builders.set(new StringBuilder());
               }
               StringBuilder builder = (StringBuilder) builders.get();
               builder.setLength(0);
               // Copies the range into a reused thread-local builder; start advances only as a
               // local copy.
               for (; start < end; start++) {
                  builder.append(text.charAt(start));
               }
               Paint paint = checker.a;
               String sequence = builder.toString();
               ThreadLocal rectCache = PaintHelper.rectPairs;
               // From API 23 Paint.hasGlyph decides directly; older versions fall back to the
               // width checks below.
               if (Build.VERSION.SDK_INT >= 23) {
                  glyphFound = paint.hasGlyph(sequence);
               } else {
                  int length = sequence.length();
                  // A lone whitespace character counts as present.
                  if (length != 1 || !Character.isWhitespace(sequence.charAt(0))) {
                     float missingWidth = paint.measureText("\udb3f\udffd");
                     float letterWidth = paint.measureText("m");
                     float sequenceWidth = paint.measureText(sequence);
                     float partsWidth = 0.0F;
                     // Zero width means nothing would be drawn, so the glyph is missing.
                     if (sequenceWidth == 0.0F) {
                        glyphFound = false;
                     } else {
                        // A multi-code-point sequence counts as missing if it is wider than two
                        // "m" letters, or at least as wide as its parts drawn one by one. Example:
                        // parts 10 + 10 = 20 px; a width of 20 is missing, while 12 goes on to the
                        // next check.
                        if (sequence.codePointCount(0, sequence.length()) > 1) {
                           if (sequenceWidth > letterWidth * 2.0F) {
                              glyphFound = false;
                              break check;
                           }
                           int next;
                           for (int index = 0; index < length; index = next) {
                              next = Character.charCount(sequence.codePointAt(index)) + index;
                              partsWidth += paint.measureText(sequence, index, next);
                           }
                           if (sequenceWidth >= partsWidth) {
                              glyphFound = false;
                              break check;
                           }
                        }
                        // A width equal to the reference string's width is settled by comparing
                        // text bounds; identical bounds mean missing.
                        if (sequenceWidth == missingWidth) {
                           ThreadLocal rectPairs = PaintHelper.rectPairs;
                           Pair bounds = (Pair) rectPairs.get();
                           // The Rect pair is thread-local and reused, so it is emptied before
                           // each measurement.
                           if (bounds == null) {
                              bounds = new Pair(new Rect(), new Rect());
                              rectPairs.set(bounds);
                           } else {
                              bounds.first.setEmpty();
                              bounds.second.setEmpty();
                           }
                           Rect missingBounds = bounds.first;
                           paint.getTextBounds("\udb3f\udffd", 0, 2, missingBounds);
                           Rect sequenceBounds = bounds.second;
                           paint.getTextBounds(sequence, 0, length, sequenceBounds);
                           glyphFound = !missingBounds.equals(sequenceBounds);
                        } else {
                           glyphFound = true;
                        }
                     }
                  } else {
                     glyphFound = true;
                  }
               }
            } else {
               glyphFound = false;
            }
         }
         // Keeps bit 4 and stores 2 for present or 1 for missing.
         int otherFlags = rasterizer.c & 4;
         rasterizer.c = glyphFound ? otherFlags | 2 : otherFlags | 1;
      }
      // Only a cached state of 2 gives true.
      return (rasterizer.c & 3) != 2 ? false : result;
   }

   /**
    * Measures one widget through the shared Measure scratch object in second, applies the measured
    * size and baseline to the widget, and returns whether the measurer asked for a solver pass.
    * The scratch is reused, so calls must not nest.
    */
   public boolean measure(int strategy, Widget widget, Measurer measurer) {
      int[] behaviors = widget.dimensionBehaviors;
      int horizontal = behaviors[0];
      Measure measure = (Measure) this.second;
      measure.horizontalBehavior = horizontal;
      measure.verticalBehavior = behaviors[1];
      measure.horizontalDimension = widget.getWidth();
      measure.verticalDimension = widget.getHeight();
      measure.measuredNeedsSolverPass = false;
      measure.measureStrategy = strategy;
      boolean horizontalMatch = measure.horizontalBehavior == 3;
      boolean verticalMatch = measure.verticalBehavior == 3;
      boolean horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0F;
      boolean verticalRatio = verticalMatch && widget.dimensionRatio > 0.0F;
      int[] resolved = widget.resolvedMatchConstraints;
      // A behaviour-3 dimension with a positive ratio whose resolved match constraint is 4 is
      // passed to the measurer as behaviour 1.
      if (horizontalRatio && resolved[0] == 4) {
         measure.horizontalBehavior = 1;
      }
      if (verticalRatio && resolved[1] == 4) {
         measure.verticalBehavior = 1;
      }
      measurer.measure(widget, measure);
      widget.setWidth(measure.measuredWidth);
      widget.setHeight(measure.measuredHeight);
      widget.hasBaseline = measure.measuredHasBaseline;
      widget.setBaselineDistance(measure.measuredBaseline);
      // The strategy is reset so the scratch object does not carry it into the next call.
      measure.measureStrategy = 0;
      return measure.measuredNeedsSolverPass;
   }

   /**
    * Kind 17 prints as (direction, direction, position); other kinds fall back to the default.
    */
   @Override
   public String toString() {
      switch (kind) {
         case 17:
            return "(" + (Direction) first + ", " + (Direction) second + ", " + (Position) third + ")";
         default:
            return super.toString();
      }
   }

   /**
    * Renders one home-screen widget and pushes it to AppWidgetManager. It does nothing when the
    * widget is not marked configured or the snapshot computes to null. Otherwise it reads settings
    * under the settings lock, formats date and time, works out daylight and the visible bodies,
    * draws the sky into a square bitmap and wires the two click targets.
    */
   public void updateWidget(int widgetId) {
      WidgetSettings settings = (WidgetSettings) ((androidx.fragment.app.ValueHolder) this.second).value;
      ReentrantLock lock = settings.lock;
      boolean configured;
      try {
         lock.lock();
         // Per-widget key built from the widget id; an absent key counts as not configured.
         configured = settings.getPreferences().getBoolean(WidgetSettings.formatKey("%s_%d_configured", 1, widgetId), false);
      } finally {
         lock.unlock();
      }
      if (configured) {
         Components components = settings.components;
         ReentrantLock snapshotLock = settings.lock;
         Snapshot pending;
         try {
            snapshotLock.lock();
            Matrix3 placeEntry = settings.getWidgetPlace(widgetId);
            SkyContext time = settings.getWidgetCalendar(widgetId);
            ReferenceFrameHelper primary = components.marsTimeScale();
            ReferenceFrameHelper secondary = (ReferenceFrameHelper) components.marscentric;
            ReferenceFrameHelper defaults = settings.coordinateSource;
            // The snapshot inputs are gathered under the lock, and compute() runs after it is
            // released, so other settings readers are not held up by the computation.
            pending = new Snapshot(placeEntry, time, primary, secondary, defaults);
         } finally {
            snapshotLock.unlock();
         }
         Snapshot snapshot = pending.compute();
         if (snapshot != null) {
            ReentrantLock optionLock = settings.lock;
            boolean darianDays;
            try {
               optionLock.lock();
               darianDays = settings.getPreferences().getBoolean(WidgetSettings.formatKey("%s_%d_use_darian_days", 1, widgetId), false);
            } finally {
               optionLock.unlock();
            }
            boolean dateOption = settings.settings.isMonthFirst();
            SkyFormatter formatter = (SkyFormatter) third;
            CalendarDateTime moment = snapshot.time;
            String dateText = formatter.formatDate(moment, darianDays, dateOption);
            String timeText = formatter.formatTime(moment.getTimeOfDay(), settings.settings.is24HourClock());
            LocationData place = snapshot.place;
            String placeName = place.name;
            AngleValue horizonExtension = place.horizonExtension;
            ArrayList items = new ArrayList<>();
            BodyType sun = BodyType.SUN;
            Matrix3 ephemeris = snapshot.ephemeris;
            // The sun's altitude is the second element of its horizontal position.
            Angle sunAltitude = (Angle) ((HorizontalPosition) ephemeris.positionOf(sun).value).second;
            double sunAngle = sunAltitude.radians;
            boolean daylight;
            // A zero or positive sun angle is daylight. For a negative angle (or NaN) it is
            // daylight only when the sun lies below the horizon by at most the place's horizon
            // extension.
            if (!(sunAngle > 0.0) && sunAngle != 0.0) {
               // Example: altitude -2° with a 3° extension gives a depth of 2° ≤ 3°, so daylight;
               // at -4° it is night.
               Angle depth = sunAltitude.negate();
               double limit = horizonExtension.value.radians;
               daylight = depth.radians <= limit;
            } else {
               daylight = true;
            }
            Object registryBase = Registry.DEFAULT.components.time;
            WheelSettings preferences = settings.settings;
            // 0° when east is on the right (the default), otherwise 180°; the same value goes into
            // the scene and into draw.
            AngleValue orientation = ReferenceFrameHelper.degrees(preferences.getPreferences().getBoolean("pref_east_on_right", true) ? 0.0 : 180.0);
            // Only bodies visible at the ephemeris time are drawn; bodies without a phase get
            // phase 0.
            for (BodyType item : (List<BodyType>) preferences.getVisibleBodies(ephemeris.getTime())) {
               Matrix3 position = ephemeris.positionOf(item);
               boolean showPhase = WheelSettings.hasPhase(item);
               double phase = showPhase ? ephemeris.getIllumination(item) : 0.0;
               items.add(new SortableBody(item, position, showPhase, phase));
            }
            // Sorted by SortableBody's own ordering, then exposed to the scene as an unmodifiable
            // list.
            Collections.sort(items);
            AlviRioState scene = new AlviRioState(daylight, horizonExtension, orientation, true, null, null, null, Collections.unmodifiableList(items));
            boolean showUpdateButton = settings.settings.getPreferences().getBoolean("pref_widget_show_update_button", true);
            WidgetRenderer renderer = (WidgetRenderer) first;
            Context context = renderer.context;
            RemoteViews views = new RemoteViews(context.getPackageName(), 2131492951);
            views.setTextViewText(2131296845, dateText);
            views.setTextViewText(2131296850, timeText);
            views.setTextViewText(2131296847, placeName);
            // 0 and 8 are View.VISIBLE and View.GONE; the update button shows by default.
            views.setViewVisibility(2131296849, showUpdateButton ? 0 : 8);
            BaseBundle options = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId);
            // size becomes the largest of the four size options present, ignoring missing keys,
            // and 0 without options. Example: max height 300, max width 250, min height 110 and
            // min width 180 give 300, and the bitmap side becomes max(300, 400) = 400.
            int size;
            if (options != null) {
               int largest;
               if (options.containsKey("appWidgetMaxHeight")) {
                  largest = options.getInt("appWidgetMaxHeight");
               } else {
                  largest = 0;
               }
               if (options.containsKey("appWidgetMaxWidth")) {
                  int maxWidth = options.getInt("appWidgetMaxWidth");
                  if (maxWidth > largest) {
                     largest = maxWidth;
                  }
               }
               if (options.containsKey("appWidgetMinHeight")) {
                  int minHeight = options.getInt("appWidgetMinHeight");
                  if (minHeight > largest) {
                     largest = minHeight;
                  }
               }
               if (options.containsKey("appWidgetMinWidth")) {
                  size = options.getInt("appWidgetMinWidth");
                  if (size <= largest) {
                     size = largest;
                  }
               } else {
                  size = largest;
               }
            } else {
               size = 0;
            }
            // The option value is used directly as the bitmap side, with 400 as the floor.
            int max = Math.max(size, 400);
            Bitmap bitmap = Bitmap.createBitmap(max, max, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            float padding = renderer.padding;
            // Drawing is inset by the renderer padding on every side, so the drawn square is max -
            // 2 * padding wide.
            renderer.painter.draw(padding, padding, max - 2.0F * padding, orientation, canvas, scene);
            views.setImageViewBitmap(2131296846, bitmap);
            // The broadcast carries the widget id and type; using the widget id as request code
            // keeps each widget's PendingIntent separate.
            Intent intent = new Intent(context, WidgetClickReceiver.class);
            intent.setAction("com.dalritix.marsskywheel.widget.CLICK");
            intent.putExtra("com.dalritix.marsskywheel.widget.receiver.param.WIDGET_ID", widgetId);
            intent.putExtra("com.dalritix.marskywheel.widget.receiver.param.WIDGET_TYPE", "MarsSkyMapWidget");
            int sdk = Build.VERSION.SDK_INT;
            views.setOnClickPendingIntent(2131296849,
                  sdk >= 23 ? PendingIntent.getBroadcast(context, widgetId, intent, 201326592)
                  : PendingIntent.getBroadcast(context, widgetId, intent, 134217728));
            Intent homeIntent = new Intent(context, HomeActivity.class);
            homeIntent.setAction("android.intent.action.MAIN");
            // Offsetting by 1000000 keeps this request code apart from the widget ids used for the
            // broadcast intents.
            views.setOnClickPendingIntent(2131296846,
                  sdk >= 23 ? PendingIntent.getActivity(context, 1000000 + widgetId, homeIntent, 201326592)
                  : PendingIntent.getActivity(context, 1000000 + widgetId, homeIntent, 134217728));
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
         }
      }
   }

   /**
    * Scans text[start, end) against the emoji trie rooted in the repository in second. It hands
    * each emoji found to the callback, stopping after maxEmojiCount reported emoji or when the
    * callback returns false, and returns the callback's result. An emoji is reported only when
    * replaceAll is set or the font lacks its glyph.
    */
   public Object process(CharSequence text, int start, int end, int maxEmojiCount, boolean replaceAll, androidx.emoji2.text.EmojiProcessCallback callback) {
      androidx.emoji2.text.ProcessorSm state = new androidx.emoji2.text.ProcessorSm((androidx.emoji2.text.MetadataNode) ((EmojiMetadataRepo) second).root);
      int codePoint = Character.codePointAt(text, start);
      int emojiCount = 0;
      boolean keepGoing = true;
      int current = start;
      while (current < end && emojiCount < maxEmojiCount && keepGoing) {
         SparseArray children = state.c.children;
         androidx.emoji2.text.MetadataNode node;
         if (children == null) {
            node = null;
         } else {
            node = (androidx.emoji2.text.MetadataNode) children.get(codePoint);
         }
         // 1: reset, 2: continue matching, 3: emoji found
         int action;
         // Outside a match in progress, a child node starts one (action 2) and a missing node
         // resets (action 1).
         if (state.a != 2) {
            if (node == null) {
               state.a();
               action = 1;
            } else {
               state.a = 2;
               state.c = node;
               state.f = 1;
               action = 2;
            }
         } else if (node != null) {
            state.c = node;
            state.f++;
            action = 2;
         } else if (codePoint == 65038) {
            state.a();
            action = 1;
         } else if (codePoint != 65039) {
            androidx.emoji2.text.MetadataNode currentNode = state.c;
            if (currentNode.data != null) {
               if (state.f == 1) {
                  if (!state.b()) {
                     state.a();
                     action = 1;
                  } else {
                     state.d = state.c;
                     state.a();
                     action = 3;
                  }
               } else {
                  state.d = currentNode;
                  state.a();
                  action = 3;
               }
            } else {
               state.a();
               action = 1;
            }
         } else {
            action = 2;
         }
         state.e = codePoint;
         // Action 2 consumes the current code point and keeps matching without moving start.
         if (action != 1) {
            if (action == 2) {
               current = Character.charCount(codePoint) + current;
               if (current < end) {
                  codePoint = Character.codePointAt(text, current);
               }
               continue;
            }
            if (action != 3) {
               continue;
            }
            // Only reported emoji count toward maxEmojiCount; unreported matches are still skipped
            // past.
            if (replaceAll || !hasGlyph(text, start, current, state.d.data)) {
               keepGoing = callback.handleEmoji(text, start, current, state.d.data);
               emojiCount++;
            }
         } else {
            // After a reset, scanning restarts one code point after start, so a failed partial
            // match is retried from its second code point.
            current = Character.charCount(Character.codePointAt(text, start)) + start;
            if (current < end) {
               codePoint = Character.codePointAt(text, current);
            }
         }
         start = current;
      }
      // Text that ends during a match still yields that match when it qualifies under the same
      // count, continue and glyph conditions.
      if (state.a == 2 && state.c.data != null && (state.f > 1 || state.b()) && emojiCount < maxEmojiCount && keepGoing
            && (replaceAll || !hasGlyph(text, start, current, state.c.data))) {
         callback.handleEmoji(text, start, current, state.c.data);
      }
      return callback.getResult();
   }

   /**
    * The TypedArray must not be read after this.
    */
   public void recycle() {
      ((TypedArray) second).recycle();
   }

   /**
    * Does nothing when the mode is already shown or has no screen. Otherwise it fades the mode's
    * fragment into the container, sets the FAB icon, records the screen as current and checks its
    * menu item if checkable.
    */
   public void switchTo(ViewMode mode) {
      if (mode == ((ScreenState) second).mode) {
         return;
      }
      ScreenState screen = (ScreenState) ((Map) first).get(mode);
      if (screen != null) {
         HomeActivity activity = (HomeActivity) third;
         FragmentManager manager = activity.getSupportFragmentManager();
         FragmentTransaction transaction = manager.beginTransaction();
         transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
         transaction.replace(2131296406, screen.fragment, screen.tag);
         transaction.commitAllowingStateLoss();
         activity.fab.setImageResource(screen.iconRes);
         second = screen;
         int menuItemId = screen.menuItemId;
         MenuItem item = activity.navigationView.getMenu().findItem(menuItemId);
         if (item != null && item.isCheckable()) {
            item.setChecked(true);
         }
      }
   }

   /**
    * Kind-17 triple; any null argument throws NullPointerException before a slot is set.
    */
   public Body(Direction from, Direction to, Position position) {
      kind = 17;
      if (from == null || to == null || position == null) {
         throw new NullPointerException();
      }
      first = from;
      this.second = to;
      third = position;
   }

   /**
    * Icon-painter role (kind 15) with a fresh IconStyle built from the context.
    */
   public Body(Context context, ReferenceFrameHelper composite) {
      this(context, new IconStyle(context), composite, 15);
   }

   public Body(EventsActivity activity, SkyFormatter formatter, Controller source) {
      kind = 6;
      first = activity;
      this.second = source;
      third = formatter;
   }

   /**
    * Kind 16 leaves every slot null; any other kind gets the list, and the shared animator
    * callbacks that addState relies on.
    */
   public Body(int kind) {
      this.kind = kind;
      switch (kind) {
         case 16:
            return;
         default:
            first = new ArrayList<>();
            second = null;
            third = new AnimatorCallbacks(0, this);
            return;
      }
   }

   /**
    * Stores in third the point on the line through start and end nearest to reference, in first a
    * unit direction built from end and start in kilometres, and in second the direction of
    * reference relative to that nearest point.
    */
   public Body(Position start, Position end, Position reference) {
      kind = 17;
      Position combined = Position.nearestPointOnLine(start, end, reference);
      third = combined;
      LengthUnit unit = LengthUnit.KILOMETRES;
      first = Direction.between(end.toUnit(unit), start.toUnit(unit)).unit();
      second = Direction.from(reference.relativeTo(combined));
   }

   /**
    * Reads every <place> element of an XML resource into observer entries stored as a list in
    * first. Children name, longitude, latitude and height are read as String, Double, Double and
    * Integer; empty text and other tags are skipped. A non-numeric number throws
    * NumberFormatException.
    */
   public Body(int xmlResId, Matrix3 factory) throws IOException, XmlPullParserException {
      kind = 12;
      third = Registry.DEFAULT.components;
      this.second = factory;
      ArrayList places = new ArrayList<>();
      XmlResourceParser xml = MarsSkyWheelApplication.getInstance().getResources().getXml(xmlResId);
      int eventType = xml.getEventType();
      // Event types here are XmlPullParser constants: 1 end of document, 2 start tag, 3 end tag, 4
      // text.
      while (eventType != 1) {
         if (eventType == 2 && "place".equals(xml.getName())) {
            int next = xml.next();
            HashMap values = new HashMap<>();
            Object value;
            while (true) {
               value = null;
               // A place ends at end of document or at its closing </place> tag.
               if (next == 1 || next == 3 && "place".equals(xml.getName())) {
                  break;
               }
               // Skips to the next child start tag.
               for (; next != 2 && next != 1 && (next != 3 || !"place".equals(xml.getName())); next = xml.next()) {}
               if (next == 2) {
                  String name = xml.getName();
                  int inner;
                  // Finds the child's text, or its end, whichever comes first.
                  for (inner = xml.next(); inner != 1 && inner != 4 && inner != 3; inner = xml.next()) {}
                  String text;
                  if (inner == 4) {
                     text = xml.getText();
                  } else {
                     text = null;
                  }
                  // Moves past the rest of the child to its end tag.
                  for (; inner != 1 && inner != 3; inner = xml.next()) {}
                  if (!TextUtils.isEmpty(text)) {
                     if ("name".equals(name)) {
                        value = text;
                     } else if (!"longitude".equals(name) && !"latitude".equals(name)) {
                        if ("height".equals(name)) {
                           value = Integer.valueOf(text);
                        }
                     } else {
                        value = Double.valueOf(text);
                     }
                     if (value != null) {
                        values.put(name, value);
                     }
                  }
                  // Resumes from the current event so the skip loop above advances past this
                  // child's end tag.
                  next = xml.getEventType();
               }
            }
            // Only name, longitude, latitude and height can be stored, so a size of 4 means all
            // four were present; a place missing any is dropped.
            if (values.size() == 4) {
               String name = (String) values.get("name");
               Object longitudeValue = values.get("longitude");
               boolean hasLongitude = longitudeValue instanceof Double;
               double latitude = 0.0;
               double longitude = hasLongitude ? ((Double) longitudeValue).doubleValue() : 0.0;
               Object latitudeValue = values.get("latitude");
               if (latitudeValue instanceof Double) {
                  latitude = (Double) latitudeValue;
               }
               Object heightValue = values.get("height");
               int height = heightValue instanceof Integer ? ((Integer) heightValue).intValue() : 0;
               Object base = ((Components) third).time;
               AngleValue latitudeAngle = ReferenceFrameHelper.degrees(latitude);
               AngleValue longitudeAngle = ReferenceFrameHelper.degrees(longitude);
               Distance elevation = ReferenceFrameHelper.distance(height, DistanceUnit.METRES);
               value = ((Matrix3) this.second).createObserverInfo(null, name, latitudeAngle, longitudeAngle, elevation);
            }
            if (value != null) {
               places.add(value);
            }
            // Stops cleanly when the document ended inside a place.
            if (xml.getEventType() == 1) {
               eventType = 1;
               continue;
            }
            eventType = xml.next();
            continue;
         }
         eventType = xml.next();
      }
      xml.close();
      first = places;
   }

   /**
    * Kind 1: picks the back delegate for API 34+, then 33, and none below; the view fills both
    * second and third.
    */
   public Body(NavigationView view) {
      kind = 1;
      int sdk = Build.VERSION.SDK_INT;
      first = sdk >= 34 ? new Api34BackDelegate() : sdk >= 33 ? new Api33BackDelegate() : null;
      this.second = view;
      third = view;
   }

   /**
    * Kind 2: listeners live in a copy-on-write list, so iteration sees a fixed snapshot while
    * listeners are added or removed.
    */
   public Body(Runnable callback) {
      kind = 2;
      second = new CopyOnWriteArrayList<>();
      third = new HashMap<>();
      first = callback;
   }

   /**
    * Kind 13: reader of styled attributes, used by obtain and the get methods.
    */
   public Body(Context context, TypedArray array) {
      kind = 13;
      first = context;
      this.second = array;
   }

   public Body(Context context, LocationManager manager) {
      kind = 11;
      third = new TwilightState();
      first = context;
      this.second = manager;
   }

   /**
    * Kind 18: candidate list, shared Measure scratch and the root container used by
    * solveLinearSystem.
    */
   public Body(WidgetContainer container) {
      kind = 18;
      first = new ArrayList<>();
      second = new Measure();
      third = container;
   }

   /**
    * Kind 7 emoji matcher. The slots are filled before the loop because process reads the
    * repository in second. Each code-point sequence in the set is run through process once, with
    * replaceAll and a limit of one emoji, so the callback sees its match.
    */
   public Body(EmojiMetadataRepo repository, androidx.emoji2.text.NumberFieldFormat spanFactory, DefaultGlyphChecker checker, Set defaultStyleExceptions) {
      kind = 7;
      first = spanFactory;
      this.second = repository;
      third = checker;
      if (!defaultStyleExceptions.isEmpty()) {
         for (int[] codePoints : (Set<int[]>) defaultStyleExceptions) {
            String sequence = new String(codePoints, 0, codePoints.length);
            MarkExclusionCallback callback = new MarkExclusionCallback(29, sequence);
            process(sequence, 0, sequence.length(), 1, true, callback);
         }
      }
   }

   /**
    * Kind 14: builds an unmodifiable map of the details and map screens and shows the map first,
    * recording it as current in second.
    */
   public Body(HomeActivity activity) {
      kind = 14;
      third = activity;
      HashMap screens = new HashMap<>();
      ScreenState details = new ScreenState();
      ViewMode detailsMode = details.mode = ViewMode.DETAILS;
      details.menuItemId = 2131296613;
      details.fragment = new DetailsFragment();
      details.tag = "DETAILS";
      details.iconRes = 2131230885;
      screens.put(detailsMode, details);
      ScreenState mapScreen = new ScreenState();
      ViewMode mapMode = mapScreen.mode = ViewMode.MAP;
      mapScreen.menuItemId = 2131296620;
      mapScreen.fragment = new SkyMapFragment();
      mapScreen.tag = "MAP";
      mapScreen.iconRes = 2131230876;
      screens.put(mapMode, mapScreen);
      first = Collections.unmodifiableMap(screens);
      FragmentManager manager = activity.getSupportFragmentManager();
      FragmentTransaction transaction = manager.beginTransaction();
      // Replaced, not added: on re-creation the fragment manager has already put back the
      // screens that were showing, and they would stay stacked under the new map.
      transaction.replace(2131296406, mapScreen.fragment, mapScreen.tag);
      transaction.commitAllowingStateLoss();
      FloatingActionButton button = activity.fab;
      if (button != null) {
         button.setImageResource(mapScreen.iconRes);
      }
      second = mapScreen;
   }

   /**
    * Kind 10: keeps the toolbar's original icon and description so getThemeUpIndicator and
    * setActionBarDescription(0) can restore them.
    */
   public Body(Toolbar toolbar) {
      kind = 10;
      first = toolbar;
      second = toolbar.getNavigationIcon();
      third = toolbar.getNavigationContentDescription();
   }
}
