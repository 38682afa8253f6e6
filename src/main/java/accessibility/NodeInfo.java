package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * An accessibility node being filled in: info is the framework node, and actions go through
 * its compat wrapper.
 */
public final class NodeInfo {
    public final AccessibilityNodeInfoCompat compat;
    public final AccessibilityNodeInfo info;

    public NodeInfo(AccessibilityNodeInfoCompat compat) {
        this.compat = compat;
        // info is the node the compat object wraps, so a change made through either shows on both.
        this.info = compat.unwrap();
    }

    public void addAction(NodeAction action) {
        // Added through the compat wrapper, not straight on info.
        compat.addAction(action.action);
    }
}
