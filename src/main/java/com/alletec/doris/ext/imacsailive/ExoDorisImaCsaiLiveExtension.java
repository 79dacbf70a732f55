/*
 * Plays IMA client-side ads in live streams by running a second ExoDoris ad player beside the
 * content ExoPlayer and switching playback between the two. SCTE-35 signals arrive as manifest
 * player events and start or end cue points in the cue point manager. The manager calls back
 * LiveAdPlayer to preload an ad player on prepare, switch to ads on enter and go back to content
 * on exit or when the ad break ends. A pre-roll ad tag on the source makes LivePreRollManager
 * pause content and play ads once the content's playback state first changes. LiveMediaClock
 * anchors the content wall time when ads start, so content can be seeked forward by the time spent
 * in ads. A non-null playingCuePointId or livePreRollManager means ads are playing, and play,
 * pause and seek are routed by that.
 */
package com.alletec.doris.ext.imacsailive;

import android.net.Uri;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Log;
import androidx.media3.exoplayer.ExoPlayer;

import com.alletec.doris.Constants;
import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.ExoDorisBuilder;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.entity.AdProvider;
import com.alletec.doris.entity.AdType;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisAdIds;
import com.alletec.doris.entity.DorisAdIndexInfo;
import com.alletec.doris.entity.DorisAdInfo;
import com.alletec.doris.entity.DorisPlayerEvent;
import com.alletec.doris.entity.Scte35Signal;
import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.ext.imacsai.ExoDorisImaCsaiExtension;
import com.alletec.doris.extension.AdvertExtension;
import com.alletec.doris.extension.ad.BaseAdapter;
import com.alletec.doris.internal.DorisSessionPolicy;
import com.alletec.doris.service.ServiceContainer;
import com.alletec.doris.utils.DateTimeUtils;
import com.alletec.doris.utils.ObjectUtils;
import com.alletec.doris.utils.ScreenUtils;

import java.util.Date;
import java.util.List;

/**
 * Acts as the advert extension that takes play, pause and seek calls, and as a player output that
 * forwards every player and ad event to output before reacting to SCTE-35 changes itself.
 */
public class ExoDorisImaCsaiLiveExtension extends AdvertExtension implements DorisPlayerOutput {

    private static final String TAG = ExoDorisImaCsaiLiveExtension.class.getSimpleName();

    /**
     * Sentinel for when the window start time is not a valid timestamp, so no content seek can be
     * computed. It differs from C.TIME_UNSET, which processSeekContent still passes to seekTo,
     * while this value makes it skip the seek.
     */
    private static final long TIMELINE_NOT_READY = -9223372036854775806L;
    private final LiveAdPlayer liveAdPlayer;
    private final LiveCuePointManager cuePointManager;
    private final LiveMediaClock liveMediaClock;
    private final ImaCsaiLiveSessionAdapter sessionAdapter;
    /**
     * On TV devices the content surface is hidden while the ad player plays and shown again when a
     * fully played cue or pre-roll returns to content.
     */
    private final boolean deviceIsTV;
    /**
     * Set by prepare when the source has a pre-roll ad tag and cleared when the pre-roll finishes,
     * fails, or reset runs. While set it counts as ad playback and supplies the content resume
     * position.
     */
    private LivePreRollManager livePreRollManager;
    // the cue point whose ads are being played, null for pre-roll ads or content playback
    private String playingCuePointId;
    // receives the player and ad events forwarded by ExoDorisImaCsaiLiveExtension
    private DorisPlayerOutput output;

    public ExoDorisImaCsaiLiveExtension(
            ExoDoris exoDoris,
            ServiceContainer serviceContainer,
            AdViewProvider adViewProvider,
            SurfaceView adSurfaceView
    ) {
        super(exoDoris, serviceContainer, AdType.IMA_CSAI_LIVE, adViewProvider);

        // The cue point manager gets this extension, and the ad player is registered as its
        // listener below, so cue prepare, enter and exit events reach LiveAdPlayer.
        cuePointManager = new LiveCuePointManager(this);
        liveAdPlayer = new LiveAdPlayer(adSurfaceView, adViewProvider);
        liveMediaClock = new LiveMediaClock();

        deviceIsTV = ScreenUtils.isTv(getContext());

        // Starts with the dummy output so forwarding in onPlayerEvent and onAdEvent never needs a
        // null check.
        output = ExoDoris.DUMMY_PLAYER_OUTPUT;
        // The cast assumes getAdapter returns the adapter built by createAdapter, which is an
        // ImaCsaiLiveSessionAdapter.
        sessionAdapter = (ImaCsaiLiveSessionAdapter) getAdapter();

        cuePointManager.addListener(liveAdPlayer);
    }

