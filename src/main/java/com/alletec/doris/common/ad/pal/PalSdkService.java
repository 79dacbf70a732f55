package com.alletec.doris.common.ad.pal;

import android.content.Context;
import android.view.MotionEvent;

import io.reactivex.rxjava3.core.Observable;

/**
 * Interface for PAL SDK service.
 */
public interface PalSdkService {
  /**
   * Starts the PAL Sdk service.
   */
  void start();

  /**
   * Generates a nonce for ad request.
   *
   * @param data the data used to build the nonce request.
   * @return An Observable that emits the generated nonce as a String.
   */
  Observable<String> generateNonceForAdRequest(PalSdkData data);

  /**
   * Called to signal the start of playback for ads.
   */
  void onPlaybackStart();

  /**
   * Called to signal the end of playback, including ads.
   */
  void onPlaybackEnd();

  /**
   * Called to signal that an ad is being clicked.
   */
  void onAdClick();

  /**
   * Called to signal that the video view is being touched.
   *
   * @param event the MotionEvent that represents the touch event.
   */
  void onVideoViewTouch(MotionEvent event);

  /**
   * Releases any resources associated with the PAL SDK service.
   */
  void release();

  /**
   * Provider interface for accessing the PAL SDK service.
   */
  interface Provider {
    PalSdkService getPalSdkService();
  }

  /**
   * Creates one service at construction and returns that same instance on every call, so callers
   * share its nonce thread and state.
   */
  class MobileProvider implements Provider {

    private final PalSdkService instance;

    public MobileProvider(Context context) {
      // The implementation starts its own handler thread here, so release must be called when the
      // provider is no longer needed.
      this.instance = new PalSdkServiceImpl(context);
    }

    @Override
    public PalSdkService getPalSdkService() {
      return instance;
    }
  }
}
