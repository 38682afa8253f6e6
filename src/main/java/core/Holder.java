package core;

import androidx.emoji2.text.t_2;

/**
 * Stands for a library internal: the emoji metadata repository, read through the root of its trie.
 */
public class Holder {
    public final t_2 root;

    public Holder(t_2 root) {
        this.root = root;
    }
}
