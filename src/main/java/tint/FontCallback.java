package tint;

import androidx.core.content.res.ResourcesCompat;

/**
 * Stands for a library internal: told when a font resource has been loaded or failed to load.
 */
public abstract class FontCallback extends ResourcesCompat.FontCallback {
}
