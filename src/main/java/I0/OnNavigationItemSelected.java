package I0;

import com.google.android.material.navigation.NavigationView;

/**
 * Stands for a library internal: told when an item of a navigation view is selected.
 */
public interface OnNavigationItemSelected {
    /**
     * selected tells whether the item is now selected.
     */
    void onItemSelected(NavigationMenuItem item, NavigationView view, boolean selected);
}
