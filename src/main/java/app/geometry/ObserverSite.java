package app.geometry;

import common.Triple;

public class ObserverSite extends Triple {

    public ObserverSite(Angle longitude, Angle latitude, Distance distance) {
        super(longitude, latitude, distance);
    }

    /**
     * Converts rectangular x, y and z to longitude, latitude and distance.
     */
    public ObserverSite(Distance x, Distance y, Distance z) {
        super(x, y, z);
    }
}
