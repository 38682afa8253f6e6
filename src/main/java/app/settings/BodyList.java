package app.settings;

import java.util.ArrayList;

/**
 * A list of bodies (or of their names) that the settings build once.
 */
public final class BodyList extends ArrayList {
}
