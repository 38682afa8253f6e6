/*
 * Mutable record of one home screen; DrawerToggleListener reads its menuItemId.
 */
package app.tasks;

import app.display.ViewMode;

import app.ui.BaseContextFragment;

public final class ScreenState {
   public ViewMode mode;
   public int menuItemId;
   public BaseContextFragment fragment;
   public int iconRes;
   public String tag;
}
