/*
 * Adapts DownloadHelper's prepare callbacks to an RxJava emitter. A prepare error becomes onError.
 * Success emits the wrapper given at construction, not the raw helper, and then completes the
 * stream.
 */
package com.telrorix.shield.downloads;

import androidx.media3.exoplayer.offline.DownloadHelper;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.IOException;

class PrepareEmitCallbackAlt implements DownloadHelper.Callback {

    final DownloadProviderImpl provider;
    final ObservableEmitter<DownloadHelperWrapper> emitter;
    final DownloadHelperWrapper helper;

    PrepareEmitCallbackAlt(DownloadProviderImpl downloadProvider,
                           ObservableEmitter<DownloadHelperWrapper> emitter,
                           DownloadHelperWrapper downloadHelper) {
        this.provider = downloadProvider;
        this.emitter = emitter;
        this.helper = downloadHelper;
    }

    @Override
    public void onPrepareError(DownloadHelper downloadHelper, IOException error) {
        emitter.onError(error);
    }

    @Override
    public void onPrepared(DownloadHelper downloadHelper, boolean tracksInfoAvailable) {
        // tracksInfoAvailable is ignored, and the emitter completes right after its single value.
        emitter.onNext(helper);
        emitter.onComplete();
    }
}
