package listeners;

import angles.AngleMeasure;
import skyobjects.SkyObject;

/**
 * Hears the direction the sky map was left facing.
 */
public interface ViewDirectionListener extends SkyViewListener {

    void onViewDirectionChanged(AngleMeasure value);

    @Override
    default void onSkyObjectSelected(SkyObject selection) {
        onViewDirectionChanged((AngleMeasure) selection);
    }
}
