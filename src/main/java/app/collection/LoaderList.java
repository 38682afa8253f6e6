package app.collection;

/**
 * The loaders of a screen by id, in two arrays kept in key order: keys and items, of which the
 * first size are in use.
 */
public final class LoaderList {
    /**
     * keys[0, size) stays strictly ascending and items[i] belongs to keys[i]. The binary search in
     * indexOf relies on both.
     */
    public int[] keys = new int[4];
    public Object[] items = new Object[4];
    public int size = 0;

    /** The item under key, or null. */
    public Object get(int key) {
        int index = indexOf(key);
        return index >= 0 ? items[index] : null;
    }

    /** Puts item under key, replacing the item there. */
    public void put(int key, Object item) {
        int index = indexOf(key);
        if (index >= 0) {
            items[index] = item;
            return;
        }
        // Decodes the miss into the insertion point, so -3 gives 2.
        index = -index - 1;
        if (size == keys.length) {
            int[] newKeys = new int[size * 2];
            Object[] newItems = new Object[size * 2];
            System.arraycopy(keys, 0, newKeys, 0, size);
            System.arraycopy(items, 0, newItems, 0, size);
            keys = newKeys;
            items = newItems;
        }
        // Shifts the entries from index one place right to open a slot. Nothing moves when index
        // equals size.
        System.arraycopy(keys, index, keys, index + 1, size - index);
        System.arraycopy(items, index, items, index + 1, size - index);
        keys[index] = key;
        items[index] = item;
        size++;
    }

    /** The index of key, or -(insertion point) - 1 when absent. */
    public int indexOf(int key) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            int middle = (low + high) >>> 1;
            if (keys[middle] < key) {
                low = middle + 1;
            } else if (keys[middle] > key) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        // A miss never returns -0. A key below all others gives -1.
        return -(low + 1);
    }
}
