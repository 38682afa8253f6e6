package app.cards;

/**
 * The texts of one card of the events list and whether it is highlighted; each text goes to one
 * view of the card layout (event_card): name to event_name, earthDate to event_earth_date,
 * earthTime to event_earth_time, utcOffset to event_earth_zone, marsDate to event_mars_date,
 * calendarNote to event_mars_calendar, marsTime to event_mars_time, mtcOffset to event_mars_zone.
 */
public class CardRow {
    /**
     * All nine values are fixed at construction, so a changed event needs a new CardRow.
     */
    public final boolean highlighted;
    public final String name;
    public final String earthDate;
    public final String earthTime;
    public final String utcOffset;
    public final String marsDate;
    public final String calendarNote;
    public final String marsTime;
    public final String mtcOffset;

    /**
     * The strings are stored as given, with no null check. Arguments follow the field order, and
     * eight of them share the String type.
     */
    public CardRow(boolean highlighted, String name, String earthDate, String earthTime, String utcOffset,
            String marsDate, String calendarNote, String marsTime, String mtcOffset) {
        this.highlighted = highlighted;
        this.name = name;
        this.earthDate = earthDate;
        this.earthTime = earthTime;
        this.utcOffset = utcOffset;
        this.marsDate = marsDate;
        this.calendarNote = calendarNote;
        this.marsTime = marsTime;
        this.mtcOffset = mtcOffset;
    }
}
