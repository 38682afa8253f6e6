package alvirio;

import app.places.PlaceType;

/**
 * The head of a details card: its title, and, when showIcon, the icon of placeType, drawn with
 * its phase (variant) when useVariant.
 */
public final class InfoHeader {
    public final String title;
    public final boolean showIcon;
    public final PlaceType placeType;
    public final boolean useVariant;
    public final ValueDetail variant;

    public InfoHeader(String title, boolean showIcon, PlaceType placeType, boolean useVariant, ValueDetail variant) {
        this.title = title;
        this.showIcon = showIcon;
        this.placeType = placeType;
        this.useVariant = useVariant;
        this.variant = variant;
    }
}
