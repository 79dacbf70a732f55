package com.velnodex.admanagement.net;

import android.text.TextUtils;

import com.velnodex.admanagement.Constant;
import com.velnodex.admanagement.EventListener;
import com.velnodex.admanagement.EventSource;
import com.velnodex.admanagement.Session;
import com.velnodex.admanagement.util.YoLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A local HTTP proxy for the player. A request for {@code http://localhost:<port>/<url>} is
 * fetched from {@code <url>} and answered with the upstream status, type and body. The first
 * response is handed to the {@link ProxyResponseHandler}, then its status goes to the listeners.
 */
public final class ProxyServer {

    private final ServerSocket mServerSocket;
    private final ProxyResponseHandler mResponseHandler;
    private final Session.SessionProperties mProperties;
    private final EventSource<Integer> mFirstResponseSource = new EventSource<>();
    private final AtomicBoolean mFirstResponse = new AtomicBoolean(true);
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "velnodex-proxy");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Starts a proxy on the loopback interface.
     *
     * @param port the port, or null for any free port
     * @param handler reads the first response
     * @param properties the user agent and timeout of upstream requests
     * @return the running proxy, or null if no socket could be opened
     */
    public static ProxyServer create(Integer port, ProxyResponseHandler handler,
                                     Session.SessionProperties properties) {
        try {
            ServerSocket socket = new ServerSocket(port == null ? 0 : port, 50,
                    InetAddress.getLoopbackAddress());
            ProxyServer server = new ProxyServer(socket, handler, properties);
            server.mExecutor.execute(server::acceptLoop);
            return server;
        } catch (IOException e) {
            YoLog.e(Constant.getLogTag(), "Unable to start proxy server", e);
            return null;
        }
    }

    private ProxyServer(ServerSocket socket, ProxyResponseHandler handler,
                        Session.SessionProperties properties) {
        mServerSocket = socket;
        mResponseHandler = handler;
        mProperties = properties;
    }

    public void addListener(EventListener<Integer> listener) {
        mFirstResponseSource.addListener(listener);
    }

    public int getPort() {
        return mServerSocket.getLocalPort();
    }

    /**
     * Stops accepting requests; a request being answered is finished.
     */
    public void shutdown() {
        try {
            mServerSocket.close();
        } catch (IOException e) {
            YoLog.w(Constant.getLogTag(), "Proxy server close failed", e);
        }
        mExecutor.shutdown();
    }

    private void acceptLoop() {
        while (!mServerSocket.isClosed()) {
            try {
                Socket client = mServerSocket.accept();
                mExecutor.execute(() -> serve(client));
            } catch (IOException | RuntimeException e) {
                // A closed socket ends the loop.
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Map<String, String> headers = new HashMap<>();
            String userAgent = TextUtils.isEmpty(mProperties.getProxyUserAgent())
                    ? mProperties.getUserAgent() : mProperties.getProxyUserAgent();
            HttpRequest request = HttpRequest.create(reader, headers, userAgent,
                    mProperties.getRequestTimeout());
            if (request == null) {
                writeResponse(socket.getOutputStream(), 400, "Bad Request", null, new byte[0]);
                return;
            }
            // The player's own headers (its host among them) are not sent upstream.
            headers.clear();
            headers.putAll(mProperties.getCustomHttpHeaders());
            headers.put("User-Agent", request.getUserAgent());
            final HttpResponse[] result = new HttpResponse[1];
            HttpConnection.get(new HttpRequest(request.getUrl(), headers, request.getUserAgent(),
                    request.getRequestTimeout()), event -> result[0] = event.getPayload());
            HttpResponse response = result[0];
            boolean first = mFirstResponse.getAndSet(false);
            if (first) {
                mResponseHandler.onResponse(response);
            }
            int status = response.getStatus() == 0 ? 502 : response.getStatus();
            writeResponse(socket.getOutputStream(), status,
                    response.getReason() == null ? "" : response.getReason(),
                    response.getContentType(), response.getContent());
            if (first) {
                // A connection error has no status; its error code is reported instead.
                mFirstResponseSource.notify(response.getStatus() != 0
                        ? response.getStatus() : response.getErrorCode().getValue());
            }
        } catch (IOException e) {
            YoLog.w(Constant.getLogTag(), "Proxy request failed", e);
        }
    }

    private static void writeResponse(OutputStream out, int status, String reason,
                                      String contentType, byte[] body) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason)
                .append("\r\nContent-Length: ").append(body.length)
                .append("\r\nConnection: close\r\n");
        if (contentType != null) {
            head.append("Content-Type: ").append(contentType).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
