package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Stands for a library internal: loads a drawable resource the way AppCompat does, with vector
 * drawables and AppCompat's tints on every API level.
 */
public final class DrawableLoader {
    private DrawableLoader() {
    }

    /**
     * AppCompatResources lets vector drawables load on older API levels, unlike a plain Context
     * lookup.
     */
    public static Drawable load(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
