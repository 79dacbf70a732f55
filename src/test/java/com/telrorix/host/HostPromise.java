/*
 * Records how a native module settled a promise so a caller can poll it. resolve stores the value,
 * and every reject overload funnels into settle. A bare message is wrapped in an Exception, a
 * throwable is passed through, and userInfo is dropped.
 */
package com.telrorix.host;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/** The JS side of a promise: what the module resolved or rejected it with. */
public class HostPromise implements Promise {

    /**
     * Volatile, and written after value, code and error, so a thread that sees settled as true
     * also sees those fields.
     */
    public volatile boolean settled;
    public volatile Object value;
    public volatile String code;
    public volatile Throwable error;

    @Override public void resolve(Object value) { this.value = value; settled = true; }
    @Override public void reject(String code, String message) { settle(code, new Exception(message)); }
    @Override public void reject(String code, Throwable throwable) { settle(code, throwable); }
    @Override public void reject(String code, String message, Throwable throwable) { settle(code, throwable); }
    @Override public void reject(Throwable throwable) { settle(null, throwable); }
    @Override public void reject(Throwable throwable, WritableMap userInfo) { settle(null, throwable); }
    /**
     * With only a code and userInfo there is no throwable, so error stays null.
     */
    @Override public void reject(String code, WritableMap userInfo) { settle(code, null); }
    @Override public void reject(String code, Throwable throwable, WritableMap userInfo) { settle(code, throwable); }
    @Override public void reject(String code, String message, WritableMap userInfo) { settle(code, new Exception(message)); }
    @Override public void reject(String code, String message, Throwable throwable, WritableMap userInfo) { settle(code, throwable); }
    @Override public void reject(String message) { settle(null, new Exception(message)); }

    private void settle(String code, Throwable error) {
        this.code = code;
        this.error = error;
        settled = true;
    }
}
