/*
 * Stands in for the JS side of a React context: anything native code sends to JS modules or
 * through the event dispatcher is appended to two public lists that the host reads and prints.
 * getJSModule answers with a recording proxy. isBridgeless and getEventDispatcher route view
 * events to a dispatcher that records each one as it is dispatched.
 */
package com.telrorix.host;

import android.content.Context;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.BatchEventDispatchedListener;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.EventDispatcherListener;
import com.facebook.react.uimanager.events.EventDispatcherProvider;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.uimanager.events.RCTModernEventEmitter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's side, without a JS runtime: a ReactApplicationContext that
 *  - answers getJSModule(X.class) with a recording proxy (device events, RCTEventEmitter, ...)
 *  - claims to be bridgeless and provides an EventDispatcher, so that
 *    UIManagerHelper.getEventDispatcher[ForReactTag](ctx, tag) returns a recorder.
 */
public class HostReactContext extends BridgeReactContext implements EventDispatcherProvider {

  /** One call a native module or view made "to JS". */
  public static final class JsCall {
    /**
     * module is the simple name of the JS module interface, method the name of the method called,
     * and args the arguments of the call.
     */
    public final String module, method; public final Object[] args;
    JsCall(String module, String method, Object[] args) { this.module = module; this.method = method; this.args = args; }
    @Override public String toString() { return module + "." + method + Arrays.deepToString(args); }
  }

  /** One direct/bubbling event sent through the EventDispatcher, flattened. */
  public static final class DispatchedEvent {
    public final int viewTag; public final String name; public final WritableMap data;
    DispatchedEvent(int viewTag, String name, WritableMap data) { this.viewTag = viewTag; this.name = name; this.data = data; }
    @Override public String toString() { return name + "@" + viewTag + " " + data; }
  }

  public final List<JsCall> jsCalls = new ArrayList<>();
  public final List<DispatchedEvent> events = new ArrayList<>();
  private final EventDispatcher dispatcher = new RecordingEventDispatcher();

  public HostReactContext(Context base) { super(base); }

  @Override @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
    // A new proxy is made on each call; all proxies record into the same jsCalls list.
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
      // Object methods are answered directly, so printing, hashing or comparing a proxy is not
      // recorded as a call to JS.
      switch (m.getName()) {
        case "toString": return "JS:" + type.getSimpleName();
        case "hashCode": return System.identityHashCode(proxy);
        case "equals": return proxy == args[0];
        default:
          // A method with no parameters receives null args, which is stored as an empty array;
          // null is returned, which suits void methods.
          jsCalls.add(new JsCall(type.getSimpleName(), m.getName(), args == null ? new Object[0] : args));
          return null;
      }
    });
  }

  @Override public boolean isBridgeless() { return true; }          // makes UIManagerHelper ask getEventDispatcher()
  @Override public boolean hasActiveReactInstance() { return true; } // for getReactApplicationContextIfActiveOrWarn()
  @Override public EventDispatcher getEventDispatcher() { return dispatcher; }

  private final class RecordingEventDispatcher implements EventDispatcher {
    /**
     * Each event is recorded at once, inside dispatchEvent, with no batching or coalescing.
     */
    @Override public void dispatchEvent(Event<?> event) {
      // Event.getEventData() is protected; Event.dispatch(RCTEventEmitter) hands it over publicly.
      event.dispatch(new RCTEventEmitter() {
        @Override public void receiveEvent(int targetTag, String eventName, WritableMap params) {
          // targetTag is the tag of the receiving view; the name and map are stored as the event
          // passes them.
          events.add(new DispatchedEvent(targetTag, eventName, params));
        }
        @Override public void receiveTouches(String eventName, com.facebook.react.bridge.WritableArray touches,
                                             com.facebook.react.bridge.WritableArray changedIndices) {
          // Touch events keep only their name, with tag -1 and no data.
          events.add(new DispatchedEvent(-1, eventName, null));
        }
      });
    }
    /**
     * Nothing is queued, so there is nothing to flush; listeners and emitters passed in are not
     * stored.
     */
    @Override public void dispatchAllEvents() {}
    @Override public void addListener(EventDispatcherListener l) {}
    @Override public void removeListener(EventDispatcherListener l) {}
    @Override public void addBatchEventDispatchedListener(BatchEventDispatchedListener l) {}
    @Override public void removeBatchEventDispatchedListener(BatchEventDispatchedListener l) {}
    @Override public void registerEventEmitter(int uiManagerType, RCTEventEmitter e) {}
    @Override public void registerEventEmitter(int uiManagerType, RCTModernEventEmitter e) {}
    @Override public void unregisterEventEmitter(int uiManagerType) {}
    @Override public void onCatalystInstanceDestroyed() {}
  }
}
