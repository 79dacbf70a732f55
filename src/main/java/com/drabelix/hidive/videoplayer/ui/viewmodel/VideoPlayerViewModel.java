/*
 * Runs one video, live or on demand, for a player screen and keeps the server informed of the
 * viewer's progress. setData maps the media item into a model; on-demand items then fetch their
 * tracks and ad tag from the video endpoint. preparePlayerWithExo picks audio and subtitle tracks,
 * builds the player and ad controller, and loads the source once its URL passes verification. A
 * 500 ms timer and a 15 s heartbeat run while playing, and each mark request carries seconds
 * watched since the previous mark. Track, position and session state live in fields shared by
 * these paths, so the model must exist before any track or playback call.
 */
package com.drabelix.hidive.videoplayer.ui.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.util.MimeTypes;
import com.drabelix.hidive.BR;
import com.drabelix.hidive.R;
import com.drabelix.hidive.global.api.ApiResponseListener;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApiError;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.global.util.MediaType;
import com.drabelix.hidive.global.util.persistence.SentaiSessionPersistence;
import com.drabelix.hidive.videoplayer.mapper.VideoModelMapper;
import com.drabelix.hidive.videoplayer.model.CaptionSelectionItemModel;
import com.drabelix.hidive.videoplayer.model.SentaiHeadersHttpOverride;
import com.drabelix.hidive.videoplayer.model.VideoSmartModel;
import com.drabelix.hidive.videoplayer.ui.adapter.CaptionSelectionAdapter;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerView;
import com.drabelix.sentaiapi.data.session.SentaiHeaders;
import com.drabelix.sentaiapi.data.session.SentaiSession;
import com.drabelix.sentaiapi.data.video.GetVideosRequest;
import com.drabelix.sentaiapi.data.video.GetVideosResponse;
import com.drabelix.sentaiapi.data.video.MarkVideoRequest;
import com.drabelix.sentaiapi.data.video.StartVideoRequest;
import com.drabelix.sentaiapi.data.video.StartVideoResponse;
import com.drabelix.smartexoplayer.SmartExoPlayerListener;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.drabelix.smartexoplayer.ads.VideoPlayerAbsController;
import com.drabelix.smartexoplayer.ads.VideoPlayerAdController;
import com.drabelix.smartexoplayer.ads.VideoPlayerWithAdPlayback;
import com.drabelix.smartexoplayer.model.DrmConfiguration;
import com.drabelix.smartexoplayer.model.PlayerConfigurationModel;
import com.drabelix.smartexoplayer.model.PlayerSourceModel;
import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.model.TrackPreferences;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Bindable properties drive the player layout, while the view interface handles errors,
 * next-episode and binge screens. Player and caption-picker callbacks feed back into the same
 * shared state.
 */
