/*
 * Declares the JavaScript-facing contract of a React Native module registered as RNDiceShield and
 * lets subclasses push events back to JavaScript. Each abstract method is exposed with
 * @ReactMethod. Those taking a Promise report their outcome asynchronously through it, while the
 * rest return nothing to the caller. The three protected emit helpers send a named event with one
 * string payload through the event-emitter callback inherited from the base types, so a subclass
 * fires events only by calling them.
 */
package com.telrorix.shield;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeDiceShieldSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this string, so it is the name JavaScript uses to look the module up; changing
   * it breaks that lookup.
   */
  public static final String NAME = "RNDiceShield";

  public NativeDiceShieldSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * The event names passed here are the keys JavaScript listeners subscribe to, so they must stay
   * in step with the listening side; the payload is handed on unchanged.
   */
  protected final void emitTokenExpired(String token) {
    mEventEmitterCallback.invoke("tokenExpired", token);
  }

  protected final void emitDownloadUpdate(String payload) {
    mEventEmitterCallback.invoke("downloadUpdate", payload);
  }

  protected final void emitDownloadPaused(String payload) {
    mEventEmitterCallback.invoke("downloadPaused", payload);
  }

  /**
   * extras arrives as a possibly null map of arbitrary values, and turning it into anything usable
   * is left to the implementing class.
   */
  @ReactMethod
  public abstract void setup(String token, String deviceId, String companyId, String contentId, @Nullable ReadableMap extras);

  @ReactMethod
  public abstract void reset();

  @ReactMethod
  public abstract void setToken(@Nullable String token);

  @ReactMethod
  public abstract void setWiFiOnlyDownloads(boolean isWiFi);

  @ReactMethod
  public abstract void setHeaders(ReadableMap headers);

  @ReactMethod
  public abstract void addHeaders(ReadableMap headers);

  @ReactMethod
  public abstract void getDownload(String contentId, boolean includeTokens, Promise promise);

  @ReactMethod
  public abstract void getDownloads(String downloadsState, boolean includeToken, Promise promise);

  @ReactMethod
  public abstract void getAllDownloads(boolean includeTokens, Promise promise);

  @ReactMethod
  public abstract void startDownloadsNotifications();

  @ReactMethod
  public abstract void stopDownloadsNotifications();

  /**
   * Quality, language, the use-once limits and the play duration all arrive as strings, so parsing
   * and validating them happens in the implementation, and the Promise is where a bad value is
   * reported.
   */
  @ReactMethod
  public abstract void addDownload(
    String title,
    String contentId,
    String quality,
    String language,
    @Nullable String subtitleUrl,
    @Nullable String thumbnailUrl,
    @Nullable ReadableMap extras,
    @Nullable String oneTimeUseDate,
    @Nullable String useOnceTimeWindowInHours,
    @Nullable String useOnceTimeWindowInMinutes,
    @Nullable String playDuration,
    @Nullable Boolean useOptimizedThumbnail,
    Promise promise);

  @ReactMethod
  public abstract void updateWatchProgress(String contentId, double watchProgress, Promise promise);

  @ReactMethod
  public abstract void updateExtraData(String contentId, @Nullable String extraData, Promise promise);

  @ReactMethod
  public abstract void renewLicense(String contentId, Promise promise);

  @ReactMethod
  public abstract void refreshExpiryDate(String contentId, Promise promise);

  @ReactMethod
  public abstract void removeDownload(String contentId, Promise promise);

  @ReactMethod
  public abstract void getOnlineActionToken(
    String purchaseToken,
    String croToken,
    String coId,
    String subscriberId,
    String contentId,
    Promise promise);

  @ReactMethod
  public abstract void getOfflineActionToken(String contentId, Promise promise);

  @ReactMethod
  public abstract void pauseDownload(String contentId, Promise promise);

  @ReactMethod
  public abstract void resumeDownload(String contentId, Promise promise);

  @ReactMethod
  public abstract void pauseAllDownloads(Promise promise);

  @ReactMethod
  public abstract void resumeAllDownloads(Promise promise);

  @ReactMethod
  public abstract void cancelAllDownloads(Promise promise);
}
