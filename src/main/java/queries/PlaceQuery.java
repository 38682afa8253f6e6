package queries;

import app.settings.WheelSettings;
import data.PlaceDao;
import format.SkyFormatter;

/**
 * What the place list of a widget's configure screen is loaded from (EventLoader mode 2): the
 * stored places, the app settings for the height unit and the formatter of the rows.
 */
public final class PlaceQuery {
    public final PlaceDao placeDao;
    public final WheelSettings settings;
    public final SkyFormatter formatter;

    /**
     * Stores the three references as given; this class reads none of them itself.
     */
    public PlaceQuery(PlaceDao placeDao, WheelSettings settings, SkyFormatter formatter) {
        this.placeDao = placeDao;
        this.settings = settings;
        this.formatter = formatter;
    }
}
