package resources;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/**
 * Stands for a library internal: resource look-ups that work the same on every API level.
 */
public final class ResourcesHelper {
    /**
     * A TypedValue per thread for look-ups whose caller brings none.
     */
    public static final ThreadLocal<TypedValue> typedValue = new ThreadLocal<>();

    private ResourcesHelper() {
    }


    /**
     * Loads a font resource in the given style, telling the callback when it is ready. A request
     * from layout inflation waits for a font that must be fetched; otherwise the fetch is left to
     * the callback and null comes back until it is cached. With cachedOnly only a cached font is
     * returned.
     */
    public static Typeface loadFont(Context context, int resId, TypedValue value, int style,
            ResourcesCompat.FontCallback callback, boolean fromLayout, boolean cachedOnly) {
        // Never starts a load; null when the font is not cached yet.
        if (cachedOnly) {
            return ResourcesCompat.getCachedFont(context, resId);
        }
        // A non-layout request with a callback starts the load and answers with what is cached
        // now, which may be null.
        if (!fromLayout && callback != null) {
            ResourcesCompat.getFont(context, resId, callback, null);
            return ResourcesCompat.getCachedFont(context, resId);
        }
        // Only a missing TypedValue is replaced by this thread's shared one; a caller's own value
        // is never stored.
        if (value == null) {
            value = typedValue.get();
            if (value == null) {
                value = new TypedValue();
                typedValue.set(value);
            }
        }
        return ResourcesCompat.getFont(context, resId, value, style, callback);
    }
}
