/*
 * Bridges the media3 DownloadManager obtained from DlmWrapper to subclasses. A manager listener
 * and a main-thread handler turn each download change into a DownloadState plus progress and
 * content length, and pass it to the abstract onDownloadStateChanged. While the manager has work,
 * a one-second polling loop keeps progress reported: checkIdle schedules message 0, and the
 * handler refreshes each downloading item and calls checkIdle again. onIdle cancels the loop.
 * Commands such as add, remove, pause, resume, stop reason and requirements go as intents to the
 * package's DownloadService, not to the manager directly.
 */
package com.telrorix.shield.downloads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.scheduler.Requirements;

import com.telrorix.shield.downloads.entity.DownloadState;
import com.telrorix.shield.downloads.manager.DlmWrapper;

abstract class BaseDownloadProvider implements DownloadProvider {

    private static final String logTag = "a";
    private final Handler handler;
    private final DownloadManager downloadManager;
    protected final Context context;
    /**
     * Starts true and is replaced on each requirements change reported by the manager; a not-met
     * mask of 0 means every requirement is met.
     */
    private boolean requirementsMet = true;

    BaseDownloadProvider(Context context) {
        // Keeps the application context so this provider does not hold on to a shorter-lived
        // context passed in by the caller.
        this.context = context.getApplicationContext();
        downloadManager = DlmWrapper.getInstance(context).getDownloadManager();
        // Runs on the main looper. Every message sent here uses what 0. It reports the progress of
        // each downloading item and then re-arms the poll through checkIdle.
        this.handler = new Handler(Looper.getMainLooper(), msg -> {
            for (Download download : downloadManager.getCurrentDownloads()) {
                if (download.state == Download.STATE_DOWNLOADING) {
                    updateDownloadState(download);
                }
            }

            checkIdle();
            return true;
        });
        downloadManager.addListener(new DownloadManager.Listener() {
            @Override
            public void onInitialized(DownloadManager downloadManager) {
                handleDownloadManagerInitialized(downloadManager);
            }

            @Override
            public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
                updateDownloadState(download);
                checkIdle();
            }

            @Override
            public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
                // A removed download is reported as NOT_DOWNLOADED with zero progress and its last
                // known content length.
                onDownloadStateChanged(download.request.id, DownloadState.NOT_DOWNLOADED,
                        Double.valueOf(0d),
                        download.contentLength,
                        null);
            }

            @Override
            public void onIdle(DownloadManager downloadManager) {
                // Cancelling the pending message ends the polling loop; nothing re-arms it until
                // the next download change.
                handler.removeMessages(0);
            }

            @Override
            public void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements, int notMetRequirements) {
                BaseDownloadProvider.this.requirementsMet = notMetRequirements == 0;
            }

