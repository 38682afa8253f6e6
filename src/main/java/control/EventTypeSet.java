package control;

import events.EventType;

import java.util.LinkedHashSet;

/**
 * The event types a load asks for, in the order they were added.
 */
public final class EventTypeSet extends LinkedHashSet<EventType> {
}
