package com.velnodex.admanagement;

/**
 * Receives the events of an {@code EventSource}.
 *
 * @param <T> the payload type
 */
public interface EventListener<T> {

    /**
     * The event wraps the payload together with the source that sent it.
     */
    void handle(Event<T> event);
}