            @Override
            public void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean waitingForRequirements) {
                // Only the first download that is not completed is examined before the loop
                // breaks. The check therefore runs at most once per event, and not at all if every
                // download is completed.
                for (Download download : downloadManager.getCurrentDownloads()) {
                    if (download.state == Download.STATE_COMPLETED) {
                        continue;
                    }

                    // Fires only when the manager is waiting, the requirements demand an unmetered
                    // network, and the unmetered bit is set in the not-met mask.
                    if (waitingForRequirements && downloadManager.getRequirements().isUnmeteredNetworkRequired()) {
                        int notMetRequirements = downloadManager.getNotMetRequirements();
                        if ((notMetRequirements & Requirements.NETWORK_UNMETERED) == Requirements.NETWORK_UNMETERED) {
                            onNetworkRequirementUnmet();
                        }
                    }
                    break;
                }
            }
        });
    }


    /**
     * Removing first keeps at most one pending poll, so several calls within a second do not stack
     * messages.
     */
    private void checkIdle() {
        handler.removeMessages(0);
        if (!downloadManager.isIdle()) {
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            Log.d(logTag, "There are no active downloads");
        }
    }

    protected abstract void handleDownloadManagerInitialized(DownloadManager downloadManager);

    abstract void onDownloadStateChanged(String assetId,
                                         DownloadState status,
                                         Double downloadProgress,
                                         long contentLength,
                                         Throwable error);

    abstract void onNetworkRequirementUnmet();

    void removeDownloadRequest(String assetId, Uri downloadUri) {
        // The final false sends the intent without starting the service in the foreground; the
        // same flag is used by the other send calls here.
        androidx.media3.exoplayer.offline.DownloadService.sendRemoveDownload(context, DownloadService.class, assetId, false);
    }

    boolean isRequirementsMet() {
        return requirementsMet;
    }

    void sendPauseAll() {
        androidx.media3.exoplayer.offline.DownloadService.sendPauseDownloads(context, DownloadService.class, false);
    }

    void sendResumeAll() {
        androidx.media3.exoplayer.offline.DownloadService.sendResumeDownloads(context, DownloadService.class, false);
    }

    /**
     * Starts the download service
     */
    void startDownloadService() {
        try {
            // Android throws IllegalStateException when a background start of a service is not
            // allowed, so the catch retries with a foreground start.
            androidx.media3.exoplayer.offline.DownloadService.start(context, DownloadService.class);
        } catch (IllegalStateException e) {
            // Fall back to starting the service in the foreground
            androidx.media3.exoplayer.offline.DownloadService.startForeground(context, DownloadService.class);
        }
    }

    /**
     * Sets the stop reason to zero to restart the asset
     *
     * @param assetId - The ID of the asset associated with this download
     */
    void clearStopReason(String assetId) {
        // With STOP_REASON_NONE the download may run again, subject to the current requirements
        // and the global pause state.
        androidx.media3.exoplayer.offline.DownloadService.sendSetStopReason(context, DownloadService.class, assetId,
                Download.STOP_REASON_NONE, false);
    }

    boolean isDownloadsPaused() {
        return this.downloadManager.getDownloadsPaused();
    }

    void applyNetworkRequirement(boolean requireUnmetered) {
        // For example, true yields a NETWORK_UNMETERED requirement, so downloads wait for an
        // unmetered connection; false only requires some network.
        Requirements requirements = new Requirements(requireUnmetered ? Requirements.NETWORK_UNMETERED : Requirements.NETWORK);
        androidx.media3.exoplayer.offline.DownloadService.sendSetRequirements(context, DownloadService.class, requirements, false);
    }

    void addDownloadRequest(String assetId, Uri downloadUri) {
        // Both the request id and its custom data carry the asset id, and the MIME type marks the
        // URI as a DASH manifest.
        DownloadRequest downloadRequest = new DownloadRequest.Builder(assetId, downloadUri)
                .setMimeType(MimeTypes.APPLICATION_MPD)
                .setData(assetId.getBytes()).build();
        androidx.media3.exoplayer.offline.DownloadService.sendAddDownload(context, DownloadService.class, downloadRequest, false);
    }

    /**
     * Pauses the given asset
     *
     * @param assetId - The ID of the asset associated with this download
     */
    void setStopReason(String assetId) {
        // In order to stop the restart of the download, set this reason
        androidx.media3.exoplayer.offline.DownloadService.sendSetStopReason(context, DownloadService.class, assetId,
                1, false);
    }

    private void updateDownloadState(Download download) {

        DownloadState downloadState;
        float progressPercent = download.getPercentDownloaded();
        Throwable iOException = null;
        // The percentage is 0 to 100 and is scaled to 0 to 1, so 42.5 becomes 0.425. A zero or
        // negative value, such as the library's unset marker, becomes 0.
        Double progress = Double.valueOf(progressPercent > 0f ? progressPercent / 100f : 0f);
        // Queued and stopped both map to PAUSED, and restarting maps to DOWNLOADING. Failed
        // downloads carry a bare IllegalStateException as the error. Any other state, such as
        // removing, reports NOT_DOWNLOADED.
        switch (download.state) {
            case Download.STATE_COMPLETED:
                downloadState = DownloadState.DOWNLOADED;
                break;
            case Download.STATE_FAILED:
                downloadState = DownloadState.ERROR;
                iOException = new IllegalStateException();
                break;
            case Download.STATE_RESTARTING:
            case Download.STATE_DOWNLOADING:
                downloadState = DownloadState.DOWNLOADING;
                break;
            case Download.STATE_QUEUED:
            case Download.STATE_STOPPED:
                downloadState = DownloadState.PAUSED;
                break;
            default:
                downloadState = DownloadState.NOT_DOWNLOADED;
        }
        onDownloadStateChanged(download.request.id, downloadState, progress, download.contentLength, iOException);
    }

}
