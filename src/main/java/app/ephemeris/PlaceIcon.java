/*
 * A Drawable that draws one body icon through an IconPainter, centred in the drawable's bounds.
 * setAlpha, getAlpha and draw all take the same lock. Because of this, the alpha that draw hands
 * to the painter is the value last stored under that lock. draw also pushes the fixed tint, then
 * asks the painter for a circle whose radius is radiusPercent of half the shorter side of the
 * bounds.
 */
package app.ephemeris;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.concurrent.locks.ReentrantLock;

import rendering.ScreenPoint;
import painter.IconPainter;

public final class PlaceIcon extends Drawable {

	public final IconPainter painter;
	public final int radiusPercent;
	public final int tint;
	public int alpha = 0xFF;
	public final ReentrantLock lock = new ReentrantLock();

	public PlaceIcon(IconPainter painter, int radiusPercent, int tint) {
		this.painter = painter;
		this.radiusPercent = radiusPercent;
		this.tint = tint;
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	@Override
	public final void setAlpha(int alpha) {
		final ReentrantLock lock = this.lock;
		try {
			lock.lock();
			this.alpha = alpha;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public final int getAlpha() {
		final ReentrantLock lock = this.lock;
		try {
			lock.lock();
			return alpha;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public final void draw(Canvas canvas) {
		final IconPainter painter = this.painter;
		final ReentrantLock lock = this.lock;
		try {
			lock.lock();
			// The painter's alpha and tint are set just before each draw under the lock, so they
			// always match this drawable's fields at paint time.
			painter.setAlpha(alpha);
			painter.setTint(tint);
			final RectF bounds = new RectF(getBounds());
			// Width and height are counted inclusively: bounds from 0 to 99 give 100.
			final float right = bounds.right - bounds.left + 1f;
			final float bottom = bounds.bottom - bounds.top + 1f;
			// Example: bounds (0,0,99,49) give 100 by 50, so side is 50. With radiusPercent 50 the
			// radius is 0.5 × 50 / 2 = 12.5, centred at (50, 25).
			final float side = Math.min(right, bottom);
			painter.draw(canvas, new ScreenPoint(
					right / 2f + bounds.left,
					bottom / 2f + bounds.top,
					radiusPercent / 100f * side / 2f),
					IconPainter.LAYER_ICON);
		} finally {
			lock.unlock();
		}
	}
}
