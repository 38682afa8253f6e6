/*
 * Gathers the header fields and rows of one details card, then build() takes a snapshot of them as
 * an InfoCard.
 */
package alvirio;

import app.places.BodyType;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Collects the rows of one details card, then builds it.
 */
public final class InfoSection {
    public BodyType body;
    public String title;
    public boolean showIcon;
    public boolean hasPhase;
    public ValueDetail phase;
    public final ArrayList<InfoRow> rows = new ArrayList<>();

    public void addRow(String label, String value) {
        rows.add(new InfoRow(label, value));
    }

    public InfoCard build() {
        // The rows are copied before wrapping, so rows added after build() never appear in a card
        // already built.
        return new InfoCard(new InfoHeader(title, showIcon, body, hasPhase, phase), Collections.unmodifiableList(new ArrayList<>(rows)));
    }
}
