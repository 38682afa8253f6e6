/*
 * Contract that turns a rectangle's bounds into one corner size.
 */
package shape;

import android.graphics.RectF;

public interface CornerSize {
    float getCornerSize(RectF rectf);
}
