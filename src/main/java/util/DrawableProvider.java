package util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.alvirio.AlviRioUpdater;

/**
 * Stands for a library internal: the resource manager that loads drawables and tints each with the
 * colour list the tint table gives for its id.
 */
public final class DrawableProvider {
    private final AlviRioUpdater tintTable;

    public DrawableProvider(AlviRioUpdater tintTable) {
        this.tintTable = tintTable;
    }

    public synchronized Drawable getDrawable(Context context, int resId) {
        return getDrawable(context, resId, false);
    }

    /**
     * A drawable whose id has a tint in the table comes back tinted. One without a tint comes back
     * as loaded, or null when failIfNotKnown is set.
     */
    public synchronized Drawable getDrawable(Context context, int resId, boolean failIfNotKnown) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A resource that loads as null returns null before the tint table is asked.
        if (drawable == null) {
            return null;
        }
        ColorStateList tint = tintTable.getColorStateList(context, resId);
        if (tint != null) {
            // mutate keeps the tint off other drawables loaded from the same resource. wrap lets
            // the tint list apply on every platform level.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintList(drawable, tint);
            return drawable;
        }
        // failIfNotKnown only matters for ids that have no tint. A tinted drawable is always
        // returned.
        return failIfNotKnown ? null : drawable;
    }
}
