/*
 * Bridges JavaScript calls to a DownloadProvider that handles offline content downloads, licences
 * and tokens. Most methods forward their arguments, converting React maps to String maps, then
 * subscribe to the provider's reactive result. On success they resolve the Promise with null or a
 * JSON string, and on failure they reject it with an error code. startDownloadsNotifications keeps
 * two long-lived subscriptions that turn provider updates into events emitted to JavaScript, and
 * stopDownloadsNotifications disposes the download-update one. Per-call subscriptions are not
 * stored.
 */
package com.telrorix.shield;

import android.text.TextUtils;
import android.util.Log;

import com.telrorix.shield.downloads.DownloadProvider;
import com.telrorix.shield.downloads.DownloadProviderImpl;
import com.telrorix.shield.downloads.VideoQuality;
import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.DiceShieldError;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.telrorix.shield.drm.entity.ActionToken;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

public class RNDiceShieldModule extends NativeDiceShieldSpec {

  /**
   * Obtained once in the constructor and used by the bridge methods below.
   */
  private final DownloadProvider downloadProvider;
  /**
   * Non-null while download updates are being forwarded; the null check in
   * startDownloadsNotifications relies on this to avoid subscribing twice.
   */
  private Disposable downloadsObservable;

  private Disposable globalEventObservable;

