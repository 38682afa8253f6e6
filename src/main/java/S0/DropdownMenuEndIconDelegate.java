package S0;

import android.widget.AutoCompleteTextView;

/**
 * Stands for a library internal: the drop-down end-icon delegate of a text input layout: its
 * text view (h), whether its popup shows (m), and t, which shows that state on the icon.
 */
public class DropdownMenuEndIconDelegate extends EndIconDelegate {
    /**
     * The text view whose popup m follows.
     */
    public AutoCompleteTextView h;
    public boolean m;
}
