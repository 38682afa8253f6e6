package androidx.emoji2.text;

import android.util.SparseArray;

/**
 * Stands for a library internal: a node of the emoji trie. Children (children) are keyed by code point;
 * data is the emoji that ends at this node, or null.
 */
public class MetadataNode {
    /**
     * Keyed by int code point, so a supplementary code point takes a single key.
     */
    public final SparseArray<MetadataNode> children = new SparseArray<>();
    /**
     * Null on a node that only prefixes longer emoji.
     */
    public EmojiRasterizer data;
}
