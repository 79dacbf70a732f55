/*
 * Keeps one shared handler that must be given an activity through init before any request, because
 * the API calls, toasts and snackbars all go through it. For each request, a new GetSeasonDataCall
 * sends one player API call per episode in the window and collects the successes into an
 * EpisodePlaylist. It hands the sorted playlist to the callback once the loaded count matches the
 * number of calls still expected. Each run stores the next window's start index and season in the
 * handler's fields. The remote media callback reads those fields when the last queue item
 * finishes, and after the user taps OK it loads the next window through AutoQueueLoadedCallback.
 * Only getVideoModelForChromecast sets showMediaItem, so it must run before the auto-queue path.
 */
package com.drabelix.hidive.detail.utils;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.media.MediaQueue;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.material.snackbar.Snackbar;
import com.drabelix.androidcore.chromecast.ChromecastMediaHandler;
import com.drabelix.hidive.R;
import com.drabelix.hidive.detail.model.EpisodePlaylist;
import com.drabelix.hidive.global.api.ApiResponseListener;
import com.drabelix.hidive.global.api.SmartApiError;
import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartSeason;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.util.ChromecastMapper;
import com.drabelix.hidive.global.util.persistence.SentaiSessionPersistence;
import com.drabelix.hidive.videoplayer.mapper.VideoModelMapper;
import com.drabelix.hidive.videoplayer.model.VideoSmartModel;
import com.drabelix.sentaiapi.data.session.SentaiSession;
import com.drabelix.sentaiapi.data.video.GetVideosRequest;
import com.drabelix.sentaiapi.data.video.GetVideosResponse;

/**
 * Builds Chromecast queues for a show's watching season (or a chosen episode's season): a window
 * of up to five episodes from a starting index, fetched one request each, then handed to a
 * QueueLoadedCallback. When a queue finishes, it offers the next window of the same season.
 */
public class ChromecastQueueHandler {

    /**
     * One instance is reused for every auto-queued window; it carries the last active subtitle
     * track name from the finished queue to the next one.
     */
    private AutoQueueLoadedCallback autoQueueLoadedCallback = new AutoQueueLoadedCallback();
    private static ChromecastQueueHandler chromecastQueueHandler;
    /**
     * Offsets relative to the start index: 0 prior means no episode before the start is queued,
     * and 4 next means indices start through start+4 inclusive.
     */
    private static final int QUEUE_SIZE_LIMIT_PRIOR = 0;
    private static final int QUEUE_SIZE_LIMIT_NEXT = 4;
    /**
     * Zero-based index into the season's episode list where the next auto-queued window begins;
     * each run sets it to the index just past its own window.
     */
    private int autoQueueStartingEpisodeIndex;
    private int autoQueueSeasonNumber;
    /**
     * Passed to the mapper when auto-queued items are built, so the next window keeps the chosen
     * audio entry.
     */
    private int selectedAudioIndex;
    private BaseActivity baseActivity;
    private ShowSmartMediaItem showMediaItem;


    /**
     * Created on the first call, and every later call returns the same instance, so all field
     * state is shared by every caller.
     */
    public static ChromecastQueueHandler getInstance() {
        if (chromecastQueueHandler == null) {
            chromecastQueueHandler = new ChromecastQueueHandler();
        }
        return chromecastQueueHandler;
    }

    public void init(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }


    /**
     * Builds a new persistence object on each call, so the session is read again for every URL
     * that gets headers.
     */
    private SentaiSession getSentaiSesson() {

        SentaiSessionPersistence sessionPersistence = new SentaiSessionPersistence();
        return sessionPersistence.getSentaiSession();
    }

    /**
     * Continues with the stored show and next start index; the int overload of run takes its
     * season from autoQueueSeasonNumber rather than from the show.
     */
    private void getVideoModelForChromecastAutoQueue(QueueLoadedCallback queueLoadedCallback) {

        GetSeasonDataCall getSeasonDataCall = new GetSeasonDataCall();
        getSeasonDataCall.run(queueLoadedCallback, showMediaItem, autoQueueStartingEpisodeIndex);
    }

