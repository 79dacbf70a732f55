/*
 * Abstract base for the DiceMessaging native module: a subclass implements sendMessage, which
 * JavaScript calls with a map, and reports back through emitOnEvent and emitOnClose.
 */
package com.ixvolio;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDiceMessagingSpec extends ReactContextBaseJavaModule
    implements TurboModule {
  public static final String NAME = "DiceMessaging";

  public NativeDiceMessagingSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void sendMessage(ReadableMap message);

  protected final void emitOnEvent(ReadableMap message) {
    // Forwards to the emitter callback inherited from the base module, with the event name first;
    // emitOnClose sends the name alone, with no payload.
    mEventEmitterCallback.invoke("onEvent", message);
  }

  protected final void emitOnClose() {
    mEventEmitterCallback.invoke("onClose");
  }
}