public class VideoPlayerViewModel extends BaseObservable implements SmartExoPlayerListener.PlayerListener,
        CaptionSelectionAdapter.CaptionSelectionListener {

    private static final String TAG = "VideoPlayerViewModel";
    /**
     * Heartbeat period in milliseconds.
     */
    private static final int HEART_BEAT_SEND_TIME = 15000;
    /**
     * Remaining play time in milliseconds below which the next-item prompt is shown.
     */
    private static final int BINGE_SHOW_MILLISECONDS = 10000;
    /**
     * Bound to the no-connection overlay and toggled by show/hideNoConnectionLayer.
     */
    private int noConnectionLayerVisibility = View.GONE;
    private int bingeWatchingBackgroundAlpha = View.GONE;
    private VideoPlayerView view;
    private TemplateColors templateColors;
    private SmartMediaItem mediaItem;

    private Timer timer;
    private boolean videoFinished = false;
    private Runnable heartBeatRunnable;
    private Handler heartBeatHandler;
    private SmartExoPlayerView exoPlayerView;
    private NewSmartApi smartApi;
    private String continueWatchingId;
    private Context context;
    private VideoSmartModel model;
    private SmartPlayer player;
    /**
     * Position in milliseconds at which played time was last counted. getMark measures new play
     * time from here, and a seek resets it.
     */
    private int lastUpdatePosition = 0;
    /**
     * Whole seconds already played but not yet reported. A seek adds to it and each mark clears
     * it.
     */
    private int extraPlayedSeconds = 0;
    private static final int MILIS_IN_HALF_SEC = 500;
    /**
     * Tracks currently chosen, which may still be awaiting URL verification.
     */
    private CaptionSelectionItemModel selectedSubtitles = null;
    private CaptionSelectionItemModel selectedAudio = null;
    /**
     * Last selections whose stream URL passed verifyPlayerUri. A failed check rolls the selection
     * back to these.
     */
    private CaptionSelectionItemModel confirmedSubtitles = null;
    private CaptionSelectionItemModel confirmedAudio = null;
    private SentaiHeaders sentaiHeaders;
    /**
     * Track names picked by the user. They outrank the server's initial track names in
     * selectTrack.
     */
    private String manualAudioName = null;
    private String manualSubtitlesName = null;

    /**
     * Passed to every player configuration; its subtitle entry decides whether the SUBTITLES_ID
     * track is shown or disabled.
     */
    private TrackPreferences trackPreferences;
    private String noSubtitlesName;

    private BaseActivity baseActivity;
    private boolean pausedByUser = false;

    /**
     * Time in milliseconds at which buffering began; 0 means the player is not buffering.
     */
    private long bufferingSince;
    private static final long SEEK_BUFFERING_TIMEOUT = 10000;
    /**
     * Armed by a seek and cleared when buffering ends. While armed, the timer may restart the
     * source after SEEK_BUFFERING_TIMEOUT of buffering.
     */
    private boolean allowSeekRestart;
    private String RESOURCE_KEY_WIDEVINE_URL = "Widevine.LicenseServer.URL";
    private VideoPlayerAdController videoPlayerController;

    private static final String DEFAULTCOLOR = "#ffff00";
    private static final String WHITECOLOR = "#ffffff";
    /**
     * Id given to the side-loaded subtitle track, and the name the track preference selects by.
     */
    public static final String SUBTITLES_ID = "Override";

    /**
     * The view's activity context must be a BaseActivity, because the constructor casts it.
     * Subtitles start enabled by preferring the SUBTITLES_ID track.
     */
    public VideoPlayerViewModel(VideoPlayerView view, NewSmartApi smartApi, TemplateColors colors) {
        this.view = view;
        this.templateColors = colors;
        this.smartApi = smartApi;
        context = view.getActivityContext();
        // Headers come from the persisted session and are later handed to the player through
        // SentaiHeadersHttpOverride.
        sentaiHeaders = new SentaiHeaders(getSentaiSesson());
        trackPreferences = new TrackPreferences();
        trackPreferences.setSubtitles(TrackPreference.forName(SUBTITLES_ID));
        noSubtitlesName = context.getString(R.string.no_subtitles);
        baseActivity = (BaseActivity) context;
    }

    /**
     * Stops the progress timer; startTimer builds a new one when playback starts again.
     */
    public void destroyTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Marks the video done and sends the finish mark, which also resets the stored position to 0.
     */
    public void finished() {
        videoFinished = true;
        sendFinishMediaMark();
    }

    public List<CaptionSelectionItemModel> getAudios() {
        return model.getAudios();
    }

    @Bindable
    public int getBingeWatchingBackgroundAlpha() {
        return bingeWatchingBackgroundAlpha;
    }

    /**
     * Returns 0 until preparePlayerWithExo has created the ad controller.
     */
    public long getCurrentPlayerTime() {
        if (videoPlayerController == null) {
            return 0;
        }
        return videoPlayerController.getCurrentProgress();
    }

    public int getCurrentTime() {
        if (videoPlayerController == null) {
            return 0;
        }
        return (int) videoPlayerController.getCurrentProgress();
    }

    /**
     * Before a player exists, this falls back to the saved progress stored in the model.
     */
    public int getDuration() {
        if (player == null) {
            return model.getProgress();
        }
        return (int) player.getDuration();
    }

    /**
     * Finds the audio track whose text equals the server's initial audio name. It returns the
     * first match, or null when none matches.
     */
    public CaptionSelectionItemModel getInitialAudio() {
        String name = model.getInitialAudio();
        for (CaptionSelectionItemModel model : this.model.getAudios()) {
            if (model.getText().equals(name)) {
                return model;
            }
        }
        return null;
    }

    public CaptionSelectionItemModel getInitialSubtitle() {
        String name = model.getInitialSubtitles();
        for (CaptionSelectionItemModel model : this.model.getSubtitles()) {
            if (model.getText().equals(name)) {
                return model;
            }
        }
        return null;
    }

    @Bindable
    public int getNoConnectionLayerVisibility() {
        return noConnectionLayerVisibility;
    }

    public CaptionSelectionItemModel getSelectedAudio() {
        return selectedAudio;
    }

    public CaptionSelectionItemModel getSelectedSubtitle() {
        return selectedSubtitles;
    }

    public List<CaptionSelectionItemModel> getSubtitles() {
        return model.getSubtitles();
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    @Bindable
    public String getTitle() {
        if (model == null) {
            return "";
        }
        return model.getTitle();
    }

    public boolean getVideoFinished() {
        return videoFinished;
    }

    public void hideNoConnectionLayer() {
        noConnectionLayerVisibility = View.GONE;
        notifyPropertyChanged(BR.noConnectionLayerVisibility);
    }

    /**
     * The chosen audio is applied only after its URL verifies. The callback then re-sends the
     * source and restarts the start events.
     */
    @Override
    public void onAudioSelected(String name) {
        manualAudioName = name;
        // Passing null as the "no track" name means an audio choice can never resolve to no track
        // at all.
        selectedAudio = selectTrack(model.getInitialAudio(), manualAudioName, model.getAudios(), null);
        verifySourceModel(getSelectedSource(), new Runnable() {
            @Override
            public void run() {
                if (player == null) {
                    return;
                }
                resendSelectedSource();
            }
        });
    }

    /**
     * Buffering has ended, so the seek-restart check in the timer is disarmed.
     */
    public void onBufferingEnded(boolean showControls) {
        bufferingSince = 0;
        allowSeekRestart = false;
    }

    public void onBufferingStarted() {
        bufferingSince = System.currentTimeMillis();
    }

    /**
     * Choosing the "no subtitles" entry makes selectTrack return null. The preference is then
     * disabled, so the player shows no subtitle track.
     */
    @Override
    public void onCaptionSelected(String name) {
        manualSubtitlesName = name;
        selectedSubtitles = selectTrack(model.getInitialSubtitles(), manualSubtitlesName, model.getSubtitles(), noSubtitlesName);
        verifySourceModel(getSelectedSource(), new Runnable() {
            @Override
            public void run() {
                // A subtitle without a URL is not attached by getSelectedSource, so it is handled
                // the same as no subtitle.
                if (selectedSubtitles == null || TextUtils.isEmpty(selectedSubtitles.getUrl())) {
                    trackPreferences.setSubtitles(TrackPreference.DISABLED);
                } else {
                    trackPreferences.setSubtitles(TrackPreference.forName(SUBTITLES_ID));
                }
                resendSelectedSource();
            }
        });
    }

    /**
     * Handles the end of content. A finishing ad is ignored, and so is any call made before the
     * player and controller exist.
     */
    @Override
    public void onPlayerEnded() {
        if (videoPlayerController == null || player == null) {
            return;
        }

        if (videoPlayerController.isAdPlaying()) {
            return;
        }

        // The finish mark is sent before any next-item screen opens, so the stored position is
        // already reset.
        finished();

        if (view.getActivityContext() == null) {
            view.videoFinished();
            return;
        }

        // On portrait-only layouts with no next episode the screen closes. Otherwise, with no next
        // episode, the binge screen opens with the position reset so the item replays from the
        // start. When a next episode exists it plays directly.
        Boolean portraitOnly = view.getActivityContext().getResources().getBoolean(R.bool.portrait_only);


        if (portraitOnly && !view.hasNextEpisode()) {
            view.videoFinished();
        } else if (!portraitOnly && !view.hasNextEpisode()) {

            mediaItem.setPositionInSeconds(0);
            exoPlayerView.hideControls();

            view.showBingeWatchingFragment();

        } else {
            view.playNextMediaItem();
        }

    }

    /**
     * A null error message becomes the generic "unplayable" string. That happens only while the
     * view still has a context.
     */
    @Override
    public void onPlayerError(String error) {
        if (error == null) {
            Context context = view.getActivityContext();
            if (context != null) {
                error = context.getString(R.string.video_unplayable);
            }
        }
        view.error(error);
    }

    @Override
    public void onPlayerPause(long positionInMillis) {

    }

    @Override
    public void onPlayerPlay() {
        view.error(null);
    }

    @Override
    public void onPlayerResume(long positionInMillis) {

    }

    /**
     * Records a user pause so the next resumeVideo call does not restart playback, then sends the
     * pause mark.
     */
    public void pause() {
        pausedByUser = true;
        sendPauseMediaMark();
    }

    public void pauseVideo() {
        if (videoPlayerController == null) {
            return;
        }
        videoPlayerController.pause();
    }

    /**
     * Sends the play mark, then restarts the progress timer and heartbeat. The mark call cancels
     * any pending heartbeat first.
     */
    public void play() {
        sendPlayMediaMark();
        startTimer();
        initHeartBeat();
    }

    /**
     * Releases the ad controller before the player it wraps, and nulls both so later calls see
     * playback as torn down.
     */
    public void releasePlayer() {
        if (videoPlayerController != null) {
            videoPlayerController.release();
            videoPlayerController = null;
        }

        if (player != null) {
            player.releasePlayer();
            player = null;
        }
    }

    /**
     * Rebuilds playback only when the model has at least one stream to play.
     */
    public void restartVideo(Context context, VideoPlayerWithAdPlayback videoPlayerWithAdPlayer) {
        if (model.getAudios() == null || model.getAudios().size() == 0) {
            return;
        }

        preparePlayerWithExo(context, videoPlayerWithAdPlayer);
    }

    /**
     * A pending user pause takes up exactly one resume call: the flag is cleared and playback
     * stays paused. The flag is also cleared when no controller exists.
     */
    public void resumeVideo() {
        if (videoPlayerController == null || pausedByUser) {
            pausedByUser = false;
            return;
        }
        view.hideBingeWatchingFragment();
        videoPlayerController.resume();
    }

    /**
     * Counts the seconds played since the last mark before jumping. For example, at 90000 ms with
     * lastUpdatePosition 60000, extraPlayedSeconds grows by 30.
     */
    public void seekToProgress(long millis) {
        if (videoPlayerController == null || player == null) {
            return;
        }

        extraPlayedSeconds += (player.getCurrentPosition() - lastUpdatePosition) / 1000;
        // The target is truncated to whole seconds, which the controller's seek takes. For
        // example, 200500 ms becomes 200, and lastUpdatePosition becomes 200000.
        int newSeekPosition = (int) (millis / 1000);
        lastUpdatePosition = newSeekPosition * 1000;
        Log.d(TAG, "seekToProgress from " + player.getCurrentPosition() + " to " + lastUpdatePosition);
        // Arms the timer's restart check in case the seek leaves the player buffering.
        allowSeekRestart = true;
        videoPlayerController.seek(newSeekPosition);
    }

    /**
     * Stops heartbeats and timers and reports an abort with the position reset to 0. Live items
     * skip the server call.
     */
    public void sendFinishMediaMark() {
        removeHandlerCallbacks();
        if (player == null) {
            return;
        }

        // The stored position is zeroed so the item is not resumed partway through later.
        mediaItem.setPositionInSeconds(0);
        if (!MediaType.Live.equals(mediaItem.getType())) {
            smartApi.callAbortVideo(getMark());
        }
        destroyTimers();
    }

    /**
     * Used when a source is (re)loaded. The start mark obtains the continueWatchingId that later
     * marks depend on.
     */
    public void sendStartEvents() {
        sendStartMediaMark();
        startTimer();
        initHeartBeat();
    }

    /**
     * Stores the current position in whole seconds on the media item before sending the stop mark.
     * Heartbeats are cancelled, but the timer keeps running.
     */
    public void sendStopMediaMark() {
        removeHandlerCallbacks();
        if (player == null) {
            return;
        }

        mediaItem.setPositionInSeconds((int) player.getCurrentPosition() / 1000);
        if (!MediaType.Live.equals(mediaItem.getType())) {
            smartApi.callStopVideo(getMark());
        }
    }

    /**
     * Notifying BR.bingeWatchingBackgroundAlpha refreshes the bound binge-screen background.
     */
    public void setBingeWatchingBackgroundAlpha(int alpha) {
        this.bingeWatchingBackgroundAlpha = alpha;
        notifyPropertyChanged(BR.bingeWatchingBackgroundAlpha);
    }

    /**
     * Entry point for a new item. The model is built synchronously, and the player is prepared
     * either at once (live) or after the video endpoint answers.
     */
    public void setData(final SmartMediaItem mediaItem) {
        this.mediaItem = mediaItem;

        // A show with no episode in progress starts watching one, so the request below has a title
        // id and video key to send.
        if (MediaType.Show.equals(mediaItem.getType())) {
            if (((ShowSmartMediaItem) mediaItem).getWatchingEpisode() == null) {
                ((ShowSmartMediaItem) mediaItem).startWatching();
            }
        }
        model = VideoModelMapper.fromSmartMediaItem(context, mediaItem);
        // Only logs the stream URL; any failure while logging is caught so setup continues.
        try {
            Log.d("play", model.getStreamUrl());
        } catch (Exception e) {
            Log.e("play", "no stream url");
        }
        // A live item plays the stream it carries as its one track: the video endpoint below
        // knows only the shows' episodes.
        if (MediaType.Live.equals(mediaItem.getType())) {
            CaptionSelectionItemModel stream = new CaptionSelectionItemModel();
            stream.setUrl(model.getStreamUrl());
            model.setAudios(Collections.singletonList(stream));
            model.setSubtitles(Collections.<CaptionSelectionItemModel>emptyList());
            model.setCaptionFontColor(DEFAULTCOLOR);
            preparePlayerWithExo(view.getActivityContext(), view.getVideoPlayerWithAdPlayback());
            return;
        }
        // Non-live items are treated as ShowSmartMediaItem by the request builder. Any other type
        // reaching here would fail the cast.
        smartApi.callPlayer(new ApiResponseListener<GetVideosRequest, GetVideosResponse>(baseActivity) {

            @Override
            public GetVideosRequest getRequestData() {
                GetVideosRequest requestData = new GetVideosRequest();
                // Without a watching episode the request is sent with no title id or video key.
                if (((ShowSmartMediaItem) mediaItem).getWatchingEpisode() != null) {
                    requestData.setTitleId(((ShowSmartMediaItem) mediaItem).getWatchingEpisode().getTitleId());
                    requestData.setVideoKey(((ShowSmartMediaItem) mediaItem).getWatchingEpisode().getVideoKey());
                }
                return requestData;
            }

            @Override
            public void onApiCallError(SmartApiError apiError) {
                super.onApiCallError(apiError);

                if (isErrorHandled()) {
                    return;
                }
                Context context1 = view.getActivityContext();
                if (context1 == null) {
                    return;
                }
                if (apiError.getCode() == -1) {
                    view.error(context1.getString(R.string.no_connection));
                } else {
                    view.error("HIDIVE Message: " + apiError.getMessage());
                }
            }

            @Override
            public void onApiCallSuccess(GetVideosResponse response) {
                model.setInitialAudio(response.getData().getVideoLanguage());
                model.setInitialSubtitles(response.getData().getCaptionLanguage());
                model.setAudios(VideoModelMapper.fromVideoUrls(response.getData().getVideoUrls()));
                // The view is cast to Context here, so the view implementation must also be a
                // Context.
                model.setSubtitles(VideoModelMapper.fromCaptionsVtt((Context) view, response.getData().getVttUrls()));
                String adsUrl = response.getData().getBumperUrls();
                Log.i(TAG, "Using ad-tag: " + adsUrl);
                model.setAdsUrl(adsUrl);
                if (view.getActivityContext() == null) {
                    return;
                }
                String fontColor = response.getData().getFontColor();
                // The caption colour is chosen in this order: the logged-in user's preference (0
                // gives white, 1 gives DEFAULTCOLOR), then the response's font colour, then
                // DEFAULTCOLOR. Any other preference value falls through to the response colour.
                Integer userPreferredSubtitleColor = null;
                if (CurrentUser.isLoggedIn()) {
                    userPreferredSubtitleColor = CurrentUser.getSentai().getPreferredSubtitleColor();
                }

                if (userPreferredSubtitleColor != null) {
                    switch (userPreferredSubtitleColor) {
                        case 0: {
                            model.setCaptionFontColor(WHITECOLOR);
                            break;
                        }
                        case 1: {
                            model.setCaptionFontColor(DEFAULTCOLOR);
                            break;
                        }
                        default: {
                            setFontFromResponse(fontColor);
                            break;
                        }
                    }
                } else {
                    setFontFromResponse(fontColor);
                }

                preparePlayerWithExo(view.getActivityContext(), view.getVideoPlayerWithAdPlayback());
            }

            // An empty or null colour from the server falls back to DEFAULTCOLOR so
            // getCaptionStyle always has a colour to parse.
            private void setFontFromResponse(String fontColor) {
                if (fontColor != null && fontColor.isEmpty() == false) {
                    model.setCaptionFontColor(fontColor);
                } else {
                    model.setCaptionFontColor(DEFAULTCOLOR);
                }
            }
        });

    }

    /**
     * Progress is in whole seconds. preparePlayerWithExo seeks to it and multiplies it by 1000 for
     * lastUpdatePosition.
     */
    public void setSavedProgress(int progress) {
        model.setProgress(progress);
    }

    public void showNoConnectionLayer() {
        noConnectionLayerVisibility = View.VISIBLE;
        notifyPropertyChanged(BR.noConnectionLayerVisibility);
    }

    public void stop() {
        sendStopMediaMark();
    }

    /**
     * Caption text uses the model colour on a transparent background. Edge type 1 is an outline,
     * drawn in dark grey.
     */
    private CaptionStyleCompat getCaptionStyle() {
        CaptionStyleCompat defaultStyle = CaptionStyleCompat.DEFAULT;
        // Color.parseColor throws on a string it cannot parse, so the model colour must be a valid
        // colour string.
        return new CaptionStyleCompat(Color.parseColor(model.getCaptionFontColor()),
                0, defaultStyle.windowColor, 1,
                Color.parseColor("#303030"), defaultStyle.typeface);
    }

    /**
     * A null selection (no subtitles) reports "xx", the same code used for unknown languages.
     */
    private String getLanguageCode(CaptionSelectionItemModel captionSelection) {
        String code;
        if (captionSelection != null) {
            code = getLanguageCode(captionSelection.getText());
        } else {
            code = "xx";
        }
        return code;
    }

    /**
     * Matches language words case-insensitively in the track text, in order, and the first hit
     * wins. Text naming no listed language gives "xx".
     */
    private String getLanguageCode(String text) {
        if (text == null) {
            return "xx";
        }
        // For example, "English (CC)" lowercases to contain "english" and yields "en".
        if (text.toLowerCase().contains("english")) {
            return "en";
        }
        if (text.toLowerCase().contains("japanese")) {
            return "ja";
        }
        if (text.toLowerCase().contains("portuguese")) {
            return "pt";
        }
        // The two Spanish variants are told apart only by these phrases. Plain "Spanish" matches
        // neither and falls through to "xx".
        if (text.toLowerCase().contains("latin america spanish") || text.toLowerCase().contains("spanish latam")) {
            return "sp";
        }
        if (text.toLowerCase().contains("continental spanish") || text.toLowerCase().contains("spanish europe")) {
            return "es";
        }
        if (text.toLowerCase().contains("german")) {
            return "de";
        }
        if (text.toLowerCase().contains("french")) {
            return "fr";
        }
        if (text.toLowerCase().contains("korean")) {
            return "ko";
        }
        if (text.toLowerCase().contains("italian")) {
            return "it";
        }
        return "xx";
    }

    /**
     * Builds the payload for play, pause, stop, watch and abort marks. It returns null until the
     * start request has supplied a continueWatchingId.
     */
    private MarkVideoRequest getMark() {
        if (continueWatchingId == null) {
            return null;
        }
        MarkVideoRequest markVideoRequest = new MarkVideoRequest();
        markVideoRequest.setId(continueWatchingId);
        // The caption language reflects the current subtitle choice, so a mark sent after a
        // caption change reports the new language.
        markVideoRequest.setCaptionLanguage(getLanguageCode(selectedSubtitles));

        int currentTime, realCurrentTime, totalPlayedSeconds;

        // While an ad plays, the content position has not moved, so the last counted position is
        // reported with only the stored extra seconds.
        if (videoPlayerController.isAdPlaying()) {
            Log.d(TAG, "getMark at " + lastUpdatePosition + ": " + extraPlayedSeconds);
            realCurrentTime = lastUpdatePosition;
            markVideoRequest.setCurrentTime(realCurrentTime);
            markVideoRequest.setSeconds(extraPlayedSeconds);
        } else {
            // For example, with lastUpdatePosition 60000, progress 75000 and extraPlayedSeconds 3,
            // seconds = 15 + 3 = 18. lastUpdatePosition then moves to 75000.
            currentTime = (int) videoPlayerController.getCurrentProgress();
            realCurrentTime = currentTime;
            markVideoRequest.setCurrentTime(currentTime);
            // The integer division drops any part-second, so played time is counted in whole
            // seconds between marks.
            totalPlayedSeconds = (currentTime - lastUpdatePosition) / 1000 + extraPlayedSeconds;
            markVideoRequest.setSeconds(totalPlayedSeconds);
            Log.d(TAG, "getMark at " + currentTime + ": " + totalPlayedSeconds + " = " + extraPlayedSeconds + " + " + ((currentTime - lastUpdatePosition) / 1000));
            lastUpdatePosition = realCurrentTime;
        }

        // Each mark reports its seconds once; the counter starts over for the next interval.
        extraPlayedSeconds = 0;
        return markVideoRequest;
    }

    /**
     * Always carries the shared track preferences. Widevine DRM is added only when the selected
     * audio stream needs it, so selectedAudio must be set first.
     */
    private PlayerConfigurationModel getPlayerConfiguration() {
        PlayerConfigurationModel playerConfigurationModel = new PlayerConfigurationModel();
        playerConfigurationModel.setTrackPreferences(trackPreferences);
        if (selectedAudio.isDrmEnabled()) {
            DrmConfiguration drmConfiguration = new DrmConfiguration();

            // Without loaded settings, the license URL is an empty string.
            String drmURl = baseActivity.getSettings() != null
                    ? baseActivity.getSettings().getResourceByKey(RESOURCE_KEY_WIDEVINE_URL) : "";

            drmConfiguration.setDrmLicenseUrl(drmURl);
            drmConfiguration.setDrmSchemeUuid(C.WIDEVINE_UUID);
            playerConfigurationModel.setDrm(drmConfiguration);
        }
        return playerConfigurationModel;
    }

    /**
     * The audio track's URL is the content URI, and an empty string is used when nothing is
     * selected. A subtitle with a URL is side-loaded as WebVTT under SUBTITLES_ID, the name the
     * track preference selects.
     */
    private PlayerSourceModel getSelectedSource() {
        String streamUrl = selectedAudio == null ? "" : selectedAudio.getUrl();
        Uri uri = Uri.parse(streamUrl);
        PlayerSourceModel playerSourceModel = new PlayerSourceModel(uri, null);
        if (selectedSubtitles != null && !TextUtils.isEmpty(selectedSubtitles.getUrl())) {
            playerSourceModel.withSubtitles("xx", SUBTITLES_ID, MimeTypes.TEXT_VTT, Uri.parse(selectedSubtitles.getUrl()));
        }
        return playerSourceModel;
    }

    private SentaiSession getSentaiSesson() {
        SentaiSessionPersistence persistence = new SentaiSessionPersistence();
        return persistence.getSentaiSession();
    }

    /**
     * Schedules sendHeartBeat every HEART_BEAT_SEND_TIME ms on the calling thread's looper, so it
     * must be called from a thread with a Looper.
     */
    private void initHeartBeat() {
        heartBeatHandler = new Handler();

        // The runnable re-posts itself after each beat. removeHandlerCallbacks stops the chain by
        // removing this same instance.
        heartBeatRunnable = new Runnable() {
            @Override
            public void run() {
                sendHeartBeat();
                heartBeatHandler.postDelayed(this, HEART_BEAT_SEND_TIME);
            }
        };

        heartBeatHandler.postDelayed(heartBeatRunnable, HEART_BEAT_SEND_TIME);
    }

    /**
     * Gives the live programme's progress in thousandths of its length. For example, with a
     * 60-minute programme 30 minutes in, the result is 1800000*1000/3600000 = 500. Non-live items
     * give 0.
     */
    private int liveProgressFromDates() {
        if ((mediaItem.getType()).equals(MediaType.Live.getType())) {
            Date init = ((LiveSmartMediaItem) mediaItem).getCurrentProgram().getStartDate();
            long duration = ((LiveSmartMediaItem) mediaItem).getCurrentProgram().getEndDate().getTime() - init.getTime();
            return (int) (((new Date().getTime() - init.getTime()) * 1000) / duration);
        }
        return 0;
    }

    /**
     * Sets the content, ad tag and ad request on the controller only after the stream URL
     * verifies. If the controller was released meanwhile, nothing is loaded.
     */
    private void loadVideo(final PlayerSourceModel sourceModel, final PlayerConfigurationModel configurationModel, final String adsUrl) {
        verifySourceModel(sourceModel, new Runnable() {
            @Override
            public void run() {
                if (videoPlayerController == null) {
                    return;
                }
                videoPlayerController.setContentVideo(sourceModel, configurationModel);
                videoPlayerController.setAdTagUrl(adsUrl);
                videoPlayerController.requestAndPlayAds();
            }
        });
    }

    /**
     * Does nothing without a model or context. A failed track pick leaves an error on the view
     * instead of a player.
     */
    private void preparePlayerWithExo(Context context, final VideoPlayerWithAdPlayback videoPlayerWithAdPlayer) {
        if (model == null || context == null) {
            return;
        }

        // The track selector is shown only when there is a real choice: more than one audio stream
        // or at least one subtitle.
        boolean hasVideoTracks = model.getAudios().size() > 1 || model.getSubtitles().size() > 0;
        // Manual picks survive a rebuild because selectTrack ranks them above the server's initial
        // tracks.
        selectedAudio = selectTrack(model.getInitialAudio(), manualAudioName, model.getAudios(), null);
        selectedSubtitles = selectTrack(model.getInitialSubtitles(), manualSubtitlesName, model.getSubtitles(), noSubtitlesName);

        if (selectedAudio == null) {
            view.error(context.getString(R.string.no_video_content));
            return;
        }
        view.error(null);

        // An existing player is reused; only the ad controller is recreated on each prepare.
        if (player == null) {
            player = new SmartPlayer(context, this, new SentaiHeadersHttpOverride(sentaiHeaders));
        }
        exoPlayerView = view.getExoView();
        bufferingSince = 0;
        allowSeekRestart = false;
        exoPlayerView.setCaptionStyle(getCaptionStyle());
        exoPlayerView.setVideoTitle(model.getTitle());
        // Live items show programme times in the time indicators instead of a seekable position.
        exoPlayerView.setTrackSelectorVisible(hasVideoTracks);

        if ((mediaItem.getType()).equals(MediaType.Live.getType())) {
            setSmartExoLeftTimeIndicator();
            setSmartExoRightTimeIndicator();
        }

        // Start events run here, while the player exists, so the start mark is sent and the timer
        // and heartbeat begin.
        sendStartEvents();

        videoPlayerWithAdPlayer.setPlayer(player);

        VideoPlayerAbsController.Logger logger = new VideoPlayerAbsController.Logger() {
            @Override
            public void log(String text) {
                Log.i("ImaExample", text);
            }
        };

        // The controller wraps the ad-capable player view. Every playback call that checks
        // videoPlayerController depends on this assignment.
        videoPlayerController = new VideoPlayerAdController(context, videoPlayerWithAdPlayer, "en", logger);

        // On-demand items resume from saved progress in seconds. The play-time counters restart
        // from that point so the first mark counts only time played after it.
        if (!(mediaItem.getType()).equals(MediaType.Live.getType())) {
            int progress = model.getProgress();
            if (progress > 0) {
                videoPlayerController.seek(progress);
                exoPlayerView.setCantHideControls(false);
            }
            extraPlayedSeconds = 0;
            lastUpdatePosition = progress * 1000;
            Log.d(TAG, "Starting at " + lastUpdatePosition);
        }
        // The configuration is built now, while selectedAudio is known to be non-null.
        loadVideo(getSelectedSource(), getPlayerConfiguration(), model.getAdsUrl());
    }

    /**
     * Only the current heartbeat runnable is removed. Calling this before initHeartBeat has run is
     * harmless because of the null checks.
     */
    private void removeHandlerCallbacks() {
        if (heartBeatHandler != null && heartBeatRunnable != null) {
            heartBeatHandler.removeCallbacks(heartBeatRunnable);
        }
    }

    /**
     * Re-applies the current selections to the running player without rebuilding it. It sends a
     * fresh start mark and restarts the timer and heartbeat, then switches captions.
     */
    private void resendSelectedSource() {
        if (player == null || videoPlayerController == null) {
            return;
        }
        PlayerSourceModel sourceModel = getSelectedSource();
        PlayerConfigurationModel configurationModel = getPlayerConfiguration();
        videoPlayerController.setContentVideo(sourceModel, configurationModel);
        sendStartEvents();
        player.changeCaptions(sourceModel);
    }

    /**
     * Looks audio up by text. The loop keeps going, so the last matching track wins.
     */
    private void selectAudioWithName(String audioName) {
        for (CaptionSelectionItemModel audio : model.getAudios()) {
            if (audio.getText().equals(audioName)) {
                selectedAudio = audio;
            }
        }
    }

    /**
     * Looks captions up by text and takes the first match. With no match, both the current and the
     * confirmed subtitle choices are cleared.
     */
    private void selectCaptionsWithName(String captionName) {
        for (CaptionSelectionItemModel captionItem : model.getSubtitles()) {
            if (captionItem.getText().equals(captionName)) {
                selectedSubtitles = captionItem;
                return;
            }
        }
        selectedSubtitles = null;
        confirmedSubtitles = null;

    }

    // Prefers the manually chosen track, then the initial one, otherwise the first available.
    private CaptionSelectionItemModel selectTrack(String baseTrackName, String manualTrackName, List<CaptionSelectionItemModel> availableTracks, String noTrackString) {
        // Choosing the "no track" entry explicitly yields no track. When no such entry exists
        // (null), this check never fires.
        if (manualTrackName != null && manualTrackName.equals(noTrackString)) {
            return null;
        }

        // A start score of -1 means the first track (score 0) is taken whenever nothing scores
        // higher, so a non-empty list never returns null here.
        int match = -1;
        CaptionSelectionItemModel matchItem = null;

        for (CaptionSelectionItemModel audioTrack : availableTracks) {
            int score = 0;
            if (TextUtils.equals(audioTrack.getText(), manualTrackName)) {
                score = 10;
            } else if (TextUtils.equals(audioTrack.getText(), baseTrackName)) {
                score = 5;
            }
            // Strict comparison keeps the earliest track among equal scores. For example, with
            // tracks [A, B, C], base "B" and no manual name, A is held first, then B (5) replaces
            // it, and C (0) does not.
            if (score > match) {
                matchItem = audioTrack;
                match = score;
            }
        }

        return matchItem;
    }

    /**
     * Sends a watch mark only while the player is actually playing, so pauses and buffering send
     * no heartbeat marks.
     */
    private void sendHeartBeat() {
        if (player != null && player.isPlaying()) {
            mediaItem.setPositionInSeconds((int) player.getCurrentPosition() / 1000);
            if (!MediaType.Live.equals(mediaItem.getType())) {
                smartApi.callWatchVideo(getMark());
            }
        }
    }

    /**
     * Cancels heartbeats before reporting the pause; play or a start event re-arms them.
     */
    private void sendPauseMediaMark() {
        removeHandlerCallbacks();
        if (player == null) {
            return;
        }

        mediaItem.setPositionInSeconds((int) player.getCurrentPosition() / 1000);
        if (!MediaType.Live.equals(mediaItem.getType())) {
            smartApi.callPauseVideo(getMark());
        }
    }

    private void sendPlayMediaMark() {
        removeHandlerCallbacks();
        if (player == null) {
            return;
        }
        mediaItem.setPositionInSeconds((int) player.getCurrentPosition() / 1000);
        if (!MediaType.Live.equals(mediaItem.getType())) {
            smartApi.callPlayVideo(getMark());
        }
    }

    /**
     * Asks the server for the id that later marks carry. The request records the stream URL and
     * caption language chosen at send time.
     */
    private void sendStartMediaMark() {
        removeHandlerCallbacks();
        if (player == null) {
            return;
        }
        mediaItem.setPositionInSeconds((int) player.getCurrentPosition() / 1000);
        if (!MediaType.Live.equals(mediaItem.getType())) {
            smartApi.callStartVideo(new ApiResponseListener<StartVideoRequest, StartVideoResponse>(baseActivity) {
                @Override
                public StartVideoRequest getRequestData() {
                    StartVideoRequest startVideoRequest = new StartVideoRequest();
                    startVideoRequest.setUrl(selectedAudio == null ? "" : selectedAudio.getUrl());
                    startVideoRequest.setCaptionLanguage(getLanguageCode(selectedSubtitles));
                    return startVideoRequest;
                }

                @Override
                public void onApiCallError(SmartApiError apiError) {
                    super.onApiCallError(apiError);
                    if (!isErrorHandled()) {
                        // Error code 15 also releases the ad controller, which stops content and
                        // ads, before the message is shown.
                        if (apiError.getCode() == 15) {
                            if (videoPlayerController != null) {
                                videoPlayerController.release();
                            }
                        }
                        view.error(apiError.getMessage());
                    }
                }

                @Override
                public void onApiCallSuccess(StartVideoResponse response) {
                    // Stored here and read by getMark; a new start request replaces it.
                    continueWatchingId = response.getData().getId();
                }
            });
        }
    }

    private void setSmartExoLeftTimeIndicator() {
        exoPlayerView.setLeftTimeIndicator(model.getLeftProgressString());
    }

    private void setSmartExoProgress(int progress) {
        exoPlayerView.setProgress(progress);
    }

    private void setSmartExoRightTimeIndicator() {
        exoPlayerView.setRightTimeIndicator(model.getRightProgressString());
    }

    /**
     * Cancels any running timer and schedules a new one that ticks every 500 ms from now. If there
     * is no timer yet, cancelling it throws NullPointerException; that path creates the timer and
     * returns.
     */
    private void startTimer() {
        try {
            timer.cancel();
            timer.purge();
        } catch (NullPointerException e) {
            // no timer yet
            timer = new Timer();
            // Same tick as the main path below. It runs when no timer existed yet.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if ((mediaItem.getType()).equals(MediaType.Live.getType())) {
                        setSmartExoProgress(liveProgressFromDates());
                    }

                    if (videoIsGoingToFinish() && videoPlayerController.isAdPlaying() == false) {
                        view.setShowNext(true);
                        view.showNextMediaItemFragment(false);
                    } else {
                        view.setShowNext(false);
                        view.setShown(false);
                        view.hideNextMediaItemFragment();
                    }
                    if (player == null) {
                        return;
                    }
                    view.updateSeconds((int) player.getCurrentPosition() / 1000);
                    // Restarts the source once buffering that began after a seek passes
                    // SEEK_BUFFERING_TIMEOUT ms. For example, buffering from t with
                    // allowSeekRestart armed triggers at t+10001. Disarming first lets it fire
                    // only once per seek.
                    if (allowSeekRestart && bufferingSince > 0 && System.currentTimeMillis() > bufferingSince + SEEK_BUFFERING_TIMEOUT) {
                        Log.e(TAG, "Buffering after seek reached threshold, attempting player restart");
                        allowSeekRestart = false;
                        Context context = view.getActivityContext();
                        // The timer task runs on the Timer's own thread, so the restart is posted
                        // to the activity's UI thread.
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resendSelectedSource();
                                }
                            });
                        }
                    }
                }
            }, 0, 500);
            return;
        } catch (Throwable t) {
            // On any other failure, a timer is still scheduled before the error is rethrown to the
            // caller.
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if ((mediaItem.getType()).equals(MediaType.Live.getType())) {
                        setSmartExoProgress(liveProgressFromDates());
                    }

                    if (videoIsGoingToFinish() && videoPlayerController.isAdPlaying() == false) {
                        view.setShowNext(true);
                        view.showNextMediaItemFragment(false);
                    } else {
                        view.setShowNext(false);
                        view.setShown(false);
                        view.hideNextMediaItemFragment();
                    }
                    if (player == null) {
                        return;
                    }
                    view.updateSeconds((int) player.getCurrentPosition() / 1000);
                    if (allowSeekRestart && bufferingSince > 0 && System.currentTimeMillis() > bufferingSince + SEEK_BUFFERING_TIMEOUT) {
                        Log.e(TAG, "Buffering after seek reached threshold, attempting player restart");
                        allowSeekRestart = false;
                        Context context = view.getActivityContext();
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resendSelectedSource();
                                }
                            });
                        }
                    }
                }
            }, 0, 500);
            throw t;
        }

        // Reached when an existing timer was cancelled; this replaces it with a new one.
        timer = new Timer();
        // Each tick updates live progress and the next-item prompt, then the elapsed-seconds
        // display, then checks whether a seek has left the player buffering too long.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if ((mediaItem.getType()).equals(MediaType.Live.getType())) {
                    setSmartExoProgress(liveProgressFromDates());
                }

                // The next-item prompt appears only near the end and never over an ad. Otherwise
                // it is hidden and its shown state reset on every tick.
                if (videoIsGoingToFinish() && videoPlayerController.isAdPlaying() == false) {
                    view.setShowNext(true);
                    view.showNextMediaItemFragment(false);
                } else {
                    view.setShowNext(false);
                    view.setShown(false);
                    view.hideNextMediaItemFragment();
                }
                if (player == null) {
                    return;
                }
                view.updateSeconds((int) player.getCurrentPosition() / 1000);
                if (allowSeekRestart && bufferingSince > 0 && System.currentTimeMillis() > bufferingSince + SEEK_BUFFERING_TIMEOUT) {
                    Log.e(TAG, "Buffering after seek reached threshold, attempting player restart");
                    allowSeekRestart = false;
                    Context context = view.getActivityContext();
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resendSelectedSource();
                            }
                        });
                    }
                }
            }
        }, 0, 500);

    }

    /**
     * Asks the server whether the stream URL is playable. Success confirms the current selections
     * and then runs onSuccess; failure rolls selections and manual names back to the last
     * confirmed ones and reports the error.
     */
    private void verifySourceModel(PlayerSourceModel playerSourceModel, final Runnable onSuccess) {
        final String streamUrl = playerSourceModel.getUri().toString();
        smartApi.verifyPlayerUri(new ApiResponseListener<String, Void>(baseActivity) {
            @Override
            public String getRequestData() {
                return streamUrl;
            }

            @Override
            public void onApiCallError(SmartApiError apiError) {
                super.onApiCallError(apiError);
                // Rolling back the manual names too means a rebuild picks the previously working
                // tracks.
                if (!isErrorHandled()) {
                    selectedAudio = confirmedAudio;
                    selectedSubtitles = confirmedSubtitles;
                    manualAudioName = confirmedAudio == null ? null : confirmedAudio.getText();
                    manualSubtitlesName = confirmedSubtitles == null ? null : confirmedSubtitles.getText();
                    onPlayerError(apiError.getMessage());
                }
            }

            @Override
            public void onApiCallSuccess(Void response) {
                view.error(null);
                // These snapshots are the fallback for the next failed verification.
                confirmedAudio = selectedAudio;
                confirmedSubtitles = selectedSubtitles;
                onSuccess.run();
            }
        });
    }

    /**
     * Reports whether less than BINGE_SHOW_MILLISECONDS remain. For live items, it also refreshes
     * the EPG and hides next-item screens once the programme has ended.
     */
    private boolean videoIsGoingToFinish() {
        if (mediaItem == null) {
            return false;
        }
        long progressVideo = 0;
        // For live items, the remaining time runs until the current programme ends. A value of 0
        // or less means it has ended, and such items return false.
        if (MediaType.Live.equals(mediaItem.getType())) {
            if (mediaItem instanceof LiveSmartMediaItem) {
                progressVideo = ((LiveSmartMediaItem) mediaItem).getCurrentProgram().getEndDate().getTime() - new Date().getTime();
            }
            if (progressVideo <= 0) {
                view.getEpg();
                view.hideBingeWatchingFragment();
                view.hideNextMediaItemFragment();
            }
        } else {
            // Zero duration or position means playback has not really started, so no prompt is
            // shown.
            if (player == null || player.getDuration() == 0 || player.getCurrentPosition() == 0) {
                return false;
            }
            progressVideo = player.getDuration() - player.getCurrentPosition();
        }
        // For example, with duration 1440000 and position 1432000, 8000 ms remain, which is below
        // 10000, so this returns true.
        return (progressVideo > 0 && progressVideo < BINGE_SHOW_MILLISECONDS);
    }

}
