package com.telrorix.shield.downloads;

import android.app.Notification;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;
import androidx.media3.exoplayer.scheduler.Scheduler;

import com.telrorix.shield.downloads.manager.DlmWrapper;

import java.util.List;

/**
 * The service that runs the shared DownloadManager of DlmWrapper, in the foreground with a
 * progress notification while downloads run.
 */
@UnstableApi
public class DownloadService extends androidx.media3.exoplayer.offline.DownloadService {

    private static final String CHANNEL_ID = "download_channel";
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    private DownloadNotificationHelper notificationHelper;

    public DownloadService() {
        // Foreground notifications use id 1 on download_channel, named by app_name; 0 gives the
        // channel no description.
        super(FOREGROUND_NOTIFICATION_ID, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, CHANNEL_ID,
                R.string.app_name, 0);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        // The manager comes from DlmWrapper, so the service and the rest of the app work on the
        // same downloads.
        return DlmWrapper.getInstance(this).getDownloadManager();
    }

    @Override
    protected Scheduler getScheduler() {
        // Without a scheduler, downloads waiting for their requirements go on when the service
        // runs again.
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        // Made once, then reused for every progress update.
        if (notificationHelper == null) {
            notificationHelper = new DownloadNotificationHelper(this, CHANNEL_ID);
        }
        // No tap action and no custom message: the content intent and the message are both null.
        return notificationHelper.buildProgressNotification(this, android.R.drawable.stat_sys_download, null, null,
                downloads, notMetRequirements);
    }
}
