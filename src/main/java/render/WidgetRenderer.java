package render;

import android.content.Context;

import astro.coords.SharedState;

import com.dalritix.marsskywheel.R;

import rendering.Renderer;

/**
 * What the home-screen widget draws its sky wheel with: its context, the padding around the wheel
 * in pixels, and the wheel painter.
 */
public final class WidgetRenderer {
    public final Context context;
    public final float padding;
    public final Renderer painter;

    public WidgetRenderer(Context context) {
        this.context = context;
        // getDimension gives pixels for this screen's density, not dp.
        this.padding = context.getResources().getDimension(R.dimen.sky_map_margin);
        // The renderer's frame helper is the shared state's date cache.
        this.painter = new Renderer(context, SharedState.instance.dateCache);
    }
}
