package app.entries;

import app.location.Place;

/**
 * One stored place as a list row: its row id, its name, its formatted coordinates and its
 * formatted height ( empty when none is shown). Rows sort by name, ignoring case, then by
 * row id.
 */
public final class PlaceEntry implements Comparable<PlaceEntry> {
    public final Place place;
    public final String name;
    public final String coordinates;
    public final String height;

    public PlaceEntry(Place place, String name, String coordinates, String height) {
        this.place = place;
        this.name = name;
        this.coordinates = coordinates;
        this.height = height;
    }

    @Override
    public int compareTo(PlaceEntry other) {
        // A null name sorts as if empty, so it comes before any named row.
        String a = name == null ? "" : name;
        String b = other.name == null ? "" : other.name;
        // Case is ignored, so "mars" and "Mars" tie and the row id decides.
        int byName = a.compareToIgnoreCase(b);
        if (byName != 0) {
            return byName;
        }
        // A row with no place sorts before any place with the same name.
        long idA = place == null ? Long.MIN_VALUE : place.id;
        long idB = other.place == null ? Long.MIN_VALUE : other.place.id;
        return Long.compare(idA, idB);
    }
}
