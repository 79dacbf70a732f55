package com.velnodex.admanagement.net;

import android.text.TextUtils;

import com.velnodex.admanagement.Constant;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public final class HttpRequest {

    private static final String USERAGENT = "User-Agent";

    private String mUrl;

    private final int mRequestTimeout;
    private final Map<String, String> mHeaderMap;

    /**
     * Returns null when the reader yields no route, for example on an empty first line or empty
     * input. The parsed headers are written into headerParams.
     */
    public static HttpRequest create(BufferedReader reader,  Map<String, String> headerParams, String userAgent, int requestTimeout) {
        String url = decodeRequest(reader, headerParams);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpRequest request= new HttpRequest(url, headerParams, userAgent, requestTimeout);
        return request;
    }

    /**
     * @param url - The custom url value to be used for network request
     * @param requestTimeout - The timeout value to be used for network request
     */
    public HttpRequest(String url, int requestTimeout) {
        mUrl = url;
        mHeaderMap = new HashMap<>();
        mRequestTimeout = requestTimeout;
    }

    /**
     * @param url - The custom url value to be used for network request
     * @param userAgent - The custom User-Agent value to be used for network request
     * @param requestTimeout - The timeout value to be used for network request
     */
    public HttpRequest(String url, String userAgent, int requestTimeout) {
        this(url, new HashMap<>(), userAgent, requestTimeout);
    }

    /**
     * headerParams is kept and changed in place rather than copied: User-Agent is added to the
     * caller's map. The map must be mutable.
     */
    public HttpRequest(String url, Map<String, String> headerParams, String userAgent, int requestTimeout) {
        mUrl = url;
        mRequestTimeout = requestTimeout;
        mHeaderMap = headerParams;
        // An empty or null userAgent falls back to Constant.USER_AGENT.
        mHeaderMap.put(USERAGENT,
                TextUtils.isEmpty(userAgent) ? Constant.USER_AGENT : userAgent);
    }

    /**
     * Reads an HTTP request head until the first blank line or end of input. For "GET /a/b
     * HTTP/1.1" the route is "a/b".
     */
    static String decodeRequest(BufferedReader reader, Map<String, String> headerParams) {
        String route = "";
        try {
            String line = reader.readLine();
            int lineNo = 0;
            while (line != null && new StringTokenizer(line).hasMoreTokens()) {
                if (lineNo == 0) {
                    // A first line with no space throws, and the catch returns the route read so
                    // far, which is "".
                    route = line.split(" ")[1];
                } else {
                    // Header values that contain ':' split into more than two parts and are
                    // dropped. For example, "Host: x:80" is skipped. A value keeps its leading
                    // space.
                    String[] header = line.split(":");
                    if (header.length == 2 && headerParams != null) {
                        headerParams.put(header[0], header[1]);
                    }
                }
                lineNo++;
                line = reader.readLine();
            }
        } catch (Exception e) {
            // The early return skips stripping the leading '/'.
            return route;
        }
        return route.startsWith("/") ? route.substring(1) : route;
    }

    Map<String, String> getHeaderMap() {
        return mHeaderMap;
    }

    public int getRequestTimeout() {
        return mRequestTimeout;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUserAgent() {
        return mHeaderMap.get(USERAGENT);
    }

    public void seturl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setUserAgent(String userAgent) {
        mHeaderMap.put(USERAGENT, userAgent);
    }
}
