package alvirio;

import astro.coords.AngleValue;

import java.util.List;

/**
 * What the sky wheel shows at one moment: whether it is day, how far below the horizontal the
 * horizon lies, the direction the view faces, the compass labels left of, at and right of that
 * direction (shown when showCompassLabels), and the visible bodies in drawing order.
 */
public final class AlviRioState {
    public final boolean daylight;
    /**
     * Always the opposite of daylight, fixed at construction, so views can bind to either one.
     */
    public final boolean dark;
    public final AngleValue horizonExtension;
    public final AngleValue direction;
    public final boolean showCompassLabels;
    public final String leftLabel;
    public final String centreLabel;
    public final String rightLabel;
    /**
     * Held as passed, not copied here, so later changes to the caller's list show through.
     */
    public final List<SortableBody> sortableBodies;

    public AlviRioState(boolean daylight, AngleValue horizonExtension, AngleValue direction, boolean showCompassLabels,
            String leftLabel, String centreLabel, String rightLabel, List<SortableBody> sortableBodies) {
        this.daylight = daylight;
        this.dark = !daylight;
        this.horizonExtension = horizonExtension;
        this.direction = direction;
        this.showCompassLabels = showCompassLabels;
        this.leftLabel = leftLabel;
        this.centreLabel = centreLabel;
        this.rightLabel = rightLabel;
        this.sortableBodies = sortableBodies;
    }
}
