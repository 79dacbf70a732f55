package com.velnodex.admanagement;

/**
 * The payload object that declared in the source {@code EventSource} and transported to the {@code EventListener}. It
 * requires one type objects, {@code P} the type of Event.
 * <p>
 * Instances are the payload of an event triggered by an {@code EventSource} object. The function of the Event-payload
 * is to carry data of a given type from the source to the event-listener for processing.
 *
 */
public class Event<P> {
    /** The event's payload */
    private final P mPayload;
    /** The source of this event. */
    private EventSource<P> mSource;

    /**
     * Returns the event's payload.
     *
     * @return the {@code P} generic object providing payload data.
     */
    public P getPayload() {
        // The payload may be null if one was passed in.
        return mPayload;
    }

    /**
     * Constructor.
     * @param payload the event paylod for the event.
     */
    public Event(P payload) {
        // Events built with this constructor have a null source.
        mPayload = payload;
    }

    /**
     * Constructor.
     * @param payload the event paylod for the event.
     * @param source the event source for the event.
     */
    public Event(P payload, EventSource<P> source){
        mPayload = payload;
        mSource = source;
    }

    /**
     * Returns the source of this event.
     * @return the event source for this event.
     */
    public EventSource<P> getSource(){
        return mSource;
    }
}
