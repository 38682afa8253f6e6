package items;

import app.cards.CardRow;

/**
 * The card of one event (an app.cards.CardRow), built from the event's texts in the order the
 * card shows them.
 */
public final class EventItem extends CardRow {

    public EventItem(boolean highlighted, String name, String earthDate, String earthTime,
            String utcOffset, String marsDate, String calendarNote, String marsTime,
            String mtcOffset) {
        super(highlighted, name, earthDate, earthTime, utcOffset, marsDate, calendarNote, marsTime,
                mtcOffset);
    }
}