    /**
     * Stores the show so the remote media callback and the auto-queue can look up its seasons
     * later; a null episode makes run pick the show's watching season instead.
     */
    public void getVideoModelForChromecast(QueueLoadedCallback queueLoadedCallback, ShowSmartMediaItem showMediaItem, EpisodeSmartMediaItem episodeSmartMediaItem) {

        this.showMediaItem = showMediaItem;
        GetSeasonDataCall getSeasonDataCall = new GetSeasonDataCall();
        getSeasonDataCall.run(queueLoadedCallback, showMediaItem, episodeSmartMediaItem);
    }

    /**
     * A null or empty ads URL is returned unchanged; any other value gets the session headers
     * added to its URI.
     */
    private String sessionHeaderToAdsUrl(String adsUrl) {

        if (TextUtils.isEmpty(adsUrl)) {
            return adsUrl;
        }
        return ChromecastMapper.addHeadersToUri(getSentaiSesson(), Uri.parse(adsUrl)).toString();
    }

    public void setSelectedAudioIndex(int selectedAudioIndex) {
        this.selectedAudioIndex = selectedAudioIndex;
    }

    /**
     * Holds the state of one request, so a fresh instance per request keeps its call count and
     * playlist apart from any other request.
     */
    private class GetSeasonDataCall {
        private int seasonNumber;
        private QueueLoadedCallback queueLoadedCallback;
        private EpisodePlaylist episodePlaylist = new EpisodePlaylist();
        private SmartMediaItem fallbackItem;
        /**
         * Number of responses still expected: raised once per request sent and lowered on each
         * unhandled failure; showResult completes when the playlist size equals it.
         */
        private int calls = 0;

        /**
         * For example, start index 2 queues indices 2 to 6, so the next window starts at 2 + 4 + 1
         * = 7.
         */
        private void setAutoQueueStartingEpisodeIndex(int startingEpisodeIndex) {

            ChromecastQueueHandler.this.autoQueueStartingEpisodeIndex = startingEpisodeIndex + QUEUE_SIZE_LIMIT_NEXT + 1;
            ChromecastQueueHandler.this.autoQueueSeasonNumber = seasonNumber;
        }

        /**
         * Completes only when every expected response has arrived: with 5 requests and one
         * unhandled failure, calls drops to 4 and the fourth success triggers it. The sort is
         * needed because responses can arrive in any order.
         */
        private void showResult(@Nullable Integer startingPosition) {
            if (episodePlaylist.getEpisodeList().size() == calls) {
                episodePlaylist.sortByEpisodeNumber();
                queueLoadedCallback.startChromecastVideo(fallbackItem, episodePlaylist, startingPosition);
            }
        }

        /**
         * The listener sends the episode's title id and video key; callPlayer dispatches it, and
         * the result arrives through the overrides below.
         */
        private void getEpisodeData(int titleId, final EpisodeSmartMediaItem episodeItem, @Nullable final Integer startingPosition) {

            ApiResponseListener<GetVideosRequest, GetVideosResponse> apiResponseListener = new ApiResponseListener<GetVideosRequest, GetVideosResponse>(baseActivity) {
                @Override
                public GetVideosRequest getRequestData() {
                    GetVideosRequest getVideosRequest = new GetVideosRequest();
                    getVideosRequest.setTitleId(titleId);
                    getVideosRequest.setVideoKey(episodeItem.getVideoKey());
                    return getVideosRequest;
                }

                @Override
                public void onApiCallError(SmartApiError error) {

                    // The base class may handle the error itself; the count is only adjusted when
                    // it did not.
                    super.onApiCallError(error);
                    if (!isErrorHandled()) {
                        // Lowering the expected count lets the outstanding successes still
                        // complete the queue without this episode.
                        calls--;
                        // If some episodes are already loaded, the queue is completed with them
                        // when possible. If none loaded and this was the last outstanding call,
                        // the error is reported. Otherwise the handler waits for the remaining
                        // responses.
                        if (episodePlaylist.getEpisodeList().size() > 0) {
                            showResult(startingPosition);
                        } else if (calls == 0) {
                            queueLoadedCallback.onError(error);
                        }
                    }
                }

                @Override
                public void onApiCallSuccess(GetVideosResponse getVideosResponse) {

                    // The model combines the episode's data with the response's video URLs (as
                    // audios), VTT subtitle URLs and bumper URL, which becomes the ads URL with
                    // session headers.
                    VideoSmartModel videoSmartModel = VideoModelMapper.fromEpisode(episodeItem);
                    videoSmartModel.setAudios(VideoModelMapper.fromVideoUrls(getVideosResponse.getData().getVideoUrls()));
                    videoSmartModel.setSubtitles(VideoModelMapper.fromCaptionsVtt(baseActivity, getVideosResponse.getData().getVttUrls()));
                    videoSmartModel.setAdsUrl(sessionHeaderToAdsUrl(getVideosResponse.getData().getBumperUrls()));

                    // The cast stream URL comes from the first audio entry, with session headers
                    // added.
                    Uri streamUri = Uri.parse(videoSmartModel.getAudios().get(0).getUrl());
                    streamUri = ChromecastMapper.addHeadersToUri(getSentaiSesson(), streamUri);
                    String url = streamUri.toString();
                    // Keyed by the rounded episode number, and later sorted by it.
                    episodePlaylist.add(Math.round(episodeItem.getEpisodeNumber()), videoSmartModel, episodeItem, url);

                    showResult(startingPosition);
                }
            };
            baseActivity.getNewSmartApi().callPlayer(apiResponseListener);
        }

