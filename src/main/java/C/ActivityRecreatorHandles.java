/*
 * Resolves, once when the class loads, the reflective handles a relaunch needs: the ActivityThread
 * class, two Activity fields, three ActivityThread methods matched by name and parameter count,
 * and a main-thread Handler. Any lookup that fails leaves its field null instead of throwing.
 */
package C;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stands for a library internal: androidx.core's ActivityRecreator, the reflective handles it
 * uses to relaunch an activity on API 26 and 27. Each is null where the platform lacks it.
 */
public final class ActivityRecreatorHandles {
    /**
     * This field must stay above the method lookups. Static fields initialize in order, and
     * method() reads this one, so moving it down would leave every method handle null.
     */
    public static final Class activityThreadClass = find("android.app.ActivityThread");
    public static final Field mainThreadField = field("mMainThread");
    public static final Field tokenField = field("mToken");
    public static final Method performStopActivity3 = method("performStopActivity", 3);
    public static final Method performStopActivity2 = method("performStopActivity", 2);
    public static final Method requestRelaunchActivity = method("requestRelaunchActivity", 9);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Catching Throwable means a missing class and a failed class load both give null.
     */
    static Class find(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable notFound) {
            return null;
        }
    }

    static Field field(String name) {
        try {
            // Only fields that Activity itself declares are found, not inherited ones.
            Field found = Activity.class.getDeclaredField(name);
            found.setAccessible(true);
            return found;
        } catch (Throwable notFound) {
            return null;
        }
    }

    static Method method(String name, int parameters) {
        if (activityThreadClass == null) {
            return null;
        }
        // The first matching method wins, and getDeclaredMethods has no fixed order, so either of
        // two overloads with the same count could be picked.
        for (Method candidate : activityThreadClass.getDeclaredMethods()) {
            if (candidate.getName().equals(name) && candidate.getParameterTypes().length == parameters) {
                candidate.setAccessible(true);
                return candidate;
            }
        }
        return null;
    }
}
