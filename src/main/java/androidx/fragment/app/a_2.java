package androidx.fragment.app;

/**
 * The back stack record (the library's package-private BackStackRecord) under the short name the
 * screens use: one transaction of a FragmentManager, built over the public FragmentTransaction.
 */
public final class a_2 {

    /** The transaction this record fills and commits. */
    public final FragmentTransaction transaction;

    public a_2(FragmentManager fragmentManager) {
        this.transaction = fragmentManager.beginTransaction();
    }

    /**
     * Queues one operation on a fragment; op 1 (the only one the screens use) adds it into the
     * container view, under the tag when one is given.
     */
    public void e(int containerViewId, Fragment fragment, String tag, int op) {
        if (op != 1) {
            throw new IllegalArgumentException("Unsupported fragment operation " + op);
        }
        transaction.add(containerViewId, fragment, tag);
    }

    /**
     * Commits the record; with allowStateLoss the commit may happen after the host saved its state.
     * Returns the back stack id, or a negative number when it is not on the back stack.
     */
    public int d(boolean allowStateLoss) {
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
