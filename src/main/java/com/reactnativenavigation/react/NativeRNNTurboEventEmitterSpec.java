/*
 * Abstract base for the RNNTurboEventEmitter native module, which exposes to JavaScript the
 * addListener and removeListeners hooks that a subclass must implement to track subscriptions.
 */
package com.reactnativenavigation.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeRNNTurboEventEmitterSpec
    extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "RNNTurboEventEmitter";

  public NativeRNNTurboEventEmitterSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void addListener(String eventName);

  /**
   * count is a double because JavaScript numbers cross the bridge as doubles.
   */
  @ReactMethod
  public abstract void removeListeners(double count);
}
