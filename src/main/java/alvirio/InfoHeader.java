package alvirio;

import app.places.BodyType;

/**
 * The head of a details card: its title, and, when showIcon, the icon of placeType, drawn with
 * its phase when hasPhase.
 */
public final class InfoHeader {
    public final String title;
    public final boolean showIcon;
    public final BodyType placeType;
    public final boolean hasPhase;
    public final ValueDetail phase;

    /**
     * Stored as given. Nothing ties hasPhase to a non-null phase or showIcon to a non-null
     * placeType.
     */
    public InfoHeader(String title, boolean showIcon, BodyType placeType, boolean hasPhase, ValueDetail phase) {
        this.title = title;
        this.showIcon = showIcon;
        this.placeType = placeType;
        this.hasPhase = hasPhase;
        this.phase = phase;
    }
}
