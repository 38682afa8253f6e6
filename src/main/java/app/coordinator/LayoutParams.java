/*
 * Layout parameters for a coordinator's children, holding margins plus keyline, anchor, inset
 * edge, dodge positions and the behavior object. The attribute constructor reads these from the
 * styled attributes. When a behavior class name is given, it loads that class by reflection,
 * caches its (Context, AttributeSet) constructor in a per-thread map keyed by full class name, and
 * attaches the new instance. setBehavior keeps the attach and detach calls paired when a behavior
 * is swapped in code, and isStateSet reports the two blocking flags.
 */
package app.coordinator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class LayoutParams extends ViewGroup.MarginLayoutParams {
    // CoordinatorLayout keeps these three to itself: its package, which short behavior names are
    // taken from, the behavior constructors by class name, per thread, and their parameters.
    public static final String WIDGET_PACKAGE_NAME = CoordinatorLayout.class.getPackage().getName();
    /**
     * A raw ThreadLocal holding a Map from class name to Constructor. Each thread fills its own
     * map lazily on its first inflate, so the map needs no locking.
     */
    public static final ThreadLocal CONSTRUCTORS = new ThreadLocal();
    public static final Class[] CONSTRUCTOR_PARAMS = {Context.class, AttributeSet.class};

    public CoordinatorBehavior behavior;
    /**
     * True once a behavior was named in attributes or set through setBehavior, even when the
     * resulting behavior is null.
     */
    public boolean behaviorSet = false;
    public int gravity;
    public int keyline;
    public int anchorGravity;
    public int insetEdge;
    public int anchorId;
    public View anchorView;
    public View dodgeView;
    public int resourceId;
    public int anchorPosition;
    public int dodgePosition;
    
    public boolean blockingBelowFlag;
    public boolean blockingAboveFlag;
    public boolean dodgeFlag;
    /**
     * Final scratch rectangle, allocated by every constructor.
     */
    public final Rect tempRect;

    public LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.keyline = 0;
        this.insetEdge = 0;
        this.anchorId = -1;
        this.resourceId = -1;
        this.anchorPosition = 0;
        this.dodgePosition = 0;
        tempRect = new Rect();

        // Attributes are read by index within this styleable array, and each read falls back to
        // the default given when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, androidx.coordinatorlayout.R.styleable.CoordinatorLayout_Layout);
        keyline = a.getInteger(0, 0);
        resourceId =
                a.getResourceId(1, -1);
        insetEdge = a.getInteger(2, 0);
        anchorId = a.getInteger(6, -1);
        anchorPosition = a.getInt(5, 0);
        dodgePosition = a.getInt(4, 0);
        // hasValue tells an absent attribute from an empty one. An absent one leaves behavior null
        // and behaviorSet false; an empty one sets behaviorSet true with a null behavior.
        behaviorSet = a.hasValue(3);
        if (behaviorSet) {
            String name = a.getString(3);
            String widgetPackage = WIDGET_PACKAGE_NAME;
            CoordinatorBehavior parsed;
            if (TextUtils.isEmpty(name)) {
                parsed = null;
            } else {
                // relative names are resolved against the app package or the widget package
                if (name.startsWith(".")) {
                    name = context.getPackageName() + name;
                } else if (name.indexOf(46) < 0) {
                    String packageName = WIDGET_PACKAGE_NAME;
                    if (!TextUtils.isEmpty(packageName)) {
                        name = packageName + "." + name;
                    }
                }
                try {
                    ThreadLocal constructors = CONSTRUCTORS;
                    Map map = (Map) constructors.get();
                    if (map == null) {
                        map = new HashMap<>();
                        constructors.set(map);
                    }
                    Constructor constructor = (Constructor) map.get(name);
                    if (constructor == null) {
                        // Loading with initialize false defers static initialization until
                        // newInstance. A missing class, or no public (Context, AttributeSet)
                        // constructor, throws and is wrapped below.
                        constructor = Class.forName(name, false, context.getClassLoader())
                                .getConstructor(CONSTRUCTOR_PARAMS);
                        constructor.setAccessible(true);
                        // Caching under the resolved name lets later inflations on this thread
                        // skip the class lookup.
                        map.put(name, constructor);
                    }
                    parsed = (CoordinatorBehavior) constructor.newInstance(context, attrs);
                } catch (Exception e) {
                    // Any reflective failure, including an exception from the behavior's own
                    // constructor, aborts inflation with the class name in the message.
                    throw new RuntimeException("Could not inflate Behavior subclass " + name, e);
                }
            }
            behavior = parsed;
        }
        // The typed array is released before the behavior's attach callback runs.
        a.recycle();

        if (behavior != null) {
           behavior. onAttachedToLayoutParams(this);
        }
    }

    /**
     * No behavior, anchor id -1 and resource id -1, like the other constructors.
     */
    public LayoutParams() {
        super(-2, -2);
        this.keyline = 0;
        this.insetEdge = 0;
        this.anchorId = -1;
        this.resourceId = -1;
        this.anchorPosition = 0;
        this.dodgePosition = 0;
        tempRect = new Rect();
    }

    /**
     * Only the size and margins come from p through super. Behavior, anchor, keyline and flags
     * start at their defaults.
     */
    public LayoutParams(LayoutParams p) {
        super(p);
        this.keyline = 0;
        this.insetEdge = 0;
        this.anchorId = -1;
        this.resourceId = -1;
        this.anchorPosition = 0;
        this.dodgePosition = 0;
        tempRect = new Rect();
    }

    public LayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
        this.keyline = 0;
        this.insetEdge = 0;
        this.anchorId = -1;
        this.resourceId = -1;
        this.anchorPosition = 0;
        this.dodgePosition = 0;
        tempRect = new Rect();
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        this.keyline = 0;
        this.insetEdge = 0;
        this.anchorId = -1;
        this.resourceId = -1;
        this.anchorPosition = 0;
        this.dodgePosition = 0;
        tempRect = new Rect();
    }


    /**
     * Passing the same instance does nothing and leaves behaviorSet unchanged. Otherwise the old
     * behavior is detached before the field changes and the new one is attached after. Passing
     * null only detaches, but still sets behaviorSet.
     */
    public final void setBehavior(@Nullable CoordinatorBehavior behavior) {
        if (this.behavior != behavior) {
            if (this.behavior != null) {
                this.behavior.onDetachedFromLayoutParams();
            }
            this.behavior = behavior;
            behaviorSet = true;
            if (behavior != null) {
                behavior.onAttachedToLayoutParams(this);
            }
        }
    }
    /**
     * State 0 reads blockingAboveFlag and state 1 reads blockingBelowFlag; any other value reports
     * false.
     */
    public final boolean isStateSet(int state) {
        switch (state) {
            case 0:
                return blockingAboveFlag;
            case 1:
                return blockingBelowFlag;
            default:
                return false;
        }
    }
}