        /**
         * The window starts at episode number minus one: episode 3 gives index 2, so indices 2 to
         * 6 are requested. The chosen episode's progress is copied onto its season item so
         * playback resumes there.
         */
        private void runEpisode(ShowSmartMediaItem showSmartMediaItem, EpisodeSmartMediaItem episodeSmartMediaItem) {

            fallbackItem = episodeSmartMediaItem;
            SmartSeason seasonItem = showSmartMediaItem.getSeasons().getByNumber(seasonNumber);
            // The int cast truncates a fractional episode number, for example 3.5 becomes 3,
            // giving index 2.
            int startingEpisodeIndex = (int) episodeSmartMediaItem.getEpisodeNumber() - 1;
            int index = 0;
            Integer startingPosition = 0;

            for (EpisodeSmartMediaItem item : seasonItem.getEpisodes().getList()) {
                if (index >= startingEpisodeIndex + QUEUE_SIZE_LIMIT_PRIOR && index <= startingEpisodeIndex + QUEUE_SIZE_LIMIT_NEXT) {
                    calls++;
                    if (startingEpisodeIndex == index) {
                        // This changes the item held in the show's season list, not a copy made
                        // here.
                        item.setProgressInSeconds(episodeSmartMediaItem.getProgressInSeconds());
                    }
                    getEpisodeData(item.getTitleId(), item, startingPosition);
                }
                index++;
            }
            setAutoQueueStartingEpisodeIndex(startingEpisodeIndex);
            // With no episode in the window, showResult sees size 0 equal to calls 0 and completes
            // at once with an empty playlist.
            if (calls == 0) {
                showResult(startingPosition);
            }
        }


        /**
         * Starts at the show's watching episode; that episode gets the saved watching progress
         * only when this season is the watching season.
         */
        private void runSeason(ShowSmartMediaItem showSmartMediaItem) {

            fallbackItem = showSmartMediaItem;
            SmartSeason seasonItem = showSmartMediaItem.getSeasons().getByNumber(seasonNumber);
            boolean isWatchingSeason = seasonNumber == showSmartMediaItem.getWatchingSeasonNumber();
            int startingEpisodeIndex = (int) showSmartMediaItem.getWatchingEpisodeNumber() - 1;
            int index = 0;
            for (EpisodeSmartMediaItem episodeItem : seasonItem.getEpisodes().getList()) {
                if (index >= startingEpisodeIndex && index <= startingEpisodeIndex + QUEUE_SIZE_LIMIT_NEXT) {
                    calls++;
                    if (isWatchingSeason && episodeItem.getEpisodeNumber() == showSmartMediaItem.getWatchingEpisodeNumber()) {
                        episodeItem.setProgressInSeconds(showSmartMediaItem.getWatchingEpisodeProgress());
                    }

                    // A null starting position is passed through to the callback;
                    // AutoQueueLoadedCallback treats null as 0.
                    getEpisodeData(episodeItem.getTitleId(), episodeItem, null);
                }
                index++;
            }
            setAutoQueueStartingEpisodeIndex(startingEpisodeIndex);
            if (calls == 0) {
                showResult(null);
            }
        }

