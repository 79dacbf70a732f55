/*
 * Tests SentaiApiManager against a JDK HttpServer on the loopback address. The server records each
 * request's headers, path and body, and replies with the text in answer. The first test builds a
 * session with fixed ids and a two-hour server time offset, then sends two VerifyPin calls. It
 * checks the first call's headers, path and body, and that the nonce and signature differ between
 * the two calls. The second test checks that saved searches are read from the nested Data payload.
 */
package com.drabelix.sentaiapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.session.SentaiSession;
import com.drabelix.sentaiapi.data.session.VerifyPinRequest;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.CookieManager;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every session-bound call is signed: SentaiHeadersInterceptor adds the session's ids, a nonce
 * stamped with the server's time and a signature made for the body that is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SentaiHeadersInterceptorTest {
    /**
     * 2 × 3 600 000 = 7 200 000 ms, the offset that the session adds to local time to get the
     * server's time.
     */
    private static final long TWO_HOURS = 2 * 3600_000L;

    private HttpServer server;
    private final List<Headers> headers = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    /**
     * By default the reply is a bare success with Code 0. A test can replace it before making its
     * calls.
     */
    private String answer = "{\"Code\":0}";

    @Before
    public void startRecorder() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Each handler run appends to all three lists, so index 0 in each belongs to the first
            // request.
            headers.add(exchange.getRequestHeaders());
            paths.add(exchange.getRequestURI().getPath());
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopRecorder() {
        server.stop(0);
    }

    @Test
    public void signedCallCarriesSessionHeadersAndServerTimeNonce() throws Exception {
        SentaiSession session = new SentaiSession.SentaiSessionBuilder()
                .setApiBaseUrl("http://localhost:" + server.getAddress().getPort() + "/api/v1")
                .setApplicationId("app-1").setDeviceId("device-1").setVisitId("visit-1")
                .setUserId(7).setProfileId(9).setServerTimeOffset(TWO_HOURS).build();
        // The interceptor passed in only passes each request on, so the session headers checked
        // below are added by the manager itself.
        SentaiApiManager manager = new SentaiApiManager(RuntimeEnvironment.getApplication(), session,
                new CookieManager(), chain -> chain.proceed(chain.request()));

        // Together with after, this brackets the calls in server time, which is local time plus
        // the two-hour offset.
        long before = System.currentTimeMillis() + TWO_HOURS;
        Response first = manager.verifyPin(pin("1234")).execute().body();
        manager.verifyPin(pin("9999")).execute();
        long after = System.currentTimeMillis() + TWO_HOURS;

        assertEquals(0, first.getCode());
        assertEquals("/api/v1/VerifyPin", paths.get(0));
        assertEquals("{\"PIN\":\"1234\"}", bodies.get(0));
        Headers sent = headers.get(0);
        assertEquals("app-1", sent.getFirst("X-ApplicationId"));
        assertEquals("device-1", sent.getFirst("X-DeviceId"));
        assertEquals("visit-1", sent.getFirst("X-VisitId"));
        assertEquals("7", sent.getFirst("X-UserId"));
        assertEquals("9", sent.getFirst("X-ProfileId"));
        // The nonce's first ten characters are a yyMMddHHmm stamp in UTC. Accepting either bound
        // covers a minute that turns over during the calls.
        String stamp = sent.getFirst("X-Nonce").substring(0, 10);
        assertTrue(stamp, stamp.equals(minute(before)) || stamp.equals(minute(after)));
        assertEquals(64, sent.getFirst("X-Signature").length());
        // Two calls within moments of each other still carry different nonces and signatures.
        assertNotEquals(sent.getFirst("X-Nonce"), headers.get(1).getFirst("X-Nonce"));
        assertNotEquals(sent.getFirst("X-Signature"), headers.get(1).getFirst("X-Signature"));
    }

    @Test
    public void savedSearchesAreReadFromTheirPayload() throws Exception {
        answer = "{\"Code\":0,\"Data\":{\"Searches\":[\"sky harbor\"]}}";
        SentaiSession session = new SentaiSession.SentaiSessionBuilder()
                .setApiBaseUrl("http://localhost:" + server.getAddress().getPort() + "/api/v1").build();
        SentaiApiManager manager = new SentaiApiManager(RuntimeEnvironment.getApplication(), session,
                new CookieManager(), chain -> chain.proceed(chain.request()));

        // The list is read from Data.Searches inside the reply.
        assertEquals(List.of("sky harbor"), manager.getSearches().execute().body().getData().getSearches());
    }

    private static VerifyPinRequest pin(String value) {
        VerifyPinRequest request = new VerifyPinRequest();
        request.setPin(value);
        return request;
    }

    /**
     * Formats a millisecond time as ten digits, year to minute, in UTC, the same form as the
     * nonce's prefix.
     */
    private static String minute(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time);
    }
}
