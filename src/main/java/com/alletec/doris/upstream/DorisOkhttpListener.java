/*
 * Records wall-clock timestamps for each phase of one OkHttp call and, only when the media3 log
 * level is LOG_LEVEL_ALL, logs a line when a connection is acquired and another when the call ends
 * or fails. The shared DefaultFactory creates one listener per call, giving it the next call
 * number and the request URL. OkHttp's callbacks fill the listener's fields in event order, and
 * the two logging paths only read them. The factory needs a client set through withClient before
 * connectionAcquired logs, because that method reads the client's connection pool.
 */
package com.alletec.doris.upstream;

import androidx.media3.common.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;

public class DorisOkhttpListener extends EventListener {
    private static final String TAG = "DorisOkhttpListener";
    /**
     * Fixed once at class load, so the "since base" columns of every call share one origin and can
     * be compared across calls.
     */
    private static final long baseStartMs = System.currentTimeMillis();

    /**
     * connectionAcquired reads this instance's client for pool counts, so it should be the factory
     * the logged client was built with.
     */
    public static final DefaultFactory FACTORY = new DefaultFactory();

    private final long callId;
    /**
     * Construction time, which differs from callStartTime (set by the callStart callback); print
     * reports the gap between them as "start".
     */
    private final long callStart;
    private final String url;

    private long callStartTime;
    private long dnsStartTime;
    private long connectStartTime;
    private long secureConnectStartTime;
    private long secureConnectEndTime;
    private long connectEndTime;
    private String connectFailedMessage;
    private long connectionAcquiredTime;
    private long requestBodyBytes;
    private long requestBodyEndTime;
    private long responseHeadersStartTime;
    private long responseBodyStartTime;
    private long responseBodyEndTime;
    private long responseBodyBytes;
    private long callEndTime;
    private String callFailedMessage;

    DorisOkhttpListener(long callId, String url) {
        this.callId = callId;
        callStart = System.currentTimeMillis();
        this.url = url;
    }

    /**
     * The header gives the call number padded to four digits, seconds since class load, seconds
     * since callStart, and this call's creation offset from the base. Each phase is the difference
     * between two adjacent timestamps, e.g. callStartTime 10_000 and connectionAcquiredTime 10_250
     * print "conn 0.250"; a timestamp whose event never fired stays 0 and enters the difference as
     * 0.
     */
    private void print() {
        // Checked first so that no formatting work happens at other log levels.
        if (Log.getLogLevel() == Log.LOG_LEVEL_ALL) {
            var currentSystemTime = System.currentTimeMillis();
            var sb = new StringBuilder();
            sb.append(String.format(
                    "%04d %.3f %.3f %.3f end",
                    callId,
                    ms2s(currentSystemTime - baseStartMs),
                    ms2s(currentSystemTime - callStartTime),
                    ms2s(callStart - baseStartMs)
            ));
            // The phases chain start, conn, req, exec, head, body, end; "exec" runs from the end
            // of the request write to the start of the response headers.
            sb.append(String.format(
                    " - start %.3f conn %.3f req %.3f exec %.3f head %.3f body %.3f end %.3f",
                    ms2s(callStartTime - callStart),
                    ms2s(connectionAcquiredTime - callStartTime),
                    ms2s(requestBodyEndTime - connectionAcquiredTime),
                    ms2s(responseHeadersStartTime - requestBodyEndTime),
                    ms2s(responseBodyStartTime - responseHeadersStartTime),
                    ms2s(responseBodyEndTime - responseBodyStartTime),
                    ms2s(callEndTime - responseBodyEndTime)
            ));
            sb.append(", bytes ").append(requestBodyBytes).append(" ").append(responseBodyBytes);
            if (callFailedMessage != null) {
                sb.append("\ncall failed!!! - ").append(callFailedMessage);
            }
            Log.i(TAG, sb.toString());

        }
    }

    @Override
    public void callStart(Call call) {
        callStartTime = System.currentTimeMillis();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStartTime = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStartTime = System.currentTimeMillis();
    }

    @Override
    public void secureConnectStart(Call call) {
        secureConnectStartTime = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        secureConnectEndTime = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        connectEndTime = System.currentTimeMillis();
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        connectEndTime = System.currentTimeMillis();
        connectFailedMessage = ioe.getMessage();
    }

