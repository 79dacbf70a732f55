package com.velnodex.admanagement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A thread-safe list of errors of one kind raised against a session.
 *
 * @param <E> the error type
 */
public class SessionErrors<E extends SessionErrors.Error> {

    private final List<E> mErrors = new ArrayList<>();

    /**
     * One error, stamped with the UTC time it was raised.
     */
    public abstract static class Error {

        private final String mUtcTimestamp;

        protected Error() {
            // A new formatter is made for each error because SimpleDateFormat is not thread-safe;
            // Locale.ROOT keeps the digits ASCII.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
            // The literal 'Z' in the pattern is correct only because the zone is fixed to UTC
            // here.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            mUtcTimestamp = format.format(new Date());
        }

        public String getUtcTimestamp() {
            return mUtcTimestamp;
        }

        public abstract String toJsonString();
    }

    public synchronized void add(E error) {
        mErrors.add(error);
    }

    public synchronized void clear() {
        mErrors.clear();
    }

    public synchronized boolean isEmpty() {
        return mErrors.isEmpty();
    }

    /**
     * @return a copy of the errors, in the order they were raised
     */
    public synchronized List<E> copy() {
        // This is a snapshot, so callers can iterate over it without holding the lock.
        return new ArrayList<>(mErrors);
    }
}
