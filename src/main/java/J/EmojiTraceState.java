package J;

/**
 * Stands for a library internal: the trace state of the emoji font loader.
 */
public final class EmojiTraceState {
    /**
     * One value for the whole process, shared by every loader.
     */
    public static int state;
}
