package arrow;

import android.content.Context;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * Stands for a library internal: the drawer toggle's hamburger-to-arrow indicator.
 */
public class ArrowDrawable extends DrawerArrowDrawable {
    /**
     * Only adds a public constructor over the library drawable.
     */
    public ArrowDrawable(Context context) {
        super(context);
    }
}
