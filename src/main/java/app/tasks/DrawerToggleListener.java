/*
 * Keeps the toolbar's drawer indicator in step with the navigation drawer. Drawer events move the
 * arrow's progress between 0 when closed and 1 when open and update the toggle's description
 * through the delegate. Closing the drawer also redraws the sky map when the map screen is
 * current. syncState sets the indicator once from the drawer's real state.
 */
package app.tasks;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.widgets.skymap.Body;
import actions.ClickListener;

import app.ui.SkyMapFragment;

import com.dalritix.marsskywheel.ui.activity.HomeActivity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import arrow.ArrowDrawable;

import com.dalritix.marsskywheel.R;

public final class DrawerToggleListener implements DrawerLayout.DrawerListener {
   public final HomeActivity activity;
   /**
    * A Body wrapping the toolbar when a toolbar is given, otherwise the activity's own drawer
    * toggle delegate.
    */
   public final ActionBarDrawerToggle.Delegate toggle;
   public final DrawerLayout drawer;
   public final DrawerArrowDrawable indicator;
   public final int openRes;
   public final int closedRes;
   public boolean isOpen;


   public DrawerToggleListener(HomeActivity owner, HomeActivity activity, DrawerLayout drawer, Toolbar toolbar) {
      this.activity = owner;
      this.isOpen = false;
      if(toolbar != null) {
         this.toggle = new Body(toolbar);
         // With a toolbar, clicks on its navigation button go to a ClickListener built with code 2
         // and this listener.
         toolbar.setNavigationOnClickListener(new ClickListener(2, this));
      } else {
         ActionBarDrawerToggle.Delegate delegate = activity.getDrawerToggleDelegate();
         this.toggle = delegate;
      }

      this.drawer = drawer;
      this.closedRes = R.string.navigation_drawer_open;
      this.openRes = R.string.navigation_drawer_close;
      // The arrow is built from the delegate's themed context, so its drawing follows the action
      // bar theme.
      this.indicator = new ArrowDrawable(this.toggle.getActionBarThemedContext());
      this.toggle.getThemeUpIndicator();
   }

   @Override
   public final void onDrawerSlide(View view, float offset) {
      // The offset is clamped to the range 0 to 1; for example 1.2 becomes 1.0 and -0.1 becomes
      // 0.0.
      this.setIndicatorProgress(Math.min(1.0F, Math.max(0.0F, offset)));
   }

   @Override
   public final void onDrawerOpened(View view) {
      this.setIndicatorProgress(1.0F);
      this.toggle.setActionBarDescription(this.openRes);
   }

   @Override
   public final void onDrawerClosed(View view) {
      this.setIndicatorProgress(0.0F);
      this.toggle.setActionBarDescription(this.closedRes);
      // body.second holds the current ScreenState and body.third the HomeActivity, cast as used
      // below.
      Body body = this.activity.fragmentRouter;
      boolean redrawNeeded = true;
      // The sky map is redrawn on close only when it is the current screen.
      if(((ScreenState) body.second).menuItemId != R.id.nav_map) {
         redrawNeeded = false;
      }

      if(redrawNeeded) {
         SkyMapFragment skyMap = ((HomeActivity) body.third).mapFragment;
         if(skyMap != null) {
            skyMap.skyMapView.invalidate();
         }
      }

   }

   @Override
   public final void onDrawerStateChanged(int newState) {
   }

   /**
    * Shows the indicator for the drawer's current state, as after a slide to it.
    */
   public final void syncState() {
      this.setIndicatorProgress(this.drawer.isDrawerOpen(GravityCompat.START) ? 1.0F : 0.0F);
      this.toggle.setActionBarUpIndicator(this.indicator, this.drawer.isDrawerOpen(GravityCompat.START) ? this.openRes : this.closedRes);
   }

   public final void setIndicatorProgress(float progress) {
      DrawerArrowDrawable arrow = this.indicator;
      // Vertical mirroring is set only at the two ends: true when fully open and false when fully
      // closed. Between the ends it is left as it was.
      if(progress == 1.0f) {
         arrow.setVerticalMirror(true);
         arrow.invalidateSelf();
      } else if(progress == 0.0f) {
         arrow.setVerticalMirror(false);
         arrow.invalidateSelf();
      }

      // Progress is set and redrawn only when it changes; for example, a slide to 0.5 leaves
      // mirroring alone and sets progress to 0.5.
      if(arrow.getProgress() != progress) {
         arrow.setProgress(progress);
         arrow.invalidateSelf();
      }
   }
}
