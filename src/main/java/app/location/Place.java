package app.location;

/**
 * The row id of a stored place.
 */
public final class Place {
    public final long id;

    public Place(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        // Places are equal by id alone, and hashCode agrees, so they work as map keys.
        return obj instanceof Place && ((Place) obj).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
