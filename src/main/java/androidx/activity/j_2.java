package androidx.activity;

/**
 * Stands for a library internal: holds a runnable to run once (b), cleared after it ran.
 */
public final class j_2 {
    public Runnable b;
}