    @Override
    public void connectionAcquired(Call call, Connection _connection) {
        // Seeding requestBodyEndTime here keeps "req" and "exec" measured from a real time even if
        // no request events follow; requestHeadersStart and, for requests with a body,
        // requestBodyEnd overwrite it later.
        requestBodyEndTime = connectionAcquiredTime = System.currentTimeMillis();
        if (Log.getLogLevel() == Log.LOG_LEVEL_ALL) {
            // The cast to OkHttp's internal implementation class gives access to route() and
            // socket().
            RealConnection connection = (RealConnection) _connection;
            Route route = connection.route();
            ConnectionPool pool = FACTORY.client.connectionPool();
            var sb = new StringBuilder();
            sb.append(String.format(
                    "%04d %.3f %.3f %.3f conn",
                    callId,
                    ms2s(connectionAcquiredTime - baseStartMs),
                    ms2s(connectionAcquiredTime - callStartTime),
                    ms2s(callStart - baseStartMs)
            ));
            sb.append(", ")
                    .append(connection.hashCode()).append(" ")
                    .append(pool.idleConnectionCount()).append("/").append(pool.connectionCount())
                    .append(" - ").append(url);

            // OkHttp fires DNS and connect events only while it opens a connection, so a call that
            // reuses a pooled connection leaves both at 0 and skips this block.
            if (dnsStartTime > 0 || connectStartTime > 0) {
                // "dns" runs from dnsStart to connectStart; "ssl" is 0 for plain HTTP, because
                // both secure timestamps stay 0.
                sb.append("\nnewConnection - ").append(String.format(
                        "dns %.3f conn %.3f ssl %.3f",
                        ms2s(connectStartTime - dnsStartTime),
                        ms2s(connectEndTime - connectStartTime),
                        ms2s(secureConnectEndTime - secureConnectStartTime)
                ));

                Socket socket = connection.socket();
                sb.append(", ").append(socket.getRemoteSocketAddress().toString())
                        .append(" ").append(socket.getLocalSocketAddress().toString())
                        .append(" ").append(route.proxy())
                        .append(" ").append(connection.protocol())
                        .append(", ssl ").append(connection.handshake() != null ? (Object) connection.handshake().cipherSuite() : "none");
                if (connectFailedMessage != null) {
                    sb.append(", connect failed!!! - ").append(connectFailedMessage);
                }
            }
            Log.i(TAG, sb.toString());
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
    }

    @Override
    public void requestHeadersStart(Call call) {
        // For a request without a body this is the last request event, so "req" ends when the
        // headers start.
        requestBodyEndTime = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        // Nothing
    }

    @Override
    public void requestBodyStart(Call call) {
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        requestBodyEndTime = System.currentTimeMillis();
        requestBodyBytes = byteCount;
    }

    @Override
    public void responseHeadersStart(Call call) {
        responseHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
    }

    @Override
    public void responseBodyStart(Call call) {
        responseBodyStartTime = System.currentTimeMillis();
        // If no response headers start was recorded, the body start is used, so "head" prints 0
        // instead of a time measured from 0.
        if (responseHeadersStartTime < 1) {
            responseHeadersStartTime = responseBodyStartTime;
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        responseBodyEndTime = System.currentTimeMillis();
        responseBodyBytes = byteCount;
    }

    @Override
    public void callEnd(Call call) {
        callEndTime = System.currentTimeMillis();
        // Both terminal callbacks print, so each call logs its end line once, whether it succeeds
        // or fails.
        print();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        callEndTime = System.currentTimeMillis();
        // print appends this message on its own line after the timing summary.
        callFailedMessage = ioe.getMessage();
        print();
    }

    private float ms2s(long ms) {
        return ms / 1000.0F;
    }

    public static class DefaultFactory implements EventListener.Factory {
        /**
         * Call numbers start at 1; the AtomicLong hands out distinct numbers when create runs on
         * several threads at once.
         */
        final AtomicLong nextCallId = new AtomicLong(1L);
        OkHttpClient client;

        public void withClient(OkHttpClient client) {
            this.client = client;
            // Setting a new client restarts numbering, so the next call logs as 0001.
            nextCallId.set(1L);
        }

        @Override
        public EventListener create(Call call) {
            // The URL is taken when the listener is created, for the connection log line.
            var url = call.request().url().toString();
            return new DorisOkhttpListener(nextCallId.getAndIncrement(), url);
        }
    }
}
