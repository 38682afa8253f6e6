package drawer;

import android.view.View;

/**
 * Receives drawer open and close events and slide progress during movement.
 */
public interface DrawerListener {
    void onDrawerClosed(View view);

    void onDrawerOpened(View view);

    void onDrawerSlide(float slideOffset);
}
