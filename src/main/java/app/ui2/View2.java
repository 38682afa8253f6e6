package app.ui2;

import time.Hours;
import time.JulianTime;

/**
 * Read-only view state; this interface declares getters but no setters.
 */
public interface View2 {
    Hours getLabel();
    int getSize();
    int getCount();
    Hours getIcon();
    Presenter getDelegate();
    DisplayMode getMode();
    double getRatio();
    Hours getTitle();
    JulianTime getListener();
}
