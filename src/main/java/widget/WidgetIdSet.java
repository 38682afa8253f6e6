/*
 * A raw HashSet subtype that adds no members and behaves as a plain HashSet.
 */
package widget;

import java.util.HashSet;

public final class WidgetIdSet extends HashSet {
}
