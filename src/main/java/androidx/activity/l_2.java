package androidx.activity;

/**
 * Stands for a library internal: a pending report that a is run for, once.
 */
public final class l_2 {
    public Runnable pending;

    public static void a(l_2 holder) {
        // Cleared before running, so the runnable runs at most once, even if it calls a again or
        // throws.
        Runnable runnable = holder.pending;
        holder.pending = null;
        if (runnable != null) {
            runnable.run();
        }
    }
}
