package com.drabelix.hidive.global.api;

import com.drabelix.sentaiapi.data.Response;

import java.io.IOException;

/**
 * An error of a backend call: an HTTP status, the code of a backend response, or -1 when there is
 * no connection.
 */
public class SmartApiError {

    /**
     * Negative, so it can never be mistaken for an HTTP status.
     */
    public static final int NO_CONNECTION = -1;

    private final int code;
    private final String message;

    public SmartApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static SmartApiError fromHttpError(int httpCode, String message) {
        return new SmartApiError(httpCode, message);
    }

    public static SmartApiError fromResponse(Response response) {
        return new SmartApiError(response.getCode(), response.getMessage());
    }

    /**
     * A failed connection (IOException) is NO_CONNECTION; any other failure keeps its message.
     */
    public static SmartApiError fromException(Throwable throwable) {
        // Only an IOException counts as no connection. An exception without a message gives an
        // error with a null message.
        return new SmartApiError(throwable instanceof IOException ? NO_CONNECTION : -2, throwable.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
