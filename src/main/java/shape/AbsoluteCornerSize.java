/*
 * Returns the same fixed size for any rectangle, ignoring the bounds it receives. Equality and
 * hash code depend only on that size, so two instances built with equal sizes compare equal.
 */
package shape;

import android.graphics.RectF;

import java.util.Arrays;

public final class AbsoluteCornerSize implements CornerSize {
    public final float size;

    @Override // shape.CornerSize
    public final float getCornerSize(RectF rectf) {
        return this.size;
    }

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbsoluteCornerSize)) {
            return false;
        }
        return this.size == ((AbsoluteCornerSize) obj).size;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.size)});
    }
}
