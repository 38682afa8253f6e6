package app.compat;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

/**
 * The name the icon factory reads colours by: androidx ResourcesCompat.getColor.
 */
public final class ResourceColors {
    private ResourceColors() {
    }

    public static int getColor(Resources resources, int id, Resources.Theme theme) {
        // Adds nothing to ResourcesCompat.getColor; id must name a colour resource.
        return ResourcesCompat.getColor(resources, id, theme);
    }
}
