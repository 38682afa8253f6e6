package app.entries;

import app.location.Place;

/**
 * One stored place as a list row: its row id, its name, its formatted coordinates (type) and its
 * formatted height (date; empty when none is shown). Rows sort by name, ignoring case, then by
 * row id.
 */
public final class PlaceEntry implements Comparable<PlaceEntry> {
    public final Place place;
    public final String name;
    public final String type;
    public final String date;

    public PlaceEntry(Place place, String name, String type, String date) {
        this.place = place;
        this.name = name;
        this.type = type;
        this.date = date;
    }

    @Override
    public int compareTo(PlaceEntry other) {
        String a = name == null ? "" : name;
        String b = other.name == null ? "" : other.name;
        int byName = a.compareToIgnoreCase(b);
        if (byName != 0) {
            return byName;
        }
        long idA = place == null ? Long.MIN_VALUE : place.id;
        long idB = other.place == null ? Long.MIN_VALUE : other.place.id;
        return Long.compare(idA, idB);
    }
}