  public RNDiceShieldModule(final ReactApplicationContext reactContext) {
    super(reactContext);

    downloadProvider = DownloadProviderImpl.getInstance(getReactApplicationContext());
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  @ReactMethod
  public void setup(final String token, final String deviceId, final String companyId, final String contentId,
                    @Nullable final ReadableMap extras) {
    downloadProvider.setup(token, deviceId, companyId, contentId, convertToHashMap(extras));
  }

  @Override
  @ReactMethod
  public void reset() {
    downloadProvider.reset();
  }

  @Override
  @ReactMethod
  public void setToken(@Nullable final String token) {
    // The lambda captures the token passed in this call, so when the provider invokes it the
    // tokenExpired event carries that token; a later setToken call passes a new callback carrying
    // its own value.
    downloadProvider.setToken(token, () -> emitTokenExpired(token));
  }

  @Override
  @ReactMethod
  public void setWiFiOnlyDownloads(final boolean isWiFi) {
    downloadProvider.setWiFiOnlyDownloads(isWiFi);
  }

  @Override
  @ReactMethod
  public void setHeaders(final ReadableMap headers) {
    downloadProvider.setHeaders(convertToHashMap(headers));
  }

  @Override
  @ReactMethod
  public void addHeaders(final ReadableMap headers) {
    downloadProvider.addHeaders(convertToHashMap(headers));
  }

  @Override
  @ReactMethod
  public void getDownload(final String contentId, final boolean includeTokens, final Promise promise) {
    // toJson serializes the asset so JavaScript receives a string rather than a map; failures go
    // through getErrorCode, so JavaScript sees the provider's code or "-1".
    downloadProvider.getDownload(contentId, includeTokens)
      .subscribe(assetData -> promise.resolve(assetData.toJson()),
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  @Override
  @ReactMethod
  public void getDownloads(final String downloadsState, final boolean includeToken, final Promise promise) {
    DownloadState state;
    // Matching ignores case by calling toUpperCase in the default locale; an unrecognised value,
    // such as "paused", falls to NOT_DOWNLOADED rather than rejecting the Promise.
    switch (downloadsState.toUpperCase()) {
      case "DOWNLOADED":
        state = DownloadState.DOWNLOADED;
        break;
      case "DOWNLOADING":
        state = DownloadState.DOWNLOADING;
        break;
      default:
        state = DownloadState.NOT_DOWNLOADED;
    }

    downloadProvider.getDownloads(state, includeToken)
      .subscribe(assetDataList -> {
          // Each asset becomes one JSON string, so JavaScript receives an array of strings to
          // parse one by one; an empty list resolves to an empty array.
          final WritableArray array = Arguments.createArray();
          for (AssetData item : assetDataList) {
            array.pushString(item.toJson());
          }
          promise.resolve(array);
        },
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  @Override
  @ReactMethod
  public void getAllDownloads(final boolean includeTokens, final Promise promise) {
    // Same conversion as getDownloads, but with no state filter.
    downloadProvider.getAllDownloads(includeTokens)
      .subscribe(assetDataList -> {
          final WritableArray array = Arguments.createArray();
          for (AssetData item : assetDataList) {
            array.pushString(item.toJson());
          }
          promise.resolve(array);
        },
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  @Override
  @ReactMethod
  public void startDownloadsNotifications() {
    // The null guards make repeated start calls harmless: a second call finds both fields set and
    // subscribes nothing new.
    if (downloadsObservable == null) {
      downloadsObservable = downloadProvider.getDownloadsObservable()
        .subscribe(downloadUpdateInfo -> {
          emitDownloadUpdate(downloadUpdateInfo.toJson());
        });
    }

    if(globalEventObservable == null) {
      globalEventObservable = downloadProvider.getGlobalEventObservable()
        .subscribe(globalEvent -> {
          // Only the "-117" global event is forwarded, as a paused download
          if("-117".equals(globalEvent)) {
            emitDownloadPaused(globalEvent);
          }
        });
    }
  }

  @Override
  @ReactMethod
  public void stopDownloadsNotifications() {
    // Only the download-update subscription is disposed and cleared here; globalEventObservable
    // keeps its value, so a later start call resubscribes download updates only.
    if (downloadsObservable != null) {
      downloadsObservable.dispose();
    }

    downloadsObservable = null;
  }

  @Override
  @ReactMethod
  public void addDownload(
    final String title,
    final String contentId,
    final String quality,
    final String language,
    final String subtitleUrl,
    final String thumbnailUrl,
    final ReadableMap extras,
    final String oneTimeUseDate,
    final String useOnceTimeWindowInHours,
    final String useOnceTimeWindowInMinutes,
    final String playDuration,
    final Boolean useOptimizedThumbnail,
    final Promise promise
  ) {
    // The conversion happens before the try, so a malformed extras map is logged and shortened
    // inside convertToHashMap and never reaches the catch below.
    final HashMap<String, String> extrasMap = convertToHashMap(extras);
    try {
      // VideoQuality.valueOf is case-sensitive and throws IllegalArgumentException for a name with
      // no matching constant. That exception is raised while the arguments are being built, before
      // any subscription exists, so it is caught synchronously rather than by the reactive error
      // handler.
      downloadProvider.addDownload(
        title,
        VideoQuality.valueOf(quality),
        new Locale(language),
        subtitleUrl,
        contentId,
        thumbnailUrl,
        extrasMap,
        oneTimeUseDate,
        useOnceTimeWindowInHours,
        useOnceTimeWindowInMinutes,
        playDuration,
        useOptimizedThumbnail
      )
        .subscribe(ok -> promise.resolve(null),
          throwable -> promise.reject(getErrorCode(throwable), throwable)
        );
    } catch (IllegalArgumentException e) {
      // This rejection is not routed through getErrorCode, so it carries no DiceShieldError code,
      // unlike failures from the provider's stream.
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void updateWatchProgress(final String contentId, final double progress, final Promise promise) {
    downloadProvider.updateWatchProgress(contentId, progress)
      .subscribe(ok -> promise.resolve(null),
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  @Override
  @ReactMethod
  public void updateExtraData(final String contentId, @Nullable final String extraData, final Promise promise) {
    downloadProvider.updateExtraData(contentId, extraData)
      .subscribe(ok -> promise.resolve(null),
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  @Override
  @ReactMethod
  public void renewLicense(final String contentId, final Promise promise) {
    downloadProvider.renewLicense(contentId)
      .subscribe(ok -> promise.resolve(null),
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  @Override
  @ReactMethod
  public void refreshExpiryDate(final String contentId, final Promise promise) {
    downloadProvider.refreshExpiryDate(contentId)
      .subscribe(ok -> promise.resolve(null),
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  @Override
  @ReactMethod
  public void removeDownload(final String contentId, final Promise promise) {
    downloadProvider.removeDownload(contentId)
      .subscribe(ok -> promise.resolve(null),
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  @Override
  @ReactMethod
  public void getOnlineActionToken(final String purchaseToken, final String croToken, final String coId,
                                   final String subscriberId, final String contentId, final Promise promise) {
    // TextUtils.isEmpty treats null and "" alike, so any missing or blank argument rejects the
    // Promise. Otherwise the token is built here from the five inputs, without calling the
    // provider.
    if (TextUtils.isEmpty(purchaseToken) || TextUtils.isEmpty(croToken) || TextUtils.isEmpty(coId)
      || TextUtils.isEmpty(subscriberId) || TextUtils.isEmpty(contentId)) {
      promise.reject(new Throwable("Parameters cannot be empty"));
    } else {
      promise.resolve(new ActionToken(purchaseToken, croToken, coId, subscriberId, contentId).toJson());
    }
  }

  @Override
  @ReactMethod
  public void getOfflineActionToken(final String contentId, final Promise promise) {
    // Unlike getOnlineActionToken, this token comes from the provider and can fail for a given
    // content ID; it is serialized with toJson before resolving.
    downloadProvider.getOfflineActionToken(contentId)
      .subscribe(token -> promise.resolve(token.toJson()),
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  @Override
  @ReactMethod
  public void pauseDownload(final String contentId, final Promise promise) {
    downloadProvider.pauseDownload(contentId)
      .subscribe(ok -> promise.resolve(null),
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  @Override
  @ReactMethod
  public void resumeDownload(final String contentId, final Promise promise) {
    downloadProvider.resumeDownload(contentId)
      .subscribe(ok -> promise.resolve(null),
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  @Override
  @ReactMethod
  public void pauseAllDownloads(final Promise promise) {
    downloadProvider.pauseAllDownloads()
      .subscribe(ok -> promise.resolve(null),
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  @Override
  @ReactMethod
  public void resumeAllDownloads(final Promise promise) {
    downloadProvider.resumeAllDownloads()
      .subscribe(ok -> promise.resolve(null),
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  @Override
  @ReactMethod
  public void cancelAllDownloads(final Promise promise) {
    downloadProvider.cancelAllDownloads()
      .subscribe(ok -> promise.resolve(null),
        throwable -> promise.reject(getErrorCode(throwable), throwable)
      );
  }

  private static Map<String, String> convertToMap(ReadableMap map) {
    return convertToHashMap(map);
  }

  /**
   * Each value is flattened with toString, so numbers, booleans and nested maps arrive as their
   * string forms. For example, a JavaScript number 5 comes out of toHashMap as a Double and
   * becomes "5.0". A null input yields an empty map.
   */
  private static HashMap<String, String> convertToHashMap(ReadableMap map) {
    final HashMap<String, String> out = new HashMap<>();
    if (map != null) {
      try {
        Map<String, Object> source = map.toHashMap();
        for (Map.Entry<String, Object> e : source.entrySet()) {
          out.put(e.getKey(), e.getValue().toString());
        }
      } catch (Exception ex) {
        Log.e(RNDiceShieldModule.class.getName(), ex.getMessage(), ex);
      }
    }
    return out;
  }

  private static String getErrorCode(final Throwable throwable) {
    // A DiceShieldError reports its own code, while any other throwable, such as a timeout, yields
    // "-1", so JavaScript can tell provider errors from the rest.
    if (throwable instanceof DiceShieldError) {
      return ((DiceShieldError) throwable).getCode();
    }

    return Integer.toString(-1);
  }
}
