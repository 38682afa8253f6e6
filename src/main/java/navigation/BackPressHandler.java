package navigation;

/**
 * A screen whose back press first steps out of the states it is in (a prompt, an edit mode)
 * and only then leaves.
 */
public interface BackPressHandler {
    /**
     * Each call leaves at most one state; the screen closes only when none remains.
     */
    void onBackPressed();
}
