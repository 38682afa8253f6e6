package app.geometry;

import common.Triple;

public class ObserverSite extends Triple {

    public ObserverSite(Angle _longitude, Angle _latitude, Distance _distance) {
        super(_longitude, _latitude, _distance);
    }

    /**
     * Takes latitude first, unlike the Angle constructor, which takes longitude first.
     */
    public ObserverSite(Distance _latitude, Distance _longitude, Distance _distance) {
        super(_latitude, _longitude, _distance);
    }
}
