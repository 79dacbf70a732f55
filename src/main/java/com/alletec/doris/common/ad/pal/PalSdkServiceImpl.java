/*
 * Wraps the PAL NonceLoader and NonceManager behind PalSdkService and runs each SDK call through a
 * handler on one dedicated HandlerThread, so the loader and the current manager change in posting
 * order. start() must run before generateNonceForAdRequest, whose success stores the manager that
 * the playback, click and touch methods then report to. onPlaybackEnd and each new nonce request
 * clear that manager, so events outside a loaded session are silently dropped. release() discards
 * pending work and stops the thread.
 */
package com.alletec.doris.common.ad.pal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.MotionEvent;

import com.google.ads.interactivemedia.pal.ConsentSettings;
import com.google.ads.interactivemedia.pal.NonceLoader;
import com.google.ads.interactivemedia.pal.NonceManager;
import com.google.ads.interactivemedia.pal.NonceRequest;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashSet;

public class PalSdkServiceImpl implements PalSdkService {

  private static final String TAG = PalSdkServiceImpl.class.getSimpleName();

  private NonceLoader nonceLoader;
  private ConsentSettings consentSettings;
  private NonceManager nonceManager = null;

  private final Context context;
  private final HandlerThread nonceThread;
  private final Handler handler;

  public PalSdkServiceImpl(Context context) {
    this.context = context;

    // The thread is started once here and lives until release(); the handler built on its looper
    // is the only path work takes to it.
    nonceThread = new HandlerThread("PAL-NONCE-THREAD");
    nonceThread.start();

    handler = new Handler(nonceThread.getLooper());
  }

  @Override
  public void start() {
    if (nonceLoader != null) {
      nonceLoader.release();
    }

    // Loader creation is posted rather than done inline so it runs on the nonce thread, ahead of
    // any nonce request posted afterwards.
    handler.post(() -> {
      Log.d(TAG, "Start PAL service");

      consentSettings = ConsentSettings.builder().build();
      nonceLoader = new NonceLoader(this.context, consentSettings);
    });
  }

  @Override
  public Observable<String> generateNonceForAdRequest(PalSdkData data) {
    // Nothing is posted until subscription, and each subscriber triggers its own nonce load.
    return Observable.create(emitter -> {
      handler.post(() -> {
        // Cleared first so events reported while the new manager loads are dropped rather than
        // sent to the previous session.
        nonceManager = null;

        if (nonceLoader == null) {
          var error = new IllegalStateException("PAL Sdk service is not started.");
          Log.e(TAG, "Generate PAL nonce fail", error);
          emitter.onError(error);
          return;
        }

        var sf = new HashSet<Integer>();
        // A null or an empty array both give size zero and take the default branch; duplicates
        // collapse in the set, so {2, 2, 7} sends {2, 7}.
        var sfSize = data.supportedApiFrameworks == null ? 0 : data.supportedApiFrameworks.length;
        if (sfSize > 0) {
          for (var i = 0; i < sfSize; i++) {
            sf.add(data.supportedApiFrameworks[i]);
          }
        } else {
          // Default API framework when none is given
          sf.add(2);
        }

        var builder = NonceRequest.builder()
                .descriptionURL(data.descriptionUrl)
                .iconsSupported(data.iconsSupported)
                .omidPartnerName(data.omidPartnerName)
                .omidPartnerVersion(data.omidPartnerVersion)
                .playerType(data.playerType)
                .playerVersion(data.playerVersion)
                .ppid(data.ppid)
                .sessionId(data.sessionId)
                .supportedApiFrameworks(sf)
                .willAdAutoPlay(data.willAdAutoPlay)
                .willAdPlayMuted(data.willAdPlayMuted)
                .continuousPlayback(data.continuousPlayback);

        // Both dimensions must be positive; for example, 1280 by 0 sends neither.
        if (data.videoPlayerHeight > 0 && data.videoPlayerWidth > 0) {
          builder.videoPlayerHeight(data.videoPlayerHeight)
                  .videoPlayerWidth(data.videoPlayerWidth);
        }

        if (data.nonceLengthLimit > 0) {
          builder.nonceLengthLimit(data.nonceLengthLimit);
        }
        var nonceRequest = builder.build();
        var nonceManagerTask = nonceLoader.loadNonceManager(nonceRequest);

        // Success emits one nonce and completes, while the failure listener emits an error
        // instead.
        nonceManagerTask.addOnSuccessListener(nm -> {
          this.nonceManager = nm;
          var nonce = this.nonceManager.getNonce();
          Log.d(TAG, "Generate PAL nonce, success");
          emitter.onNext(nonce);
          emitter.onComplete();
        });

        nonceManagerTask.addOnFailureListener(error -> {
          Log.e(TAG, "Generate PAL nonce fail", error);
          emitter.onError(error);
        });
      });
    });
  }

  @Override
  public void onPlaybackStart() {
    handler.post(() -> {
      if (nonceManager != null) {
        nonceManager.sendPlaybackStart();
        Log.d(TAG, "Send playback start event");
      }
    });
  }

  @Override
  public void onPlaybackEnd() {
    handler.post(() -> {
      if (nonceManager != null) {
        nonceManager.sendPlaybackEnd();
        // Cleared so later click or touch events are dropped until a new nonce is generated.
        nonceManager = null;
        Log.d(TAG, "Send playback end event");
      }
    });
  }

  @Override
  public void onAdClick() {
    handler.post(() -> {
      if (nonceManager != null) {
        nonceManager.sendAdClick();
        Log.d(TAG, "Send ad click event");
      }
    });
  }

  @Override
  public void onVideoViewTouch(MotionEvent event) {
    handler.post(() -> {
      if (nonceManager != null) {
        nonceManager.sendAdTouch(event);
        Log.d(TAG, "Send video view touch event");
      }
    });
  }

  @Override
  public void release() {
    // Drops queued posts before quitting, so pending work is discarded rather than run.
    handler.removeCallbacksAndMessages(null);

    nonceThread.quitSafely();
    this.nonceManager = null;

    if (nonceLoader != null) {
      nonceLoader.release();
      nonceLoader = null;
    }
  }
}
