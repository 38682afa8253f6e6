/*
 * A flag, computed once at class load, that is true on Android P (API 28) or later.
 */
package app.transition;

import android.os.Build;

public abstract class SdkVersions {

	public static final boolean isAtLeastP = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
}
