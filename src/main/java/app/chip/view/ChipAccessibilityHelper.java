/*
 * Exposes a chip to accessibility services as up to two virtual views: id 0 is always reported,
 * and id 1 is reported only when the chip's close icon is visible and further conditions hold.
 * Nodes for id 1 get a description, the bounds from Chip.a, a primary action and the chip's
 * enabled state. Any other id gets an empty description and the bounds Chip.w.
 */
package app.chip.view;

import accessibility.NodeAction;
import accessibility.NodeInfo;

import android.text.TextUtils;

import java.util.ArrayList;

import touch.VirtualViewHelper;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chip;

    /**
     * Only the second argument is passed to the superclass; the first is the one all later queries
     * read.
     */
    public ChipAccessibilityHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override
    public final void getVisibleVirtualViews(ArrayList list) {
        list.add(Integer.valueOf(0));
        if (chip.c()) {
            ChipContentDrawable drawable = chip.e;
            // Id 1 needs chip.c() to be true, a non-null drawable whose close icon is visible, and
            // a non-null chip.h.
            if ((drawable != null && drawable.closeIconVisible) && chip.h != null) {
                list.add(Integer.valueOf(1));
            }
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, NodeInfo resultInfo) {
        String str = "";
        if (virtualViewId == 1) {
            Chip chip = this.chip;
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                resultInfo.info.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence text = chip.getText();
                // Fallback text is a formatted string resource given the chip's text, or an empty
                // string when that text is null or empty; the result is trimmed.
                resultInfo.info.setContentDescription(chip.getContext().getString(2131820839, new Object[]{TextUtils.isEmpty(text) ? str : text}).trim());
            }
            resultInfo.info.setBoundsInParent(Chip.a(chip));
            resultInfo.addAction(NodeAction.PRIMARY);
            resultInfo.info.setEnabled(chip.isEnabled());
            return;
        }
        resultInfo.info.setContentDescription(str);
        resultInfo.info.setBoundsInParent(Chip.w);
    }
}
