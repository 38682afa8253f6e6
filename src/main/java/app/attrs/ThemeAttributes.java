package app.attrs;

import android.content.Context;
import android.support.v4.media.session.a_2;

public final class ThemeAttributes
{
  public final boolean isEnabled;
  public final int attrOne;
  public final int attrTwo;
  public final int attrThree;
  public final float density;
  /**
   * Rounds to 5.
   */
  public static final int DEFAULT_SIZE = (int)Math.round(5.1000000000000005);

  public ThemeAttributes(Context context)
  {
    this.isEnabled = a_2.q0(context, 2130969010, false);
    this.attrOne = a_2.H(context, 2130969009, 0);
    this.attrTwo = a_2.H(context, 2130969008, 0);
    this.attrThree = a_2.H(context, 2130968873, 0);
    // Captured once at construction from this context's display metrics.
    this.density = context.getResources().getDisplayMetrics().density;
  }
}
