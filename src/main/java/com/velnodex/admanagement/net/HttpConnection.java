/*
 * Runs one HTTP GET for an HttpRequest and hands the result to listeners as an HttpResponse
 * through an EventSource. The static get entry point asks a replaceable factory for a connection
 * object and calls executeGet on it. executeGet opens an instrumented HttpURLConnection, copies
 * headers, starts a watchdog that disconnects after the request timeout, and reads the status,
 * message, headers and body stream. Success and the caught failures both end in finishGet, which
 * disconnects and notifies listeners; a failure gets an error code chosen by how far the request
 * got.
 */
package com.velnodex.admanagement.net;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.velnodex.admanagement.Constant;
import com.velnodex.admanagement.EventListener;
import com.velnodex.admanagement.EventSource;
import com.velnodex.admanagement.util.YoLog;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpConnection {

    protected final HttpRequest mRequest;
    protected final EventSource<HttpResponse> mHttpResultSource;

    /**
     * Static and shared by every get call; setHttpConnectionFactory replaces it for all later
     * requests.
     */
    private static HttpConnectionFactory httpConnectionFactory = new HttpConnectionFactoryImpl();

    HttpConnection(HttpRequest request, EventListener<HttpResponse> listener) {
        mHttpResultSource = new EventSource<>();
        mRequest = request;
        // getForget passes a null listener, so its result is sent to an EventSource with no
        // listener added here.
        if(listener != null) {
            mHttpResultSource.addListener(listener);
        }
    }

    public static void setHttpConnectionFactory(HttpConnectionFactory factory) {
        httpConnectionFactory = factory;
    }

    /**
     * Given a request, get should execute a connection to a HTTP url and return a response. It is up
     * to the implementation detail whether the operation is a post, get etc.
     *
     * @param request - the HttpRequest object describing the request parameters.
     * @param callback - function callback, called when operation completes.
     */
    public static void get(HttpRequest request, EventListener<HttpResponse> callback) {

        // A null request only logs; the callback is never notified.
        if(request == null) {
            YoLog.e(Constant.getLogTag(), "HTTP Request is null");
            return;
        }

        // executeGet runs on the caller's thread, so get returns only after the response has been
        // delivered.
        httpConnectionFactory.getHttpConnection(request, callback).executeGet();

    }

    public static void getForget(HttpRequest request) {
        get(request, null);
    }

    protected void executeGet() {

        // A fresh executor per request hosts the watchdog; shutdownNow in the finally block stops
        // it whichever way the request ends.
        ExecutorService timerService = Executors.newSingleThreadExecutor();

        String reason = "";
        // flag tracks progress. It is 0 until connect returns, 1 after connect, 2 once a body
        // stream is chosen and 3 after headers are read. The catch blocks use it to tell connect
        // failures from read failures.
        int responseCode=0,flag=0;
        HttpResponse response = null;
        HttpURLConnection connection = null;

        try {

            URL url = new URL(mRequest.getUrl());
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // The watchdog is built here but started only after URI validation, so a malformed URL
            // never starts a timer.
            InterruptThread interruptThread = new InterruptThread(connection, mRequest.getRequestTimeout());
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            connection.setAllowUserInteraction(true);

            //Cookie headers from the request are not forwarded to the connection.
            for (Map.Entry<String, String> prop : mRequest.getHeaderMap().entrySet()) {
                if (!prop.getKey().equalsIgnoreCase("Cookie")) {
                    connection.setRequestProperty(prop.getKey(), prop.getValue());
                }
            }

            // toURI throws URISyntaxException for some strings that URL accepted; it is handled
            // with MalformedURLException.
            url.toURI();  //validate urls.

            timerService.execute(interruptThread);

            YoLog.d(YoLog.DEBUG_HTTP_REQUESTS, Constant.getLogTag(), "Executing HTTP request:" + mRequest.getUrl());
            YoLog.d(YoLog.DEBUG_HTTP_REQUESTS, Constant.getLogTag(), "HTTP Request headers: " + mRequest.getHeaderMap());

            connection.connect();

            flag = 1;
            responseCode = connection.getResponseCode();

            InputStream stream;
            // HttpURLConnection serves 4xx and 5xx bodies through the error stream, while
            // getInputStream throws for them.
            if (responseCode >= 400) {
                stream = connection.getErrorStream();
            } else {
                stream = connection.getInputStream();
            }

            flag = 2;
            reason = connection.getResponseMessage();

            Map<String, List<String>> headers = connection.getHeaderFields();
            flag = 3;
            // With redirects followed, this is the URL that finally answered, which may differ
            // from the requested one.
            String newUrl = connection.getURL().toString();
            response = new HttpResponse(headers, stream, responseCode, reason, newUrl);
            logResponseCodeAndUrl(responseCode, url.toString());
            // The return still runs the finally block, which is what delivers this response.
            return;

        } catch (URISyntaxException  | MalformedURLException e) {
            YoLog.e(Constant.getLogTag(), "******* Malformed URL exception:" + e.getMessage());
            response = new HttpResponse(Constant.ResponseErrorCode.ERR_MALFORMED_URL, responseCode, reason);

        } catch (SocketTimeoutException e) {
            YoLog.e(Constant.getLogTag(), "******* Socket Timeout exception:" + e.getMessage() + ", FLAG:" + flag);
            // With flag 0 this maps to ERR_CONNECTION_FAILED. A timeout during getResponseCode,
            // where flag is 1, gives ERR_READ_TIMEOUT.
            Constant.ResponseErrorCode errorCode = getResponseErrorCodeForConnection(flag);
            response = new HttpResponse(errorCode, responseCode, reason);

        } catch (ConnectException e) {
            YoLog.e(Constant.getLogTag(), "******* Connect exception:" + e.getMessage() + ", FLAG:" + flag);
            Constant.ResponseErrorCode errorCode = Constant.ResponseErrorCode.ERR_CONNECTION_FAILED;
            response = new HttpResponse(errorCode, responseCode, reason);

        } catch (UnknownHostException e) {
            YoLog.e(Constant.getLogTag(), "******* Unknown host exception:" + e.getMessage() + ", FLAG:" + flag);
            Constant.ResponseErrorCode errorCode = Constant.ResponseErrorCode.ERR_UNRESOLVABLE_HOST;
            response = new HttpResponse(errorCode, responseCode, reason);

        } catch (Exception e) {
            YoLog.e(Constant.getLogTag(), "******* Server connection exception:" + e.getMessage() + ", FLAG:" + flag);
            Constant.ResponseErrorCode errorCode = getResponseErrorCodeForConnection(flag);
            response = new HttpResponse(errorCode, responseCode, reason);
        } finally {

            // Interrupts the sleeping watchdog so it exits without disconnecting.
            timerService.shutdownNow();
            finishGet(connection, response);
        }
    }

    /**
     * Any nonzero flag counts as a read timeout; for example, flag 2 or 3 gives ERR_READ_TIMEOUT.
     */
    private static Constant.ResponseErrorCode getResponseErrorCodeForConnection(int connectionFlage) {
        Constant.ResponseErrorCode errorCode;
        if (connectionFlage==0) {
            errorCode = Constant.ResponseErrorCode.ERR_CONNECTION_FAILED;
        }
        else {
            errorCode = Constant.ResponseErrorCode.ERR_READ_TIMEOUT;
        }
        return errorCode;
    }

    private static void logResponseCodeAndUrl(int responseCode, String url) {
        YoLog.d(YoLog.DEBUG_HTTP_REQUESTS, Constant.getLogTag(2), String.format("HTTP response: %d (%s)", responseCode, url));
    }

    private void finishGet(HttpURLConnection connection, HttpResponse result) {

        if (connection != null) {
            connection.disconnect();
        }
        mHttpResultSource.notify(result);
        return;
    }

    /**
     * Any parse failure returns null instead of throwing.
     */
    public static URL getUrl(String url) {
        try {
            return new URL(url);
        } catch (Exception e) {
            return null;
        }
    }

    private static class InterruptThread implements Runnable {

        final HttpURLConnection mConnection;
        private final Integer mTimeout;

        InterruptThread(HttpURLConnection connection, Integer timeout) {
            mConnection = connection;
            mTimeout = timeout;
        }

        @Override
        public void run() {
            try {
                // The timeout is taken as milliseconds.
                Thread.sleep(mTimeout);
            } catch (InterruptedException e) {
                // An interrupt means executeGet has already finished. The interrupt status is
                // restored and the connection is left alone.
                Thread.currentThread().interrupt();
                return;
            }

            // Closing the connection from this thread cuts off a request still in progress; any
            // exception this causes in executeGet goes through its catch blocks like other
            // failures.
            mConnection.disconnect();

            YoLog.e(Constant.getLogTag(), "Timer thread closed HTTP connection, exiting");
        }
    }

}
