package state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import app.ui3.ParcelableCreator;

/**
 * A view's saved state with one Integer, possibly null, after the superclass state.
 */
public class ValueState extends AbsSavedState {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(3);

    public Integer value;

    /**
     * Reads the superclass state; the value that follows is left for the caller.
     */
    public ValueState(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue keeps a null Integer; the reader has to read it after the superclass state.
        dest.writeValue(value);
    }
}