    @Override
    public DorisPlayerOutput setOutput(@Nullable DorisPlayerOutput playerOutput) {
        // Null maps back to the dummy output; returns this so the call can be chained.
        output = playerOutput == null ? ExoDoris.DUMMY_PLAYER_OUTPUT : playerOutput;
        return this;
    }

    @Override
    public void prepare(Source source, boolean isLiveStream) {
        // Mid-roll ad tag and slate URIs are read from the new source, and ad state left from a
        // previous source is cleared before the pre-roll check.
        liveAdPlayer.setContentSource(source);
        playingCuePointId = null;
        livePreRollManager = null;

        Uri preRollAdTagUri = null;
        if (source.getImaCsaiProperties() != null) {
            preRollAdTagUri = source.getImaCsaiProperties().preRollAdTagUri;
        }
        // check if there are pre-roll ads
        if (preRollAdTagUri != null) {
            // Cue handling and content are paused so nothing plays before the pre-roll ads.
            cuePointManager.pause();
            getExoPlayer().pause();
            // Resume positions that fail the timestamp check are stored as -1, which later makes
            // the pre-roll resume seek use C.TIME_UNSET.
            livePreRollManager = new LivePreRollManager(preRollAdTagUri, source.getResumePosition());
        }
        // One-shot listener: it removes itself on the first playback state change and only then
        // loads the pre-roll. It reads livePreRollManager at callback time, so a reset before that
        // change cancels the pre-roll.
        getExoPlayer().addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                getExoPlayer().removeListener(this);
                if (livePreRollManager != null) {
                    livePreRollManager.loadPreRollAds();
                }
            }
        });
        // The listener is registered before the base prepare runs, so the first state change
        // caused by preparing is not missed.
        super.prepare(source, isLiveStream);
    }

    @Override
    public boolean onPlay() {
        // While ads are active the ad player plays instead of content. Cue handling and the clock
        // resume either way, and the clock subtracts the paused time from its anchor.
        if (isPlayingLiveAd()) {
            liveAdPlayer.play();
        } else {
            getExoDoris().play(false);
        }
        cuePointManager.resume();
        liveMediaClock.onPlayerResumed();
        return true;
    }

    @Override
    public boolean onPause() {
        // Mirrors onPlay. The clock keeps the first pause time so onPlayerResumed can remove the
        // paused span from the ad-time offset.
        if (isPlayingLiveAd()) {
            liveAdPlayer.pause();
        } else {
            getExoDoris().pause(false);
        }
        cuePointManager.pause();
        liveMediaClock.onPlayerPaused();
        return true;
    }

    @Override
    public boolean onSeekTo(long positionMs) {
        // Seeks are dropped while ads play; every branch returns true.
        if (isPlayingLiveAd()) {
            Log.i(TAG, "ignore seek while playing ads, positionMs " + positionMs);
            return true;
        }

        // C.TIME_UNSET goes straight to the player without the range check, adjustment or cue
        // reset.
        if (positionMs == C.TIME_UNSET) {
            getExoDoris().seekTo(false, positionMs);
            return true;
        }
        // Positions below zero or past the duration are dropped without seeking.
        if (positionMs < 0 || positionMs > getExoDoris().getDuration()) {
            // ignore seek positions outside of the timeline
            return true;
        }

        // try to adjust the seek position if it's beyond the range of any ad breaks
        long newSeekAdjustedPositionMs = cuePointManager.adjustSeekPosition(positionMs);
        if (positionMs != newSeekAdjustedPositionMs) {
            Log.i(
                    TAG,
                    "adjust the seek position beyond any cue points, positionMs " + positionMs + " >> " + newSeekAdjustedPositionMs);
        }

        // After the jump, cue point state, the clock anchor and any loaded or preloaded ad player
        // are cleared so nothing from the old position is replayed. The cue timer is then
        // advanced.
        getExoDoris().seekTo(false, newSeekAdjustedPositionMs);
        cuePointManager.resetAll();
        liveMediaClock.reset();
        liveAdPlayer.release();
        cuePointManager.mayAdvanceCuePointTimer();

        return true;
    }

    @Override
    public boolean isPlayingAd() {
        // The second test is true whenever an ad player exists, including one only preloaded by a
        // cue prepare event before its cue is entered.
        return isPlayingLiveAd() || liveAdPlayer.isPlaying();
    }

    @Override
    public ExoPlayer getSecondaryAdPlayer() {
        // Returns the ad player's ExoPlayer whenever an ad player is loaded, otherwise null.
        if (liveAdPlayer.isPlaying()) {
            return liveAdPlayer.adPlayer.getExoPlayer();
        }
        return null;
    }

    @Override
    public void dispatchAdEvent(DorisAdEvent event) {
        // Every ad event sent through this extension, including those relayed from the ad player,
        // is tagged with this ad type and the IMA provider before the base dispatch.
        event.setAdType(getAdType());
        event.setAdProvider(AdProvider.IMA);
        super.dispatchAdEvent(event);
    }

    @NonNull
    @Override
    public BaseAdapter createAdapter() {
        return new ImaCsaiLiveSessionAdapter(this);
    }

    @Override
    public void handleFirstTimeline() {
        // On the first timeline, reports the session as prepared with a new session manager and a
        // policy for this ad type.
        AdvertSessionManager sessionManager = new AdvertSessionManager(true, false);
        DorisSessionPolicy sessionPolicy = new DorisSessionPolicy(true, true, true, getAdType());
        getCallback().onSessionPrepared(sessionPolicy, sessionManager);
    }

    @Override
    public void handleStop() {
        reset();
    }

    @Override
    public void handleRelease() {
        cuePointManager.release();
        reset();
        output = ExoDoris.DUMMY_PLAYER_OUTPUT;
    }

    @Override
    public void handleAdSkip() {
    }

    /**
     * Clears the pre-roll and playing cue first, so isPlayingLiveAd is false before the ad player
     * is released and its surface hidden.
     */
    private void reset() {
        playingCuePointId = null;
        livePreRollManager = null;

        cuePointManager.stop();
        liveMediaClock.reset();
        // A null source clears both mid-roll URIs, so isLiveStart is false and later SCTE-35
        // signals are ignored until the next prepare.
        liveAdPlayer.setContentSource(null);
        liveAdPlayer.release();
    }

    @Override
    public void onPlayerEvent(DorisPlayerEvent event) {
        // Every player event reaches the output first; only SCTE-35 changes are then handled here.
        output.onPlayerEvent(event);

        if (!(event instanceof DorisPlayerEvent.ManifestScte35SignalChanged)) {
            // do nothing
            return;
        }

        Scte35Signal scte35Signal = ((DorisPlayerEvent.ManifestScte35SignalChanged) event).getScte35Signal();
        // A cue-in signal ends the cue point with that event id; any other signal is taken as a
        // cue-out that starts one, with its planned duration.
        if (scte35Signal.isCueIn()) {
            endLiveAds(scte35Signal.getEventId(), scte35Signal.getPresentationTimesUs());
        } else {
            startLiveAds(scte35Signal.getEventId(), scte35Signal.getPresentationTimesUs(), scte35Signal.getPlannedDurationUs());
        }
    }

    @Override
    public void onAdEvent(DorisAdEvent event) {
        output.onAdEvent(event);
    }

    /**
     * Owns the ad ExoDoris. As that player's output it turns its ad events into session updates,
     * switches and dispatches; as the cue listener it preloads, enters and exits cue points.
     */
    private class LiveAdPlayer implements DorisPlayerOutput, LiveCuePointManager.Listener {

        private final SurfaceView adSurfaceView;

        private final AdViewProvider adViewProvider;

        /**
         * Null when no ad is loaded; isPlaying only tests this field.
         */
        private ExoDoris adPlayer;

        private Uri midRollAdTagUri;

        /**
         * Used as the ad source's content URI, so a slate keeps playing after the ads end; without
         * it the silence URI is used and content resumes at once.
         */
        private Uri midRollSlateUri;

        // a cue point has been entered and not yet exited
        private boolean isInCueBreak;

        // the cue break is playing the slate
        private boolean isPlayingSlate;

        /**
         * Cue id set by the prepare event and cleared on release. Enter and exit events act only
         * for this id.
         */
        private String activeCuePointId;

        /**
         * Start time of the active cue, converted from its presentation time in microseconds. It
         * is passed to the session adapter with each ad start, end and load.
         */
        private long activeStartWallTimeMs;

        public LiveAdPlayer(SurfaceView adSurfaceView, AdViewProvider adViewProvider) {
            this.adSurfaceView = adSurfaceView;
            this.adViewProvider = adViewProvider;
            isInCueBreak = false;
            isPlayingSlate = false;
        }

        // implements DorisPlayerOutput methods
        @Override
        public void onAdEvent(DorisAdEvent event) {
            // These are dropped because AdBreakStarted is sent by processSwitchToAds or by the
            // pre-roll manager instead.
            if ((event instanceof DorisAdEvent.AdBreakStarted) || (event instanceof DorisAdEvent.AdMarkersChanged) || (event instanceof DorisAdEvent.Unknown)) {
                // ignore
                return;
            }

            if (event instanceof DorisAdEvent.AdBreakEnded) {
                Log.i(TAG, "ad break ended");
                // CSAI knows the cue break ends, try to play the slate
                playAdSlate(false);
                sessionAdapter.updateStateOnBreakEnd();
                return;
            }

            if (event instanceof DorisAdEvent.Error) {
                // Errors go back to content with the error flag, so the cue state is set to 4
                // rather than 3, and the error is then passed on.
                playAdSlate(true);
                dispatchAdEvent(event);
                return;
            }

            if (event instanceof DorisAdEvent.AdStarted) {
                DorisAdEvent.AdStarted adStartedEvent = (DorisAdEvent.AdStarted) event;
                DorisAdInfo adInfo = adStartedEvent.getAdInfo();
                DorisAdIndexInfo indexInfo = null;
                // Index info comes from the overlay info only when both are present; otherwise
                // null is sent to the session adapter.
                if (adInfo != null && adInfo.getOverlayInfo() != null) {
                    indexInfo = adInfo.getOverlayInfo().getIndexInfo();
                }
                sessionAdapter.updateStateOnAdStartEnd(
                        true,
                        activeStartWallTimeMs,
                        indexInfo
                );
                Log.i(TAG, getAdInfo(adStartedEvent) + " started");
                // For pre-roll, the first AdStarted triggers one AdBreakStarted, sent before this
                // AdStarted.
                if (livePreRollManager != null) {
                    livePreRollManager.emitStartEvent();
                }
                dispatchAdEvent(event);
                return;
            }

            if (event instanceof DorisAdEvent.AdEnded) {
                DorisAdEvent.AdEnded adEndedEvent = (DorisAdEvent.AdEnded) event;
                sessionAdapter.updateStateOnAdStartEnd(
                        false,
                        activeStartWallTimeMs,
                        adEndedEvent.getIndexInfo()
                );
                Log.i(TAG, getAdInfo(adEndedEvent) + " ended");
                // Mid-roll only: if the cue exited while this ad played, onCuePointExitEvent set
                // isInCueBreak false and paused cue handling. So the end of the ad switches back
                // to content and resumes cue handling here.
                if ((livePreRollManager == null) && !isInCueBreak) {
                    // the cue point has already exited, switch back to content once the ad finishes
                    processSwitchToContent(/*isError=*/false);
                    cuePointManager.resume();
                }
                dispatchAdEvent(event);
                return;
            }

            if (event instanceof DorisAdEvent.AdProgress) {
                dispatchAdEvent(event);
                return;
            }

            // Load events only update the ad duration in the session adapter and are not
            // dispatched.
            if (event instanceof DorisAdEvent.AdLoaded) {
                // update the ad duration
                sessionAdapter.updateStateOnAdLoaded(activeStartWallTimeMs, (DorisAdEvent.AdLoaded) event);
                return;
            }

            dispatchAdEvent(event);
        }

        // implements LiveCuePointManager.Listener methods
        @Override
        public void onCuePointPrepareEvent(String cuePointId, long ptsUs, long durationUs) {
            // Replaces any loaded ad player with a paused one for the cue, so the ad is ready when
            // the cue is entered.
            activeCuePointId = cuePointId;
            activeStartWallTimeMs = DateTimeUtils.usToMs(ptsUs);
            preload(durationUs);
        }

        @Override
        public void onCuePointEnterEvent(String cuePointId) {
            // A cue is entered only when no cue is already playing and it matches the prepared id.
            // Entering marks the break as open and not yet on the slate.
            if ((playingCuePointId == null) && isActiveCuePointId(cuePointId)) {
                // start to play
                isInCueBreak = true;
                isPlayingSlate = false;
                processSwitchToAds(cuePointId);
            }
        }

        @Override
        public void onCuePointExitEvent(String cuePointId) {
            // Exit acts only when the cue is both the one playing and the one prepared.
            if (!ObjectUtils.areEqual(playingCuePointId, cuePointId) || !isActiveCuePointId(cuePointId)) {
                // the cue point is not being played, ignore the exit command
                return;
            }
            isInCueBreak = false;
            // A slate can be cut short at once; a playing ad is instead let finish, and its
            // AdEnded switches to content.
            if (isPlayingSlate) {
                // finish slate early
                processSwitchToContent(/*isError=*/false);
            } else {
                // wait for the ad break to end
                Log.i(TAG, "cue in and then wait the playing ad finish");
                // Stop timer from processing any other scte tags.
                cuePointManager.pause();
            }
        }

        public void setContentSource(@Nullable Source contentSource) {
            midRollAdTagUri = (contentSource == null) ? null : contentSource.getMidRollAdTagUri();
            midRollSlateUri = (contentSource != null) ? contentSource.getMidRollSlateUri() : null;
        }

        public void preload(long durationUs) {
            load(midRollAdTagUri, /*shouldPlayWhenReady=*/false);
        }

        public void load(@Nullable Uri adTagUri, boolean shouldPlayWhenReady) {
            // A null tag loads nothing and leaves any current ad player in place.
            if (adTagUri == null) {
                return;
            }
            // Only one ad player exists at a time; the previous one is released before a new one
            // is built.
            if (adPlayer != null) {
                adPlayer.release();
            }

            // The ad source pairs the slate or silence URI with the IMA ad tag and copies the
            // content player's ad global settings. shouldPlayWhenReady is false for preload and
            // true for pre-roll.
            Source adSource = new SourceBuilder()
                    .setMediaItemBuilder(new MediaItem.Builder()
                            .setUri(midRollSlateUri == null ? SourceBuilder.CSAI_SILENCE_URI : midRollSlateUri)
                            .setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(adTagUri).build())
                    )
                    .setAdGlobalSettings(getExoDoris().getAdGlobalSettings())
                    .setShouldPlayWhenReady(shouldPlayWhenReady)
                    .build();

            // The ad player draws on the ad surface and prefers the language of the content's
            // selected audio track.
            adPlayer = new ExoDorisBuilder(getContext())
                    .setSurfaceView(adSurfaceView)
                    .setPreferredAudioLanguage(getAudioLanguage())
                    .build();

            // The inner CSAI extension plays the ad tag. Setting this object as output routes the
            // ad player's events back to onAdEvent above. AdLoading is dispatched before the load
            // starts.
            adPlayer.setDorisExtension(new ExoDorisImaCsaiExtension(adPlayer, getServiceContainer(), adViewProvider));
            dispatchAdEvent(new DorisAdEvent.AdLoading());
            adPlayer.setReuseMaxPlugin(getExoDoris().getMuxPlugin());
            adPlayer.setOutput(this);
            adPlayer.load(adSource);
        }

        public boolean isPlaying() {
            return adPlayer != null;
        }

        public void play() {
            if (adPlayer == null) {
                return;
            }
            // Shows the ad surface and, on TV only, hides the content surface; without an ad
            // player nothing changes.
            if (adSurfaceView != null) {
                adSurfaceView.setVisibility(View.VISIBLE);
            }
            if (getSurfaceView() != null && deviceIsTV) {
                getSurfaceView().setVisibility(View.GONE);
            }
            adPlayer.play();
        }

        public void pause() {
            if (adPlayer != null) {
                adPlayer.pause();
            }
        }

        public void stop() {
            if (adPlayer != null) {
                adPlayer.stop();
            }
        }

        public void release() {
            if (adPlayer == null) {
                return;
            }
            // Hides the ad surface, drops the player and clears break flags and the active id, so
            // later enter and exit events for the old cue are ignored.
            if (adSurfaceView != null) {
                adSurfaceView.setVisibility(View.GONE);
            }
            adPlayer.release();
            adPlayer = null;
            isInCueBreak = false;
            isPlayingSlate = false;
            activeCuePointId = null;
        }

        public boolean isActiveCuePointId(String cuePointId) {
            return ObjectUtils.areEqual(activeCuePointId, cuePointId);
        }

        /**
         * Called when the break ends or fails. Pre-roll always returns to content, and
         * livePreRollManager is cleared only afterwards because the content seek reads the
         * pre-roll resume position through it.
         */
        private void playAdSlate(boolean isError) {
            if (livePreRollManager != null) {
                processSwitchToContent(isError);
                cuePointManager.resume();
                livePreRollManager = null;
                return;
            }
            isPlayingSlate = true;
            // Without a slate there is nothing to show, so content resumes and cue handling
            // restarts now.
            if (midRollSlateUri == null) {
                // the ad player can be released if there is no slate
                processSwitchToContent(isError);
                cuePointManager.resume();
            }
        }

        private String getAdInfo(DorisAdEvent.AdIdsEvent adEvent) {
            DorisAdIds adIds = adEvent.getAdIds();
            // A missing id list gives "ad ()" in the log text.
            return "ad (" + (adIds == null ? "" : adIds.getAdId()) + ")";
        }

    }

    private class LivePreRollManager {

        private final Uri adTagUri;

        private final long resumePosition;

        private boolean emittedStartEvent;

        public LivePreRollManager(Uri adTagUri, long resumePosition) {
            this.adTagUri = adTagUri;
            // Stored as -1 when invalid, so getContentPositionMs returns C.TIME_UNSET and content
            // resumes at its default position.
            this.resumePosition = (!Constants.isValidTimeStamp(resumePosition)) ? -1L : resumePosition;
        }

        /**
         * Pauses again in case playback resumed since prepare. The ad plays when ready, and the
         * null cue id marks pre-roll.
         */
        public void loadPreRollAds() {
            cuePointManager.pause();
            getExoPlayer().pause();
            liveAdPlayer.load(adTagUri, /*shouldPlayWhenReady=*/true);
            processSwitchToAds(null);
        }

        public void emitStartEvent() {
            // Ensures one AdBreakStarted per pre-roll however many ads start.
            if (!emittedStartEvent) {
                emittedStartEvent = true;
                dispatchAdEvent(new DorisAdEvent.AdBreakStarted());
            }
        }

        public long getContentPositionMs() {
            // The resume position is treated as a wall time and made relative to the window. For
            // example, resume 1_000_060_000 with window start 1_000_000_000 gives 60_000 ms, which
            // is then scaled from seekbar to timeline time.
            if (resumePosition > 0) {
                long windowStartTimeMs = getExoDoris().getWindowStartTime();
                if (!Constants.isValidTimeStamp(windowStartTimeMs)) {
                    return TIMELINE_NOT_READY;
                }
                long resumePositionMs = resumePosition - windowStartTimeMs;
                return getTimelineConverter().scaleSeekbarToTimelineMs(Math.max(0L, resumePositionMs));
            }
            return C.TIME_UNSET;
        }

    }

    private boolean isLiveStart() {
        // SCTE-35 signals are acted on only when the source has a mid-roll ad tag and the current
        // item is live.
        return (liveAdPlayer.midRollAdTagUri != null) && getExoPlayer().isCurrentMediaItemLive();
    }

    private boolean isPlayingLiveAd() {
        return (livePreRollManager != null) || (playingCuePointId != null);
    }

    private void startLiveAds(String cuePointId, long ptsUs, long plannedDurationUs) {
        // Signals with a non-positive presentation time are ignored.
        if (!isLiveStart() || (ptsUs <= 0)) {
            return;
        }

        cuePointManager.startLiveAds(cuePointId, ptsUs, plannedDurationUs);
        sessionAdapter.onCuePointStart(cuePointId, DateTimeUtils.usToMs(ptsUs));
    }

    private void endLiveAds(String cuePointId, long ptsUs) {
        if (!isLiveStart() || (ptsUs <= 0)) {
            return;
        }

        cuePointManager.endLiveAds(cuePointId, ptsUs);
        sessionAdapter.onCuePointEnd(cuePointId, DateTimeUtils.usToMs(ptsUs));
    }

    // Switches from content to ad playback, a null cue point id means pre-roll ads.
    private void processSwitchToAds(@Nullable String cuePointId) {
        // The playing id is set first so isPlayingLiveAd routes play and pause to the ad player
        // from here on.
        playingCuePointId = cuePointId;

        Log.i(TAG, "switch to ads, " + getPlaybackInfo());
        // Anchors the clock to the content wall time, window start plus current position. It is
        // kept only if no anchor exists since the last reset.
        liveMediaClock.onPlayerSwitchToAds(getExoDoris().getWindowStartTime() + getExoDoris().getCurrentPosition());

        getExoPlayer().pause();
        liveAdPlayer.play();
        // For pre-roll, AdBreakStarted is left to emitStartEvent on the first AdStarted.
        if (cuePointId != null) {
            // dispatch the AdBreakStarted event when handling the cue up event
            dispatchAdEvent(new DorisAdEvent.AdBreakStarted());
        }
    }

    // Switches from ad playback back to content playback.
    private void processSwitchToContent(boolean isError) {
        // Does nothing unless an ad player is loaded.
        if (liveAdPlayer.isPlaying()) {
            long adStartTimeMs = liveAdPlayer.activeStartWallTimeMs;
            // Pre-roll counts as fully played when both ids are null. If they differ, content is
            // not seeked, the TV surface is not restored and no AdBreakEnded is sent.
            boolean cueIsFullyPlayed = liveAdPlayer.isActiveCuePointId(playingCuePointId);

            // update the state of the active cue point
            cuePointManager.updateCuePointState(liveAdPlayer.activeCuePointId, isError ? 4 : 3);

            liveAdPlayer.release();
            if (cueIsFullyPlayed) {
                // move the content to the position it would have reached during the ads
                processSeekContent();
                if (getSurfaceView() != null && deviceIsTV) {
                    getSurfaceView().setVisibility(View.VISIBLE);
                }
            }

            getExoPlayer().play();
            // Clears the anchor so the next break records a new one; any pause time is kept.
            liveMediaClock.resetPosition();

            Log.i(TAG, "switch to content, " + getPlaybackInfo());

            // Cleared only after content restarts, so playback routing stays on ads until the
            // switch is complete.
            playingCuePointId = null;

            if (cueIsFullyPlayed) {
                dispatchAdEvent(new DorisAdEvent.AdBreakEnded());
                sessionAdapter.onSwitchToContent(adStartTimeMs);
            }
        }
    }

    private long processSeekContent() {
        // C.TIME_UNSET is still passed to seekTo, which moves the player to its default position;
        // only TIMELINE_NOT_READY skips the seek.
        long contentPositionMs = liveMediaClock.getContentPositionMs();
        if (contentPositionMs != TIMELINE_NOT_READY) {
            getExoPlayer().seekTo(contentPositionMs);
        }
        return contentPositionMs;
    }

    /**
     * Holds the wall time at ad start as an offset from elapsed realtime, so the offset plus
     * elapsed realtime gives the content wall time as if content had kept playing.
     */
    private final class LiveMediaClock {

        private long elapsedRealtimeOffsetMs;

        private long pausedRealtimeMs;

        public LiveMediaClock() {
            reset();
        }

        public void reset() {
            pausedRealtimeMs = C.TIME_UNSET;
            resetPosition();
        }

        public void resetPosition() {
            elapsedRealtimeOffsetMs = C.TIME_UNSET;
        }

        public long getContentPositionMs() {
            // While a pre-roll is active, its resume position replaces the ad-time estimate.
            if (livePreRollManager != null) {
                return livePreRollManager.getContentPositionMs();
            }

            long position = C.TIME_UNSET;
            if (elapsedRealtimeOffsetMs != C.TIME_UNSET) {
                long windowStartTimeMs = getExoDoris().getWindowStartTime();
                if (!Constants.isValidTimeStamp(windowStartTimeMs)) {
                    return TIMELINE_NOT_READY;
                }
                // Example: window start 1_000_000, ads started at position 600_000 when elapsed
                // realtime was 50_000, so the offset is 1_550_000. At elapsed 80_000 the position
                // is 1_550_000 + 80_000 - 1_000_000 = 630_000.
                position = elapsedRealtimeOffsetMs + SystemClock.elapsedRealtime() - windowStartTimeMs;
                // Within 25 seconds of the duration it gives C.TIME_UNSET instead. For example, a
                // duration of 650_000 leaves 20_000, so the seek goes to the default position,
                // while 700_000 keeps 630_000 and scales it.
                if (getExoDoris().getDuration() - position <= 25000L) {
                    position = C.TIME_UNSET;
                } else {
                    position = getTimelineConverter().scaleSeekbarToTimelineMs(Math.max(0L, position));
                }
            }
            return position;
        }

        /**
         * Records the offset between the content wall time and the elapsed realtime when switching
         * to ads, unless it is already set.
         *
         * @param adGroupWallTimeMs The content wall time when the ads start.
         */
        public void onPlayerSwitchToAds(long adGroupWallTimeMs) {
            if (elapsedRealtimeOffsetMs == C.TIME_UNSET) {
                elapsedRealtimeOffsetMs = adGroupWallTimeMs - SystemClock.elapsedRealtime();
            }
        }

        public void onPlayerPaused() {
            // Repeated pauses keep the first pause time, so the whole paused span is removed on
            // resume.
            if (pausedRealtimeMs == C.TIME_UNSET) {
                pausedRealtimeMs = SystemClock.elapsedRealtime();
            }
        }

        public void onPlayerResumed() {
            // Example: paused at elapsed 60_000 and resumed at 70_000 lowers an offset of
            // 1_550_000 to 1_540_000. Without an anchor, only the pause time is cleared.
            if ((pausedRealtimeMs != C.TIME_UNSET) && (elapsedRealtimeOffsetMs != C.TIME_UNSET)) {
                elapsedRealtimeOffsetMs -= SystemClock.elapsedRealtime() - pausedRealtimeMs;
            }
            pausedRealtimeMs = C.TIME_UNSET;
        }

    }

    @Nullable
    private String getAudioLanguage() {
        // Returns the language of the first format in the first selected audio group, or null when
        // no audio group is selected.
        List<Tracks.Group> trackGroups = getExoPlayer().getCurrentTracks().getGroups();
        for (int i = 0; i < trackGroups.size(); i++) {
            Tracks.Group trackGroup = trackGroups.get(i);
            if (trackGroup.getType() == C.TRACK_TYPE_AUDIO && trackGroup.isSelected()) {
                return trackGroup.getMediaTrackGroup().getFormat(0).language;
            }
        }
        return null;
    }

    /**
     * Builds log text with values in seconds to one decimal; buf is the buffered time ahead of the
     * position, and the wall time is window start plus position.
     */
    private String getPlaybackInfo() {
        long positionMs = getExoDoris().getCurrentPosition();
        long bufferedPositionMs = getExoDoris().getBufferedPosition();
        long durationMs = getExoDoris().getDuration();
        Date windowStartTime = new Date(getExoDoris().getWindowStartTime());
        Date positionWallTime = new Date(windowStartTime.getTime() + positionMs);
        return String.format(
                "playback dur %.1f, buf %.1f, pos %.1f, %tT.%tL, window %tT",
                durationMs / 1000f,
                (bufferedPositionMs - positionMs) / 1000f,
                positionMs / 1000f,
                positionWallTime,
                positionWallTime,
                windowStartTime
        );
    }

}
