/*
 * Abstract base for the RNNTurboModule native module: it declares the navigation commands that
 * JavaScript may call, most of them carrying a command id and a Promise. getConstants wraps the
 * subclass's getTypedExportedConstants. In debug or internal builds, it checks the returned keys
 * against the four declared constant names and throws if any key is extra or any declared name is
 * absent. Release builds return the map unchecked.
 */
package com.reactnativenavigation.react;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.build.ReactBuildConfig;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeRNNTurboModuleSpec extends ReactContextBaseJavaModule
    implements TurboModule {
  public static final String NAME = "RNNTurboModule";

  public NativeRNNTurboModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void push(String commandId, String componentId, ReadableMap layout, Promise promise);

  @ReactMethod
  public abstract void pop(String commandId, String componentId, @Nullable ReadableMap mergeOptions, Promise promise);

  @ReactMethod
  public abstract void popTo(String commandId, String componentId, @Nullable ReadableMap mergeOptions, Promise promise);

  @ReactMethod
  public abstract void popToRoot(String commandId, String componentId, @Nullable ReadableMap mergeOptions, Promise promise);

  @ReactMethod
  public abstract void setRoot(String commandId, ReadableMap layout, Promise promise);

  @ReactMethod
  public abstract void mergeOptions(String componentId, ReadableMap options);

  @ReactMethod
  public abstract void showModal(String commandId, ReadableMap layout, Promise promise);

  @ReactMethod
  public abstract void dismissModal(String commandId, String componentId, @Nullable ReadableMap mergeOptions, Promise promise);

  @ReactMethod
  public abstract void dismissAllModals(String commandId, @Nullable ReadableMap mergeOptions, Promise promise);

  @ReactMethod
  public abstract void showOverlay(String commandId, ReadableMap layout, Promise promise);

  @ReactMethod
  public abstract void dismissOverlay(String commandId, String componentId, Promise promise);

  @ReactMethod
  public abstract void dismissAllOverlays(String commandId, Promise promise);

  @ReactMethod
  public abstract void setStackRoot(String commandId, String componentId, ReadableArray children, Promise promise);

  @ReactMethod
  public abstract void getLaunchArgs(String commandId, Promise promise);

  @ReactMethod
  public abstract void setDefaultOptions(ReadableMap options);

  /**
   * Subclasses supply the constant map here; it must not be null in checked builds, since
   * getConstants reads its keySet.
   */
  protected abstract Map<String, Object> getTypedExportedConstants();

  @Override
  @Nullable
  public final Map<String, Object> getConstants() {
    Map<String, Object> constants = getTypedExportedConstants();

    // The key checks run only in debug or internal builds, so a mismatch surfaces during
    // development, while release builds pass through whatever the subclass supplies.
    if (ReactBuildConfig.DEBUG || ReactBuildConfig.IS_INTERNAL_BUILD) {
      final Set<String> typedConstants = new HashSet<>(
          Arrays.asList(
              "backButtonId",
              "bottomTabsHeight",
              "statusBarHeight",
              "topBarHeight"
          )
      );
      // Holds names allowed without a declared type; it is empty, so the first check accepts only
      // the four typed names.
      final Set<String> untypedConstants = new HashSet<>();
      // Copies the key set so that removeAll leaves the subclass's map untouched. For example,
      // keys {statusBarHeight, foo} reduce to {foo}, which throws.
      Set<String> keys = new HashSet<>(constants.keySet());
      keys.removeAll(typedConstants);
      keys.removeAll(untypedConstants);
      if (!keys.isEmpty()) {
        throw new IllegalStateException(
            String.format(
                "Native Module Flow doesn't declare constants: %s",
                keys));
      }
      // Reverse check for declared names the map lacks: a map holding three of the four names,
      // missing topBarHeight, throws naming topBarHeight.
      keys = new HashSet<>(typedConstants);
      keys.removeAll(constants.keySet());
      if (!keys.isEmpty()) {
        throw new IllegalStateException(
            String.format(
                "Native Module doesn't fill in constants: %s",
                keys
            )
        );
      }
    }
    // Returns the same map instance the subclass built, not a copy.
    return constants;
  }
}
