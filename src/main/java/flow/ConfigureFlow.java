package flow;

import app.widgets.skymap.Body;
import com.dalritix.marsskywheel.ui.activity.MapWidgetConfigureActivity;
import format.SkyFormatter;

/**
 * The state of a widget's configure screen: the activity, the factory it was set up with (a
 * kind-8 Body: first the activity, second the WidgetSettings, third the stored places, a PlaceDao),
 * the formatter for the place list, and flowStep: 1 while the place form shows, 2 while the
 * stored places are shown to pick from.
 */
public final class ConfigureFlow {
    public final MapWidgetConfigureActivity activity;
    /**
     * Read by its three parts in order: activity, WidgetSettings, then PlaceDao.
     */
    public final Body factory;
    public final SkyFormatter formatter;
    /**
     * Only 1 and 2 have a meaning; every flow starts on the place form.
     */
    public int flowStep = 1;

    public ConfigureFlow(MapWidgetConfigureActivity activity, Body factory, SkyFormatter formatter) {
        this.activity = activity;
        this.factory = factory;
        this.formatter = formatter;
    }
}
