package androidx.emoji2.text;

import android.util.SparseArray;

/**
 * Stands for a library internal: a node of the emoji trie. Children (a) are keyed by code point;
 * b is the emoji that ends at this node, or null.
 */
public class MetadataNode {
    public final SparseArray<MetadataNode> a = new SparseArray<>();
    public EmojiRasterizer b;
}
