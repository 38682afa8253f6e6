/*
 * Wraps the default accessibility delegate of a drawer container and edits what it produces.
 * Window-state events are consumed here. Other events, node setup and child event requests go
 * through originalDelegate before the class name and focus are overridden.
 * DrawerLayout.CAN_HIDE_DESCENDANTS chooses between letting the platform build the node and
 * copying it field by field with a filtered child list.
 */
package drawer;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;


/**
 * Reports the host as a DrawerLayout and exposes only the children shown to accessibility
 * (DrawerLayout.includeChildForAccessibility).
 */
public final class DrawerAccessibilityDelegate extends OriginalDelegateCompat {
    /**
     * The container searched for a visible drawer when a window-state event arrives.
     */
    public final DrawerLayout drawerLayout;
    /**
     * Scratch rectangle reused by each node setup to move screen bounds from the copy to the real
     * node. Its contents matter only within one call.
     */
    public final Rect tempRect = new Rect();

    public DrawerAccessibilityDelegate(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // Window-state events return true and never reach the original delegate. Every other event
        // type is passed on unchanged.
        if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            accessibilityEvent.getText();
            DrawerLayout drawerLayout = this.drawerLayout;
            View drawerView = drawerLayout.findVisibleDrawer();
            if (drawerView != null) {
                int gravity = drawerLayout.getDrawerViewAbsoluteGravity(drawerView);
                drawerLayout.getClass();
                ViewCompat.getLayoutDirection(drawerLayout);
                Gravity.getAbsoluteGravity(gravity, drawerLayout.getLayoutDirection());
            }
            return true;
        }
        return this.originalDelegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // The default setup runs first, so the fixed class name set next replaces whatever it
        // wrote.
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        accessibilityEvent.setClassName("androidx.drawerlayout.widget.DrawerLayout");
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        AccessibilityNodeInfoCompat accessibilityNodeInfoCompat2 = accessibilityNodeInfoCompat;
        boolean delegateDirectly = DrawerLayout.CAN_HIDE_DESCENDANTS;
        View.AccessibilityDelegate accessibilityDelegate = this.originalDelegate;
        // Both branches write into this unwrapped platform node; the compat wrapper is used only
        // for the class name, the actions and the parent id.
        AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeInfoCompat2.unwrap();
        // When CAN_HIDE_DESCENDANTS is set, the default delegate fills the real node. Otherwise it fills a copy,
        // selected fields are copied back, and the children are listed by hand.
        if (delegateDirectly) {
            accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        } else {
            // The copy takes the default delegate's output so chosen fields can be moved across
            // without its child list.
            AccessibilityNodeInfo copy = AccessibilityNodeInfo.obtain(accessibilityNodeInfo);
            accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, copy);
            // Reset before setParent below gives the node a real View parent.
            accessibilityNodeInfoCompat2.mParentVirtualDescendantId = -1;
            accessibilityNodeInfo.setSource(view);
            ViewCompat.getParentForAccessibility(view);
            ViewParent parentForAccessibility = view.getParentForAccessibility();
            if (parentForAccessibility instanceof View) {
                // A parent that is not a View, such as a view root, is not set here.
                accessibilityNodeInfo.setParent((View) parentForAccessibility);
            }
            Rect rect = this.tempRect;
            copy.getBoundsInScreen(rect);
            accessibilityNodeInfo.setBoundsInScreen(rect);
            accessibilityNodeInfo.setVisibleToUser(copy.isVisibleToUser());
            accessibilityNodeInfo.setPackageName(copy.getPackageName());
            accessibilityNodeInfoCompat2.setClassName(copy.getClassName());
            accessibilityNodeInfo.setContentDescription(copy.getContentDescription());
            accessibilityNodeInfo.setEnabled(copy.isEnabled());
            accessibilityNodeInfo.setFocused(copy.isFocused());
            accessibilityNodeInfo.setAccessibilityFocused(copy.isAccessibilityFocused());
            accessibilityNodeInfo.setSelected(copy.isSelected());
            // getActions returns one bitmask, so this single call carries over every action the
            // default delegate set.
            accessibilityNodeInfoCompat2.addAction(copy.getActions());
            // The host must be a ViewGroup; any other view would throw ClassCastException here.
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            // Only children shown to accessibility are added, so the others never appear as
            // children of this node.
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (DrawerLayout.includeChildForAccessibility(childAt)) {
                    accessibilityNodeInfo.addChild(childAt);
                }
            }
        }
        // This applies in both branches: the class name is fixed, the container is made
        // unfocusable, and the focus actions are removed.
        accessibilityNodeInfoCompat2.setClassName("androidx.drawerlayout.widget.DrawerLayout");
        accessibilityNodeInfo.setFocusable(false);
        accessibilityNodeInfo.setFocused(false);
        accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_FOCUS);
        accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_FOCUS);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        // Child events pass on only when CAN_HIDE_DESCENDANTS is set or the child is shown to
        // accessibility; all others are dropped by returning false.
        if (DrawerLayout.CAN_HIDE_DESCENDANTS || DrawerLayout.includeChildForAccessibility(view)) {
            return this.originalDelegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
        }
        return false;
    }
}
