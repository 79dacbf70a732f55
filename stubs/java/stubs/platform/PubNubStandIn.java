/*
 * Stand-in for the PubNub real-time service (not rebuilt), for the VCID watermark messages that
 * com.galrefen.sdk.android.vcid.PubNubManagerImpl subscribes to: a plain HTTP server on localhost
 * answering the served PubNub client's subscribe long-poll (GET /v2/subscribe/{subKey}/{channels}/0?tt=..)
 * with the messages published since the given timetoken, and presence calls with OK. Messages are
 * published from the host side with publish(channel, message). The client is pointed here with the
 * "pubnub.origin" system property (pointAt()). Run: java stubs.platform.PubNubStandIn [port]
 */
package stubs.platform;

import static stubs.StandIns.query;
import static stubs.StandIns.send;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

public final class PubNubStandIn {

    /** A published message: its timetoken, channel and text. */
    static final class Message {
        final long timetoken;
        final String channel;
        final String text;

        Message(long timetoken, String channel, String text) {
            this.timetoken = timetoken;
            this.channel = channel;
            this.text = text;
        }
    }

    /** How long a subscribe call waits for a message before answering with none. */
    private static final long POLL_MS = 5000;

    private final HttpServer mServer;
    private final List<Message> mMessages = new ArrayList<>();
    private long mLastTimetoken;

    public PubNubStandIn(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        // subscribe calls wait: each request gets its own thread
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
    }

    public static void main(String[] args) throws IOException {
        PubNubStandIn server = new PubNubStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8097);
        System.out.println("PubNub stand-in on " + server.origin());
    }

    public String origin() {
        return "localhost:" + mServer.getAddress().getPort();
    }

    /** Points the PubNub client (PubNubManagerImpl) here. */
    public void pointAt() {
        System.setProperty("pubnub.origin", origin());
    }

    /** Publishes a text message to a channel; subscribers waiting on it get it at once. */
    public synchronized void publish(String channel, String text) {
        mMessages.add(new Message(nextTimetoken(), channel, text));
        notifyAll();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Timetokens: 100 ns units since the epoch, rising with each message. */
    private synchronized long nextTimetoken() {
        mLastTimetoken = Math.max(mLastTimetoken + 1, System.currentTimeMillis() * 10_000L);
        return mLastTimetoken;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
            if (parts.length >= 4 && parts[0].equals("v2") && parts[1].equals("subscribe")) {
                subscribe(exchange, parts[2], URLDecoder.decode(parts[3], "UTF-8"));
            } else if (parts.length >= 2 && parts[0].equals("v2") && parts[1].equals("presence")) {
                JsonObject ok = new JsonObject();
                ok.addProperty("status", 200);
                ok.addProperty("message", "OK");
                ok.addProperty("service", "Presence");
                send(exchange, 200, "application/json", ok.toString());
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            exchange.close();
        }
    }

    /**
     * The subscribe key is never checked, only copied into each message, unlike PubNub, which
     * rejects an unknown key.
     */
    private void subscribe(HttpExchange exchange, String subscribeKey, String channels)
            throws IOException, InterruptedException {
        String tt = query(exchange, "tt");
        long since = tt == null ? 0 : Long.parseLong(tt);
        List<String> wanted = Arrays.asList(channels.split(","));
        JsonArray found = new JsonArray();
        long timetoken;
        synchronized (this) {
            if (since == 0) {
                // the first call only learns where the stream stands
                timetoken = Math.max(mLastTimetoken, System.currentTimeMillis() * 10_000L);
            } else {
                // An empty poll answers after five seconds here, far sooner than PubNub's
                // long-poll, which is held for minutes.
                long deadline = System.currentTimeMillis() + POLL_MS;
                timetoken = since;
                while (true) {
                    // Every published message is kept for good and is served to any cursor older
                    // than it, while PubNub keeps only a limited backlog.
                    for (Message m : mMessages) {
                        if (m.timetoken > since && wanted.contains(m.channel)) {
                            found.add(message(m, subscribeKey));
                            timetoken = Math.max(timetoken, m.timetoken);
                        }
                    }
                    long left = deadline - System.currentTimeMillis();
                    if (found.size() > 0 || left <= 0) break;
                    wait(left);
                }
            }
        }
        JsonObject cursor = new JsonObject();
        cursor.addProperty("t", String.valueOf(timetoken));
        cursor.addProperty("r", 1);
        JsonObject answer = new JsonObject();
        answer.add("t", cursor);
        answer.add("m", found);
        send(exchange, 200, "application/json", answer.toString());
    }

    private static JsonObject message(Message m, String subscribeKey) {
        JsonObject published = new JsonObject();
        published.addProperty("t", String.valueOf(m.timetoken));
        published.addProperty("r", 1);
        JsonObject message = new JsonObject();
        message.addProperty("a", "1");
        message.addProperty("f", 0);
        message.addProperty("i", "standin-publisher");
        message.add("p", published);
        message.addProperty("k", subscribeKey);
        message.addProperty("c", m.channel);
        message.add("d", new JsonPrimitive(m.text));
        return message;
    }
}
