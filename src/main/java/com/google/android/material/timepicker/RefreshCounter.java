package com.google.android.material.timepicker;

/**
 * Stands for a library internal: a time picker presenter whose m refreshes what it shows.
 */
public class RefreshCounter {
    public int refreshes;

    public void refresh() {
        // Only counts calls. The int wraps past 2^31 − 1.
        refreshes++;
    }
}
