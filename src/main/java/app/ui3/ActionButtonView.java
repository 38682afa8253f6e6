/*
 * Image view that acts as a push button: clicks reaching performClick play the click sound and
 * call the stored ActionCallback, touches go through a TouchListener bound to this view, and each
 * layout pass re-centres the background's touch hotspot on the padded content.
 */
package app.ui3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

import touch.TouchListener;

/**
 * Clickable image button that forwards clicks to its callback.
 */
public final class ActionButtonView extends AppCompatImageView implements ActionCheckable {
  public final ActionCallback callback;

  public ActionButtonView(ActionCallback callback, Context context) {
    // 2130968609: default style attribute
    super(context, null, 2130968609);
    this.callback = callback;

    setClickable(true);
    setFocusable(true);
    setVisibility(View.VISIBLE);
    setEnabled(true);
    // The tooltip copies the content description present at construction; a description set later
    // does not update it here.
    Illumination.setTooltipText(this, getContentDescription());

    setOnTouchListener(new TouchListener(this, this));
  }

  @Override public final boolean isExpanded() { return false; }
  @Override public final boolean hasOverflowMenu() { return false; }

  @Override public final boolean performClick() {
    // If a standard click listener already handled the click, the callback is skipped and no sound
    // is played here.
    if (super.performClick()) {
      return true;
    }
    playSoundEffect(SoundEffectConstants.CLICK);
    callback.onButtonClick();
    return true;
  }

  @Override
  public final boolean setFrame(int l, int t, int r, int b) {
    boolean changed = super.setFrame(l, t, r, b);
    Drawable d = getDrawable();
    Drawable bg = getBackground();
    if (d != null && bg != null) {
      int width = getWidth();
      int height = getHeight();
      // The hotspot is a square of side 2*halfMax around the padding-adjusted centre; a 48x40 view
      // with left padding 4 and no other padding gives halfMax 24, centre (26,20), bounds
      // (2,-4,50,44).
      int halfMax = Math.max(width, height) / 2;
      int paddingLeft = getPaddingLeft();
      int paddingRight = getPaddingRight();
      int paddingTop = getPaddingTop();
      int paddingBottom = getPaddingBottom();
      int centerX = (width + paddingLeft - paddingRight) / 2;
      int centerY = (height + paddingTop - paddingBottom) / 2;
      DrawableCompat.setHotspotBounds(bg,
          centerX - halfMax, centerY - halfMax, centerX + halfMax, centerY + halfMax);
    }
    return changed;
  }
}
