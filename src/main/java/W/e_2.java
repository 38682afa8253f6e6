package W;

import androidx.customview.widget.ViewDragHelper;

/**
 * Stands for a library internal: the drag helper of a side sheet; g continues its settling.
 */
public final class e_2 {
    public final ViewDragHelper helper;

    public e_2(ViewDragHelper helper) {
        this.helper = helper;
    }

    /**
     * Whether the captured view is still settling after this step.
     */
    public boolean g() {
        // true defers the drag helper's switch to idle to a posted callback; false means settling
        // has ended.
        return helper.continueSettling(true);
    }
}
