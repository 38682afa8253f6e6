/*
 * Builds PlaceIcon drawables for bodies, taking each circle radius from a fixed table keyed by
 * enum name. createIcon asks IconPainter.forPlace for a painter. createIconWithPainter, given a
 * Lighting, instead builds a PhasedIconPainter from a lit and a shadow colour for the Moon, Earth,
 * Mercury or Venus. When the lighting is null it falls back to createIcon. Both methods throw
 * IllegalArgumentException for bodies they cannot handle.
 */
package app.ephemeris;

import app.compat.ResourceColors;

import app.widgets.skymap.Body;

import shape.ReferenceFrameHelper;

import app.places.BodyType;

import app.location.Lighting;

import android.content.Context;
import android.graphics.Color;
import com.dalritix.marsskywheel.R;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;

import java.util.HashMap;

import painter.PhasedIconPainter;
import painter.IconPainter;
import painter.IconStyle;

public final class PlanetIconFactory {

	/**
	 * Keyed by BodyType.name(). Each value is the circle radius as a percent of half the icon's
	 * shorter side. A place missing here cannot get an icon.
	 */
	public final static Map<String, Integer> radiusPercents;

	static {
		final AbstractMap percents = new HashMap();
		percents.put("SUN", 80);
		percents.put("MERCURY", 50);
		percents.put("VENUS", 50);
		percents.put("EARTH", 50);
		percents.put("MOON", 40);
		percents.put("JUPITER", 50);
		percents.put("SATURN", 50);
		percents.put("URANUS", 50);
		percents.put("NEPTUNE", 50);
		percents.put("PLUTO", 30);
		percents.put("PHOBOS", 60);
		percents.put("DEIMOS", 55);
		// Read-only view. The HashMap behind it is referenced nowhere else, so the table is
		// fixed after class init.
		radiusPercents = Collections.unmodifiableMap(percents);
	}

	/**
	 * createIconWithPainter casts this Body's first, second and third fields to Context, IconStyle
	 * and ReferenceFrameHelper. A Body holding other types makes those casts throw
	 * ClassCastException.
	 */
	public final Body environment;
	public final int iconSize;

	public PlanetIconFactory(Context context, Body env) {
		environment = env;
		iconSize = context.getResources().getInteger(R.integer.chart_planet_icon_size_px);
	}

	public final PlaceIcon createIcon(BodyType place) {
		final String key = place.name();
		// A null radius means the body has no table entry.
		Integer radius = radiusPercents.get(key);
		IconPainter locationPainter;
		// The painter is built before the radius check, so forPlace runs even for a body that is
		// then rejected.
		locationPainter = IconPainter.forPlace(environment, place);
		if (radius != null) {
			// The tint is TRANSPARENT, and PlaceIcon passes it to the painter on every draw.
			return new PlaceIcon(locationPainter, radius, Color.TRANSPARENT);
		} else {
			throw new IllegalArgumentException("Invalid ephemeris item creating icon drawable: " + key);
		}
	}

	public final PlaceIcon createIconWithPainter(BodyType place, Lighting location) {
		// Without lighting there is no phase to show, so the plain painter path is used.
		if (location == null) {
			return createIcon(place);
		}
		final String key = place.name();
		Integer radius = radiusPercents.get(key);
		final Body env = environment;
		final String name = place.name();
		// Bodies are matched by enum name, the same strings that key radiusPercents.
		final boolean isMoon = "MOON".equals(name);
		// Colours are resolved with the Context stored in the environment Body, not the one given
		// to the constructor.
		final Context context = (Context) env.first;
		PhasedIconPainter locationPainter;
		if (isMoon) {
			locationPainter = new PhasedIconPainter(
					ResourceColors.getColor(context.getResources(), R.color.body_moon_lit, context.getTheme()),
					ResourceColors.getColor(context.getResources(), R.color.body_moon_shadow, context.getTheme()),
					location, (IconStyle) env.second, (ReferenceFrameHelper) env.third);
		} else if ("EARTH".equals(name)) {
			locationPainter = new PhasedIconPainter(
					ResourceColors.getColor(context.getResources(), R.color.body_earth_lit, context.getTheme()),
					ResourceColors.getColor(context.getResources(), R.color.body_earth_shadow, context.getTheme()),
					location, (IconStyle) env.second, (ReferenceFrameHelper) env.third);
		} else if ("MERCURY".equals(name)) {
			locationPainter = new PhasedIconPainter(
					ResourceColors.getColor(context.getResources(), R.color.body_mercury_lit, context.getTheme()),
					ResourceColors.getColor(context.getResources(), R.color.body_mercury_shadow, context.getTheme()),
					location, (IconStyle) env.second, (ReferenceFrameHelper) env.third);
		} else {
			// Any body other than the four phased ones is rejected here, before the radius lookup.
			// SUN, for example, has a radius of 80 but still throws.
			if (!"VENUS".equals(name)) {
				throw new IllegalArgumentException("Invalid ephemeris item creating icon painter: " + name);
			}
			locationPainter = new PhasedIconPainter(
					ResourceColors.getColor(context.getResources(), R.color.body_venus_lit, context.getTheme()),
					ResourceColors.getColor(context.getResources(), R.color.body_venus_shadow, context.getTheme()),
					location, (IconStyle) env.second, (ReferenceFrameHelper) env.third);
		}
		// MOON, EARTH, MERCURY and VENUS all have table entries, so while the table stays as
		// built, this branch always returns.
		if (radius != null) {
			return new PlaceIcon(locationPainter, radius, Color.TRANSPARENT);
		} else {
			throw new IllegalArgumentException("Invalid ephemeris item creating icon drawable: " + key);
		}
	}
}
