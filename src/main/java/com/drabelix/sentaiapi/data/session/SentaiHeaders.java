/*
 * Builds the header list that goes with each API request. prepare formats the current UTC time,
 * shifted by the session's server offset, into a stamp precise to the minute, and passes it to a
 * native method to get the nonce. It then passes that nonce and the request body to a second
 * native method to get the signature. Both native methods come from the library loaded in the
 * static block, and the seven resulting entries copy identifiers from the shared SentaiSession at
 * the time of the call.
 */
package com.drabelix.sentaiapi.data.session;

import android.content.Context;

import com.drabelix.sentaiapi.SentaiApiManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SentaiHeaders {
    public final String APPLICATION_ID_HEADER = "X-ApplicationId";
    public final String DEVICE_ID_HEADER = "X-DeviceId";
    public final String VISIT_ID_HEADER = "X-VisitId";
    public final String USER_ID_HEADER = "X-UserId";
    public final String PROFILE_ID_HEADER = "X-ProfileId";
    public final String NONCE_HEADER = "X-Nonce";
    public final String SIGNATURE_HEADER = "X-Signature";

    private final SentaiSession sentaiSession;

    public SentaiHeaders(SentaiSession sentaiSession) {
        this.sentaiSession = sentaiSession;
    }

    static {
        // Runs once, when the class is loaded; if the library cannot be found,
        // UnsatisfiedLinkError is thrown and no instance can be created.
        System.loadLibrary("native-lib");
    }

    public native String generateNonce(SentaiSession sentaiSession, String noncePart);
    public String generateNoncePart() {
        // Offset example: with a server offset of 60000 ms, a local clock at 13:59:30 UTC produces
        // 1400 in the last four digits of the stamp.
        long now = System.currentTimeMillis();
        long timestamp = now + sentaiSession.getServerTimeOffset();
        // A new formatter on each call means concurrent calls share no formatter state; the
        // pattern gives ten digits, from the two-digit year down to the minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // DateFormat.format accepts a Number and reads it as epoch milliseconds, so the long is
        // formatted directly without building a Date.
        return sdf.format(timestamp);
    }
    public native String generateSignature(Context context, SentaiSession sentaiSession, String nonceHeaderString, String postFields);

    /**
     * The order matters: the nonce string is an input to the signature call, so it has to be
     * generated first. Every call makes a fresh nonce part from the clock.
     */
    public List<Entry> prepare(String postFields) {
        String noncePart = generateNoncePart();

        String nonceHeader = generateNonce(sentaiSession, noncePart);

        String signature = generateSignature(
            SentaiApiManager.getAppContext(),
            sentaiSession,
            nonceHeader,
            postFields
        );

        List<Entry> headers = new ArrayList<>();
        // These values come straight from the session, so before anything is set they are the
        // empty strings the SentaiSession constructor stores.
        headers.add(new Entry(APPLICATION_ID_HEADER, sentaiSession.getApplicationId()));
        headers.add(new Entry(DEVICE_ID_HEADER, sentaiSession.getDeviceId()));
        headers.add(new Entry(VISIT_ID_HEADER, sentaiSession.getVisitId()));
        // The ints are turned into text, so an unset user or profile id is sent as "0".
        headers.add(new Entry(USER_ID_HEADER, String.valueOf(sentaiSession.getUserId())));
        headers.add(new Entry(PROFILE_ID_HEADER, String.valueOf(sentaiSession.getProfileId())));
        headers.add(new Entry(NONCE_HEADER, nonceHeader));
        headers.add(new Entry(SIGNATURE_HEADER, signature));

        return headers;
    }

    /**
     * Immutable key and value pair for one header; a null value is stored as given.
     */
    public static class Entry {
        private final String key;
        private final String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