        public void run(QueueLoadedCallback queueLoadedCallback, ShowSmartMediaItem showSmartMediaItem, EpisodeSmartMediaItem episodeSmartMediaItem) {

            this.queueLoadedCallback = queueLoadedCallback;
            // seasonNumber must be set before dispatching, because runEpisode and runSeason both
            // look up the season by it.
            seasonNumber = episodeSmartMediaItem != null ? episodeSmartMediaItem.getSeasonNumber() : showSmartMediaItem.getWatchingSeasonNumber();
            if (episodeSmartMediaItem != null) {
                runEpisode(showSmartMediaItem, episodeSmartMediaItem);
            } else {
                runSeason(showSmartMediaItem);
            }
        }


        /**
         * Used for auto-queueing. fallbackItem becomes the episode at the start index, and stays
         * null when the season has no episode at that index.
         */
        public void run(QueueLoadedCallback queueLoadedCallback, ShowSmartMediaItem showSmartMediaItem, int startingEpisodeIndex) {

            this.queueLoadedCallback = queueLoadedCallback;
            seasonNumber = autoQueueSeasonNumber;
            SmartSeason seasonItem = showSmartMediaItem.getSeasons().getByNumber(seasonNumber);
            int index = 0;
            Integer startingPosition = 0;
            for (EpisodeSmartMediaItem episodeItem : seasonItem.getEpisodes().getList()) {
                // With 0 prior episodes, this bound matches the one in runEpisode; the float casts
                // do not change which indices qualify.
                if (index >= (float) startingEpisodeIndex - QUEUE_SIZE_LIMIT_PRIOR && index <= (float) startingEpisodeIndex + QUEUE_SIZE_LIMIT_NEXT) {
                    calls++;
                    getEpisodeData(episodeItem.getTitleId(), episodeItem, startingPosition);
                }
                if (index == startingEpisodeIndex) {
                    fallbackItem = episodeItem;
                }
                index++;
            }
            setAutoQueueStartingEpisodeIndex(startingEpisodeIndex);
            if (calls == 0) {
                showResult(startingPosition);
            }
        }
    }

    /**
     * Success does nothing. Any other code is logged, shown in a toast and ends by releasing the
     * current media queue.
     */
    public PendingResult.StatusListener createPendingResultStatusListener() {

        return new PendingResult.StatusListener() {
            @Override
            public void onComplete(Status status) {
                if (status.getStatusCode() != CastStatusCodes.SUCCESS) {
                    Log.e(ChromecastMediaHandler.class.getName(), "PendingResult.StatusListener onComplete");
                    Log.e(ChromecastMediaHandler.class.getName(), "Status resolution = " + status.getResolution());
                    Log.e(ChromecastMediaHandler.class.getName(), "Status code = " + status.getStatusCode());
                    Log.e(ChromecastMediaHandler.class.getName(), "Status message = " + status.getStatusMessage());

                    Toast.makeText(baseActivity, "We have experienced problem with casting to your device. Code = " + status.getStatusCode(), Toast.LENGTH_LONG).show();

                    baseActivity.getChromecastPresenter().getMediaHandler().releaseMediaQueue();
                }
            }
        };
    }

