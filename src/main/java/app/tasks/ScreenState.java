package app.tasks;

import app.display.ViewMode;

import app.ui.BaseContextFragment;

/**
 * Plain mutable holder for the current screen's view mode, id, provider, value and label.
 */
public final class ScreenState {
   public ViewMode type;
   public int count;
   public BaseContextFragment provider;
   public int value;
   public String label;
}
