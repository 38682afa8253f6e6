package app.ui3;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

/**
 * A view's saved state with one flag after the superclass state.
 */
public class BoolState extends AbsSavedState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(1);

    public boolean value;

    /**
     * Reads the superclass state; the flag that follows is left for the caller.
     */
    public BoolState(Parcel source) {
        // The flag is not read here; the caller must read it next.
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // One byte after the superclass state; readers take it in this same order.
        dest.writeByte((byte) (value ? 1 : 0));
    }
}
