/*
 * Parcels a single int with no superclass state; writeToParcel writes only value.
 */
package app.ui3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state that holds one int.
 */
public class IntState implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(0);

    public int value;

    @Override
    public int describeContents() {
        // Holds no file descriptors or other special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }
}
