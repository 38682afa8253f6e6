package androidx.emoji2.text;

/**
 * Stands for a library internal: the state of an emoji scan walking the trie. a is the state (1
 * idle, 2 walking), c the current node, d the node of the last emoji found, e the last code point
 * and f the number of code points matched so far.
 */
public class ProcessorSm {
    private final MetadataNode root;
    public int a = 1;
    public MetadataNode c;
    public MetadataNode d;
    public int e;
    public int f;

    public ProcessorSm(MetadataNode root) {
        this.root = root;
        this.c = root;
    }

    /**
     * Goes back to the idle state at the root; 1 says both ends of the scan move on.
     */
    public int a() {
        // Resets the state, node and count. d and e are kept, so the last emoji found survives the
        // reset.
        a = 1;
        c = root;
        f = 0;
        return 1;
    }

    /**
     * Whether a single code point at the current node is drawn as an emoji: the emoji is excluded
     * from the default style, or the last code point is the emoji variation selector U+FE0F.
     */
    public boolean b() {
        // The current node must end an emoji, since c.data is read without a null check.
        return c.data.isDefaultEmoji() || e == 0xFE0F;
    }
}
