/*
 * Holds the property values captured for one view, keyed by name, plus a list of transitions. Two
 * instances are equal only when they refer to the very same view object and hold equal value maps.
 * hashCode combines those same two parts, which keeps it consistent with equals. toString prints
 * the hex hash, the view and each entry.
 */
package app.transition;

import android.view.View;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class TransitionValues {

    public final HashMap values = new HashMap();
    public final ArrayList transitions = new ArrayList();
    public final View view;

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TransitionValues) {
            TransitionValues transitionValues = (TransitionValues) obj;
            return this.view == transitionValues.view && this.values.equals(transitionValues.values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null view makes this throw NullPointerException, and toString too, since it calls
        // hashCode.
        return this.values.hashCode() + (this.view.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder header = new StringBuilder("TransitionValues@");
        header.append(Integer.toHexString(hashCode()));
        header.append(":\n");
        StringBuilder viewLine = new StringBuilder(header.toString());
        viewLine.append("    view = " + this.view + "\n");
        String text = viewLine.toString() + "    values:";
        HashMap map = this.values;
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            // Keys are cast to String, so a non-String key in values throws ClassCastException
            // here.
            String key = (String) it.next();
            StringBuilder entry = new StringBuilder(text);
            entry.append("    ");
            entry.append(key);
            entry.append(": ");
            entry.append(map.get(key));
            // Each entry line ends with a newline, and text is rebuilt from the accumulated string
            // on every pass.
            text = entry.toString() + "\n";
        }
        return text;
    }
}
