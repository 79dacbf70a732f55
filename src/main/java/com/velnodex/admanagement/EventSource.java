package com.velnodex.admanagement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends payloads of type {@code P} to its listeners, wrapped in an {@code Event}.
 *
 * @param <P> the payload type
 */
public class EventSource<P> {

    /**
     * Copy-on-write lets listeners be added or removed, even from inside handle(), while notify()
     * walks a snapshot of the list.
     */
    private final List<EventListener<P>> mListeners = new CopyOnWriteArrayList<>();

    public void addListener(EventListener<P> listener) {
        // Null is dropped so that notify() never meets a null listener.
        if (listener != null) {
            // Duplicates are kept, so a listener added twice is called twice for each payload.
            mListeners.add(listener);
        }
    }

    public void removeListener(EventListener<P> listener) {
        mListeners.remove(listener);
    }

    public boolean hasListeners() {
        return !mListeners.isEmpty();
    }

    /**
     * Delivers the payload to every listener, in the order they were added.
     *
     * @param payload the payload
     */
    public void notify(P payload) {
        Event<P> event = new Event<>(payload, this);
        for (EventListener<P> listener : mListeners) {
            listener.handle(event);
        }
    }
}
