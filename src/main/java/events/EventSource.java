package events;

import control.Controller;
import widget.AlviRioController;

/**
 * What the events screen lists its events from (the second slot of the kind-6
 * app.widgets.skymap.Body): the events controller (control.Controller) over the app controller.
 */
public final class EventSource extends Controller {

    public EventSource(AlviRioController app) {
        super(app);
    }
}
