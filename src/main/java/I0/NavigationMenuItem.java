package I0;

/**
 * Stands for a library internal: a menu item of a navigation view, as its listener is told of it.
 */
public class NavigationMenuItem {
}
