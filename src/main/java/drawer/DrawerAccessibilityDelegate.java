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
 * Reports the host as a DrawerLayout and exposes only the children for which DrawerLayout.m
 * returns true.
 */
public final class DrawerAccessibilityDelegate extends OriginalDelegateCompat {
    public final DrawerLayout drawerLayout;
    public final Rect tempRect = new Rect();

    public DrawerAccessibilityDelegate(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // TYPE_WINDOW_STATE_CHANGED
        if (accessibilityEvent.getEventType() == 32) {
            // For window state changes, the gravity is computed but no text is added; returning
            // true skips the default population entirely.
            accessibilityEvent.getText();
            DrawerLayout drawerLayout = this.drawerLayout;
            View drawerView = drawerLayout.h();
            if (drawerView != null) {
                int gravity = drawerLayout.k(drawerView);
                drawerLayout.getClass();
                ViewCompat.getLayoutDirection(drawerLayout);
                Gravity.getAbsoluteGravity(gravity, drawerLayout.getLayoutDirection());
            }
            return true;
        }
        return this.a.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        accessibilityEvent.setClassName("androidx.drawerlayout.widget.DrawerLayout");
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        AccessibilityNodeInfoCompat accessibilityNodeInfoCompat2 = accessibilityNodeInfoCompat;
        boolean delegateDirectly = DrawerLayout.F;
        View.AccessibilityDelegate accessibilityDelegate = this.a;
        AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeInfoCompat2.unwrap();
        // When F is set, the default delegate fills the real node. Otherwise it fills a copy,
        // selected fields are copied back, and the children are listed by hand.
        if (delegateDirectly) {
            accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        } else {
            AccessibilityNodeInfo copy = AccessibilityNodeInfo.obtain(accessibilityNodeInfo);
            accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, copy);
            accessibilityNodeInfoCompat2.mParentVirtualDescendantId = -1;
            // Source and parent are set explicitly on the original node because the default
            // delegate only filled the copy.
            accessibilityNodeInfo.setSource(view);
            ViewCompat.getParentForAccessibility(view);
            ViewParent parentForAccessibility = view.getParentForAccessibility();
            if (parentForAccessibility instanceof View) {
                accessibilityNodeInfo.setParent((View) parentForAccessibility);
            }
            // tempRect is reused across calls, so no Rect is allocated per node.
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
            accessibilityNodeInfoCompat2.addAction(copy.getActions());
            // The host must be a ViewGroup; any other view makes this cast throw
            // ClassCastException.
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            // Only children accepted by DrawerLayout.m are added, so the others never appear as
            // children of this node.
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (DrawerLayout.m(childAt)) {
                    accessibilityNodeInfo.addChild(childAt);
                }
            }
        }
        // This applies in both branches: the class name is fixed, the container is made
        // unfocusable, and actions e and f are removed.
        accessibilityNodeInfoCompat2.setClassName("androidx.drawerlayout.widget.DrawerLayout");
        accessibilityNodeInfo.setFocusable(false);
        accessibilityNodeInfo.setFocused(false);
        accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_FOCUS);
        accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_FOCUS);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        // Child events pass on only when F is set or m accepts the child; all others are dropped
        // by returning false.
        if (DrawerLayout.F || DrawerLayout.m(view)) {
            return this.a.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
        }
        return false;
    }
}
