package com.alletec.doris.sdk.playback;

import android.annotation.SuppressLint;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * This interface is representing an authentication mechanism to manage and provide OAuth2 tokens.
 * <br/><br/>
 * Implementors of this interface should also make available access to both current access and
 * refresh tokens.
 * <br/><br/>
 * This interface also provides a way to obtain a new access token using a refresh token.
 */

public interface AuthManager {

  /**
   * Wraps the callback in a single-value stream: one token then completion, or an error if the
   * token is null. A callback that arrives after disposal is dropped.
   */
  default Observable<String> getAuthTokenObservable() {
    return Observable.create(new ObservableOnSubscribe<String>() {
      @SuppressLint("CheckResult")
      @Override
      public void subscribe(ObservableEmitter<String> emitter) {
        // The stream emits only after the callback fires; if the implementation never calls back,
        // the stream never terminates.
        getAuthToken(
            authToken -> {
              if (!emitter.isDisposed()) {
                if (authToken == null) {
                  emitter.onError(new IllegalStateException("Auth token is null"));
                } else {
                  emitter.onNext(authToken);
                  emitter.onComplete();
                }
              }
            });
      }
    });
  }

  /**
   * Same contract as getAuthTokenObservable, for the refresh token.
   */
  default Observable<String> getRefreshTokenObservable() {
    return Observable.create(new ObservableOnSubscribe<String>() {
      @SuppressLint("CheckResult")
      @Override
      public void subscribe(ObservableEmitter<String> emitter) {
        getRefreshToken(
            refreshToken -> {
              if (!emitter.isDisposed()) {
                if (refreshToken == null) {
                  emitter.onError(new IllegalStateException("Refresh token is null"));
                } else {
                  emitter.onNext(refreshToken);
                  emitter.onComplete();
                }
              }
            });
      }
    });
  }

  /**
   * Emits the new access token once, or an error if the refresh yields null.
   */
  default Observable<String> refreshAuthTokenObservable(String refreshToken) {
    return Observable.create(new ObservableOnSubscribe<String>() {
      @SuppressLint("CheckResult")
      @Override
      public void subscribe(ObservableEmitter<String> emitter) {
        refreshAuthToken(refreshToken, authToken -> {
          if (!emitter.isDisposed()) {
            if (authToken == null) {
              emitter.onError(new IllegalStateException("Auth token is null"));
            } else {
              emitter.onNext(authToken);
              emitter.onComplete();
            }
          }
        });
      }
    });
  }

  /**
   * Asks for both tokens and pairs them as (auth, refresh); if either one fails, the whole stream
   * errors.
   */
  default Observable<Pair<String, String>> getAuthAndRefreshToken() {
    return Observable.zip(
        getAuthTokenObservable(),
        getRefreshTokenObservable(),
        Pair::new);
  }


  /**
   * The callback receives null when no token can be obtained.
   */
  void getAuthToken(@NonNull AuthTokenCallback authTokenCallback);

  void getRefreshToken(@NonNull RefreshTokenCallback refreshTokenCallback);

  /**
   * This method is expected to make a request to refresh an authorization token with a given
   * <code>refreshToken</code>.
   *
   * @param refreshToken a valid refresh token.
   * @param authTokenCallback a callback that will be notified with the resulting access token.
   */
  void refreshAuthToken(@NonNull String refreshToken,
      @NonNull AuthTokenCallback authTokenCallback);

  interface AuthTokenCallback {

    /**
     * Notifies the resulting token of an auth token request.
     * <br/><br/>
     * The resulting token can then be used to make requests against a valid resource server.
     *
     * @param token the resulting auth token or <code>null</code> if a token can't be obtained.
     */
    void onResult(@Nullable String token);
  }

  interface RefreshTokenCallback {

    /**
     * Notifies the resulting token of an refresh token request.
     * <br/><br/>
     * The resulting token can then be used to refresh an OAuth Token against an authentication
     * server.
     *
     * @param token the resulting refresh token or <code>null</code> if a token can't be obtained.
     */
    void onResult(@Nullable String token);
  }
}
