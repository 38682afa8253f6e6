package app.cards;

/**
 * The texts of one card of the events list and whether it is highlighted; each text goes to one
 * view of the card layout (event_card): title the event's name (event_name), type the Earth date
 * (event_earth_date), range the Earth time (event_earth_time), year the UTC offset
 * (event_earth_zone), age the Mars date (event_mars_date), size the calendar note
 * (event_mars_calendar), note the Mars time (event_mars_time), link the MTC offset
 * (event_mars_zone).
 */
public class CardRow {
    public final boolean highlighted;
    public final String title;
    public final String type;
    public final String range;
    public final String year;
    public final String age;
    public final String size;
    public final String note;
    public final String link;

    public CardRow(boolean highlighted, String title, String type, String range, String year,
            String age, String size, String note, String link) {
        this.highlighted = highlighted;
        this.title = title;
        this.type = type;
        this.range = range;
        this.year = year;
        this.age = age;
        this.size = size;
        this.note = note;
        this.link = link;
    }
}
