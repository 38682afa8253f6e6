/*
 * Reads one boolean and three colour values from the Context's theme, falling back to false and 0
 * when an attribute does not resolve, and records the display density once at construction.
 */
package app.attrs;

import android.content.Context;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ThemeAttributes
{
  public final boolean isEnabled;
  public final int attrOne;
  public final int attrTwo;
  public final int attrThree;
  public final float density;
  /**
   * Math.round of 5.1000000000000005 yields 5.
   */
  public static final int DEFAULT_SIZE = (int)Math.round(5.1000000000000005);

  public ThemeAttributes(Context context)
  {
    this.isEnabled = MaterialAttributes.resolveBoolean(context, 2130969010, false);
    this.attrOne = MaterialColors.getColor(context, 2130969009, 0);
    this.attrTwo = MaterialColors.getColor(context, 2130969008, 0);
    this.attrThree = MaterialColors.getColor(context, 2130968873, 0);
    this.density = context.getResources().getDisplayMetrics().density;
  }
}
