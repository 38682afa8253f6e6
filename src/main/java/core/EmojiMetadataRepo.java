package core;

import androidx.emoji2.text.MetadataNode;

/**
 * Stands for a library internal: the emoji metadata repository, read through the root of its trie.
 */
public class EmojiMetadataRepo {
    public final MetadataNode root;

    public EmojiMetadataRepo(MetadataNode root) {
        // Holds the root as given; lookups walk the trie from it.
        this.root = root;
    }
}
