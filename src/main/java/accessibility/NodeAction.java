package accessibility;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

/**
 * An action an accessibility node offers; PRIMARY is a click.
 */
public final class NodeAction {
    /**
     * One instance shared by every node that offers a click.
     */
    public static final NodeAction PRIMARY = new NodeAction(AccessibilityActionCompat.ACTION_CLICK);

    public final AccessibilityActionCompat action;

    public NodeAction(AccessibilityActionCompat action) {
        this.action = action;
    }
}
