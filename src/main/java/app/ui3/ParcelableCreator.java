/*
 * Parcelable.Creator whose type field selects one of four classes, for both createFromParcel and
 * newArray, so the arrays it makes hold the class that the same instance reads.
 */
package app.ui3;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;
import state.ValueState;

public final class ParcelableCreator implements Parcelable.Creator {
   public final int type;

   public ParcelableCreator(int type) {
      this.type = type;
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      // Fields are read in the order they were written: type 0 reads one int, type 1 passes the
      // parcel to BoolState and then reads a byte where any nonzero value means true, and type 2
      // delegates to ParcelImpl's creator.
      switch(this.type) {
         case 0: {
            final IntState intState = new IntState();
            intState.value = parcel.readInt();
            return intState;
         }
         case 1: {
            final BoolState boolState = new BoolState(parcel);
            boolState.value = (parcel.readByte() != 0);
            return boolState;
         }
         case 2: {
            return ParcelImpl.CREATOR.createFromParcel(parcel);
         }
         // Every type other than 0, 1 and 2 lands here; a stored value that is not an Integer
         // fails the cast with ClassCastException.
         default: {
            final ValueState valueState = new ValueState(parcel);
            valueState.value = (Integer)parcel.readValue(ValueState.class.getClassLoader());
            return valueState;
         }
      }
   }

   @Override
   public final Object[] newArray(int i) {
      switch(this.type) {
         case 0: {
            return new IntState[i];
         }
         case 1: {
            return new BoolState[i];
         }
         case 2: {
            return new ParcelImpl[i];
         }
         default: {
            return new ValueState[i];
         }
      }
   }
}
