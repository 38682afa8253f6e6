package queries;

import app.coordinator.Matrix3;
import app.entries.PlaceEntry;
import app.settings.WheelSettings;
import astro.coords.AngleValue;
import data.PlaceDao;
import format.SkyFormatter;
import location.LocationData;
import measure.DistanceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * What the place list of a widget's configure screen is loaded from (EventLoader mode 2): the
 * stored places, the app settings for the height unit and the formatter of the rows.
 */
public final class PlaceQuery {
    public final PlaceDao placeDao;
    public final WheelSettings settings;
    public final SkyFormatter formatter;

    public PlaceQuery(PlaceDao placeDao, WheelSettings settings, SkyFormatter formatter) {
        this.placeDao = placeDao;
        this.settings = settings;
        this.formatter = formatter;
    }

    /**
     * Every stored place as a list row, in list order: name, latitude and longitude, and height
     * in feet when the measure setting is 2 and in metres otherwise (blank below one unit).
     */
    public List<PlaceEntry> rows() {
        DistanceUnit unit = settings.getMeasureUnits() == 2 ? DistanceUnit.FEET : DistanceUnit.METRES;
        List<PlaceEntry> rows = new ArrayList<>();
        for (LocationData placeData : placeDao.getAll()) {
            Matrix3 position = placeData.coordinates;
            String coordinates = formatter.formatLatitude(position.latitudeCoordinate()) + "  "
                    + formatter.formatLongitude((AngleValue) position.getLongitude());
            double height = position.getHeight().getValue(unit);
            String heightText = height >= 1.0 ? formatter.formatDistance(height, unit) : "";
            rows.add(new PlaceEntry(placeData.place, placeData.name, coordinates, heightText));
        }
        return rows;
    }
}
