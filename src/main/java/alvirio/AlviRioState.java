package alvirio;

import astro.coords.AngleValue;

import java.util.List;

/**
 * What the sky wheel shows at one moment: whether it is day, how far below the horizontal the
 * horizon lies, the direction the view faces, the compass labels left of, at and right of that
 * direction (shown when showStatus), and the visible bodies in drawing order.
 */
public final class AlviRioState {
    public final boolean skyState;
    public final boolean dark;
    public final AngleValue observer;
    public final AngleValue direction;
    public final boolean showStatus;
    public final String primaryLabel;
    public final String secondaryLabel;
    public final String tertiaryLabel;
    public final List<SortableBody> sortableBodies;

    public AlviRioState(boolean daylight, AngleValue horizonExtension, AngleValue direction, boolean showStatus,
            String leftLabel, String centreLabel, String rightLabel, List<SortableBody> sortableBodies) {
        this.skyState = daylight;
        this.dark = !daylight;
        this.observer = horizonExtension;
        this.direction = direction;
        this.showStatus = showStatus;
        this.primaryLabel = leftLabel;
        this.secondaryLabel = centreLabel;
        this.tertiaryLabel = rightLabel;
        this.sortableBodies = sortableBodies;
    }
}
