package alvirio;

import java.util.List;

/**
 * A details card: its head and rows.
 */
public final class InfoCard {
    public final InfoHeader header;
    /**
     * build in InfoSection passes an unmodifiable copy.
     */
    public final List<InfoRow> rows;

    public InfoCard(InfoHeader header, List<InfoRow> rows) {
        this.header = header;
        this.rows = rows;
    }
}
