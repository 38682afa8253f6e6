package app.tasks;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.nav.Body;
import app.nav.NavigationClickListener;

import app.ui.SkyMapFragment;

import com.dalritix.marsskywheel.ui.activity.HomeActivity;

import f.G_2;
import f.a_2;
import f.w_2;

import h.h_2;

/**
 * Drawer listener that animates the navigation indicator and swaps the toggle's accessibility text
 * as the drawer opens and closes.
 */
public final class DrawerToggleListener implements Y.c {
   public final HomeActivity activity;
   public final a_2 toggle;
   public final DrawerLayout drawer;
   public final h_2 indicator;
   public final int openRes;
   public final int closedRes;
   public boolean isOpen;


   /**
    * With a toolbar, the toolbar's navigation click drives the toggle; without one, the toggle
    * comes from the activity's delegate.
    */
   public DrawerToggleListener(HomeActivity owner, HomeActivity activity, DrawerLayout drawer, Toolbar toolbar) {
      this.activity = owner;
      this.isOpen = false;
      if(toolbar != null) {
         this.toggle = new Body(toolbar);
         toolbar.setNavigationOnClickListener(new NavigationClickListener(2, this));
      } else {
         G_2 delegate = (G_2)activity.p();
         this.toggle = new w_2(delegate, 2);
      }

      this.drawer = drawer;
      this.closedRes = 2131820890;
      this.openRes = 2131820889;
      // The indicator is built from the toggle's current drawable, so the toggle must be assigned
      // first.
      this.indicator = new h_2(this.toggle.i());
      this.toggle.j();
   }

   @Override
   public final void a(float offset) {
      // The slide offset is clamped to 0..1 before it reaches the indicator, e.g. -0.2 becomes 0
      // and 1.3 becomes 1.
      this.setIndicatorProgress(Math.min(1.0F, Math.max(0.0F, offset)));
   }

   @Override
   public final void b(View view) {
      this.setIndicatorProgress(1.0F);
      this.toggle.a(this.openRes);
   }

   @Override
   public final void c(View view) {
      this.setIndicatorProgress(0.0F);
      this.toggle.a(this.closedRes);
      Body body = this.activity.body;
      boolean redrawNeeded = true;
      // The sky map is redrawn on close only when the screen state's count equals this one id.
      if(((ScreenState) body.screenState).count != 2131296620) {
         redrawNeeded = false;
      }

      if(redrawNeeded) {
         SkyMapFragment skyMap = ((HomeActivity) body.activity).skyMap;
         // The sky map fragment may not exist yet, so a missing one skips the redraw.
         if(skyMap != null) {
            skyMap.skyView.redraw();
         }
      }

   }

   /**
    * Progress 1 sets the indicator's flag and 0 clears it; values in between leave it unchanged.
    * Each change invalidates the drawable only when a field actually changes.
    */
   public final void setIndicatorProgress(float progress) {
      h_2 arrow = this.indicator;
      if(progress == 1.0f) {
         if(!arrow.i) {
            arrow.i = true;
            arrow.invalidateSelf();
         }
      } else if(progress == 0.0f && arrow.i) {
         arrow.i = false;
         arrow.invalidateSelf();
      }

      if(arrow.j != progress) {
         arrow.j = progress;
         arrow.invalidateSelf();
      }
   }
}
