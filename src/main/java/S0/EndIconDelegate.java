package S0;

/**
 * Stands for a library internal: an end-icon delegate of a text input layout, t showing its
 * checked state.
 */
public class EndIconDelegate {
    public boolean checked;

    /**
     * Stores the state only; nothing here redraws the icon.
     */
    public void setEndIconChecked(boolean checked) {
        this.checked = checked;
    }
}
