package items;

import events.EventType;
import model.Moment;

/**
 * One event: its type and the moment it happens. Events order by time, then by type.
 */
public final class Event implements Comparable<Event> {
    public final EventType type;
    public final Moment time;

    public Event(EventType type, Moment time) {
        this.type = type;
        this.time = time;
    }

    @Override
    public int compareTo(Event other) {
        int byTime = time.compareTo(other.time);
        // A time tie falls back to type. Equal time and type compare as 0, so a sorted set keeps
        // one.
        return byTime != 0 ? byTime : type.compareTo(other.type);
    }
}
