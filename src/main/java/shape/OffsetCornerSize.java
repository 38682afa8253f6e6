/*
 * Wraps another corner size and adds a fixed offset to its result, clamping the sum at zero. The
 * constructor collapses chains of offsets, so base is never itself an OffsetCornerSize. Equality
 * and hash code use the innermost base and the summed offset.
 */
package shape;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetCornerSize implements CornerSize {
    public final CornerSize base;
    public final float offset;

    public OffsetCornerSize(float adjustment, CornerSize cornerSize) {
        // Flatten nested offsets into a single one on the innermost base
        while (cornerSize instanceof OffsetCornerSize) {
            adjustment += ((OffsetCornerSize) cornerSize).offset;
            cornerSize = ((OffsetCornerSize) cornerSize).base;
        }
        this.base = cornerSize;
        this.offset = adjustment;
    }

    @Override // shape.CornerSize
    public final float getCornerSize(RectF rectf) {
        // The base is measured against the same rectangle first; a base of 4 with offset -6 yields
        // 0 rather than -2.
        return Math.max(0.0f, this.base.getCornerSize(rectf) + this.offset);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffsetCornerSize)) {
            return false;
        }
        OffsetCornerSize offsetCornerSize = (OffsetCornerSize) obj;
        if (!this.base.equals(offsetCornerSize.base) || this.offset != offsetCornerSize.offset) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.base, Float.valueOf(this.offset)});
    }
}
