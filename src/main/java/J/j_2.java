package J;

/**
 * Stands for a library internal: the trace state of the emoji font loader.
 */
public final class j_2 {
    public static int a;
}