    /**
     * Each returned callback keeps its own ids and track name across status updates, and a new one
     * is created for every queue.
     */
    public RemoteMediaClient.Callback createRemoteMediaCallback() {

        return new RemoteMediaClient.Callback() {

            // The different starting values keep the last-item check false until both ids have
            // been read from the receiver.
            int lastPlayedItemId = -1; //actual item
            int lastItemIdInQueue = -2; //last item
            String lastActiveTrackName;

            @Override
            public void onStatusUpdated() {
                ChromecastMediaHandler chromecastMediaHandler = baseActivity.getChromecastPresenter().getMediaHandler();
                RemoteMediaClient remoteMediaClient = chromecastMediaHandler.getCastSession().getRemoteMediaClient();

                // Records the current item id and the name of the first subtitle track among its
                // active tracks, so the next auto queue can select the same subtitles.
                MediaQueueItem actualPlayingMediaItem = remoteMediaClient.getCurrentItem();
                if (actualPlayingMediaItem != null) {
                    lastPlayedItemId = remoteMediaClient.getCurrentItem().getItemId();
                    long[] activeTracks = remoteMediaClient.getCurrentItem().getActiveTrackIds();
                    for (int i = 0; i < activeTracks.length; i++) {
                        MediaTrack mediaTrack = remoteMediaClient.getCurrentItem().getMedia().getMediaTracks().get((int) activeTracks[i]);
                        if (mediaTrack.getSubtype() == MediaTrack.SUBTYPE_SUBTITLES) {
                            lastActiveTrackName = mediaTrack.getName();
                            break;
                        }
                    }

                }

                MediaQueue mMediaQueue = remoteMediaClient.getMediaQueue();
                if (mMediaQueue != null && mMediaQueue.getItemCount() > 0) {
                    lastItemIdInQueue = mMediaQueue.itemIdAtIndex(mMediaQueue.getItemCount() - 1);
                }
                // True only when the current item is the queue's last item; for example, in a
                // five-item queue this holds only while the fifth item is current.
                boolean lastPlayedItemIsAlsoLastInQueue = lastPlayedItemId == lastItemIdInQueue;

                // An idle player with reason FINISHED means playback ran to the end, rather than
                // being paused, buffering or interrupted.
                boolean playIsOnIdleState = remoteMediaClient.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE
                        && remoteMediaClient.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED;

                // The finished queue's season is read from the stored show. More episodes exist
                // when the next start index is inside the season: with 12 episodes, start 10
                // offers more and start 15 does not.
                if (lastPlayedItemIsAlsoLastInQueue && playIsOnIdleState) {

                    boolean isMoreEpisodesInSeason = false;
                    int seasonNumber = autoQueueSeasonNumber;
                    SmartSeason seasonItem = showMediaItem.getSeasons().getByNumber(seasonNumber);

                    if (autoQueueStartingEpisodeIndex < seasonItem.getEpisodes().size()) {
                        isMoreEpisodesInSeason = true;
                    }


                    final ViewGroup rootCoordinatorLayout = baseActivity.getRootCoordinatorLayout();
                    // The offer is skipped when the activity has no root coordinator layout to
                    // host the snackbar.
                    if (isMoreEpisodesInSeason && rootCoordinatorLayout != null) {
                        final Snackbar queueFinishedSnackbar = Snackbar.make(rootCoordinatorLayout, baseActivity.getString(R.string.casting_queue_finished), Snackbar.LENGTH_INDEFINITE);

                        if (queueFinishedSnackbar != null) {

                            queueFinishedSnackbar.setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // OK dismisses the snackbar, passes the remembered subtitle
                                    // name on and fetches the next window of the same season.
                                    queueFinishedSnackbar.dismiss();

                                    autoQueueLoadedCallback.setActiveTrackName(lastActiveTrackName);
                                    getVideoModelForChromecastAutoQueue(autoQueueLoadedCallback);
                                }
                            });
                            queueFinishedSnackbar.setActionTextColor(Color.parseColor(baseActivity.getTemplateColors().getAccent()));
                            queueFinishedSnackbar.show();
                        }
                    }


                    //release old queue
                    chromecastMediaHandler.releaseMediaQueue();
                }
            }
        };

    }

    /**
     * Receives the fallback item, the sorted playlist and an optional start position; onError is
     * reached only when no episode has loaded and no call is still outstanding.
     */
    public interface QueueLoadedCallback {

        void startChromecastVideo(SmartMediaItem smartMediaItem, EpisodePlaylist episodePlaylist, @Nullable Integer startingPosition);

        void onError(SmartApiError error);
    }

    /**
     * Plays each auto-queued window on a new media queue with new remote and status callbacks, so
     * the finished-queue offer repeats for every window; its onError does nothing.
     */
    private class AutoQueueLoadedCallback implements QueueLoadedCallback {

        String activeTrackName;

        @Override
        public void startChromecastVideo(SmartMediaItem smartMediaItem, EpisodePlaylist episodePlaylist, @Nullable Integer startingPosition) {

            // A null starting position plays from queue index 0.
            baseActivity.getChromecastPresenter().getMediaHandler()
                    .createMediaQueue(createRemoteMediaCallback(), createPendingResultStatusListener(), null)
                    .play(ChromecastMapper.mapToChromecastMediaItems(episodePlaylist, selectedAudioIndex, activeTrackName), startingPosition != null ? startingPosition : 0);
        }

        @Override
        public void onError(SmartApiError error) {

        }

        public void setActiveTrackName(String activeTrackName) {
            this.activeTrackName = activeTrackName;
        }
    }
}
