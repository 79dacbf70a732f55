/*
 * Stand-in for the analytics collector and its platform endpoints (none can be reached here): a
 * plain HTTP server on localhost for io.pritenix.sdk. It serves
 *   GET  /beacon/v2/config?configuration_id=<id>  the configuration registered under that id, with
 *                                                 endpoints that point back at this server
 *   POST /v1/events                               event batches (a JSON array), kept in arrival order
 *   GET  /geo                                     the caller's address as the geo answer
 *   GET  /time                                    the server clock
 * Run: java stubs.pritenix.CollectorStandIn [port]
 */
package stubs.pritenix;

import static stubs.StandIns.body;
import static stubs.StandIns.query;
import static stubs.StandIns.send;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CollectorStandIn {

    private final HttpServer server;
    /** Enabled event names by configuration id. */
    private final Map<String, String[]> configurations = new ConcurrentHashMap<>();
    private final List<String> batches = new CopyOnWriteArrayList<>();

    public CollectorStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:port */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a configuration that enables the given event names for every media type. */
    public void addConfiguration(String id, String... events) {
        configurations.put(id, events);
    }

    /** The event batches received so far, each the JSON array as posted. */
    public List<String> batches() {
        return batches;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/beacon/v2/config")) {
                String id = query(ex).getOrDefault("configuration_id", "");
                String[] events = configurations.get(id);
                if (events == null) {
                    send(ex, 404, "application/json", "{\"error\":\"unknown configuration\"}");
                } else {
                    send(ex, 200, "application/json", configuration(id, events));
                }
            } else if (path.equals("/v1/events") && "POST".equals(ex.getRequestMethod())) {
                batches.add(body(ex));
                send(ex, 200, "application/json", "{\"has_errors\":\"false\",\"status\":\"ok\"}");
            } else if (path.equals("/geo")) {
                String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                // Unlike the ip-api service, which locates the address, this always answers the
                // fixed country "Local"/"LO"; only the caller's address is real.
                send(ex, 200, "application/json", "{\"status\":\"success\",\"query\":\"" + ip + "\",\"country\":\"Local\",\"countryCode\":\"LO\"}");
            } else if (path.equals("/time")) {
                send(ex, 200, "application/json", "{\"epoch_millis\":" + System.currentTimeMillis() + "}");
            } else {
                send(ex, 404, "application/json", "{\"error\":\"not found\"}");
            }
        } finally {
            ex.close();
        }
    }

    private String configuration(String id, String[] events) {
        StringBuilder list = new StringBuilder();
        for (String event : events) {
            if (list.length() > 0) list.append(',');
            list.append("{\"name\":\"").append(event).append("\",\"media_types\":[\"na\"]}");
        }
        return "{\"datapoints\":{\"events\":[" + list + "],\"metadata\":[],\"flux_data\":[]},"
                + "\"customer_code\":\"standin\",\"connector_list\":\"standin\",\"configuration_id\":\"" + id + "\","
                + "\"endpoints\":{\"event_ingest\":\"" + base() + "/v1/events\",\"server_ts\":\"" + base()
                + "/time\",\"sampling\":null,\"ip_api\":\"" + base() + "/geo\"},"
                + "\"content_milestone_percent\":[25,50,75],\"ad_milestone_percent\":[25,50,75],"
                + "\"content_qv_sec\":[20],\"ad_qv_sec\":[5],\"heartbeat_interval_ms\":60000,\"om_enabled\":false}";
    }

    public static void main(String[] args) throws IOException {
        CollectorStandIn standIn = new CollectorStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
        standIn.addConfiguration("standin-config", "player_ready", "media_request", "buffer_start", "buffer_end",
                "media_loaded", "playback_start", "playing", "pause", "resume", "playback_complete", "stop", "heartbeat");
        System.out.println("Collector stand-in on " + standIn.base());
    }
}
