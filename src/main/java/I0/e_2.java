package I0;

import com.google.android.material.navigation.NavigationView;

/**
 * Stands for a library internal: told when an item of a navigation view is selected.
 */
public interface e_2 {
    void b(b_2 item, NavigationView view, boolean selected);
}
