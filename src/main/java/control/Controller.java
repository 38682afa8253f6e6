package control;

import app.alvirio.AlviRioUpdater;
import app.settings.WheelSettings;
import astro.EventCalculator;
import astro.coords.CalendarDateTime;
import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import common.Quad;
import model.TimeService;
import shape.ReferenceFrameHelper;
import widget.AlviRioController;

/**
 * The events screen's controller: what the event loader reads, from the app controller (app).
 * timeService is the engine services (calendars, the place factory, the event calculator), primaryCalculator the app
 * controller's frame helper, secondaryCalculator the EventCalculator over the services,
 * eventFinder the event store (ms_events), settings the app settings and marsClock the app's
 * clock state, which gives the Mars date and time of a moment at the current place.
 */
public class Controller {
    public final AlviRioController app;
    public final TimeService timeService;
    public final ReferenceFrameHelper primaryCalculator;
    public final EventCalculator secondaryCalculator;
    public final Quad eventFinder;
    public final WheelSettings settings;
    public final AlviRioUpdater marsClock;

    public Controller(AlviRioController app) {
        this.app = app;
        // Each controller makes its own TimeService, so its calculator and event store belong to
        // this screen and are not shared.
        this.timeService = new TimeService();
        this.primaryCalculator = app.calculator;
        this.secondaryCalculator = timeService.calculator;
        // The store is built over this controller's services, not the app controller's.
        this.eventFinder = Quad.eventStore(MarsSkyWheelApplication.getInstance(), timeService);
        this.settings = app.settings;
        this.marsClock = app.cache;
    }

    /**
     * The app's state now (AlviRioController.getState): the place (settings slot) and its Mars
     * date and time (controller slot); null when no place is set.
     */
    public AlviRioUpdater snapshot() {
        // Callers have to handle null, which is returned when no place is set.
        return app.getState();
    }

    /**
     * Whether a Mars date and time falls on today's Mars date at the current place.
     */
    public boolean isHighlighted(CalendarDateTime marsTime) {
        // Compares dates, not instants, so any time on today's Mars date counts.
        return app.isSameMoment(marsTime);
    }
}
