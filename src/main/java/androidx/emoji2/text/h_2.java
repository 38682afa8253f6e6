package androidx.emoji2.text;

/**
 * A helper whose role the kind selects.
 */
public final class h_2 {
    public final int kind;

    public h_2(int kind) {
        this.kind = kind;
    }
}
