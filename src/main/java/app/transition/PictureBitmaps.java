/*
 * Renders a recorded Picture into a new Bitmap with Bitmap.createBitmap.
 */
package app.transition;

import android.graphics.Bitmap;
import android.graphics.Picture;

public abstract class PictureBitmaps {

	public static Bitmap toBitmap(Picture picture) {
		return Bitmap.createBitmap(picture);
	}
}
