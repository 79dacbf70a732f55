package com.drabelix.hidive.global.api;

/**
 * Result of a call to the older backend.
 */
public interface ApiCallback<T> {

    /**
     * The type of the response is fixed by the SmartApi method that takes this callback.
     */
    void onResponse(T response);

    void onFailure(Throwable throwable);
}
