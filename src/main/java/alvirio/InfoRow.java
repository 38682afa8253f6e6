package alvirio;

/**
 * One row of a details card: a label and its value.
 */
public final class InfoRow {
    public final String label;
    public final String value;

    /**
     * Stored as given, with no null check.
     */
    public InfoRow(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
