package app.settings;

import java.util.ArrayList;

/**
 * Plain untyped ArrayList used to build the fixed body lists below.
 */
public final class BodyList extends ArrayList {}
