package com.alletec.doris.extension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.entity.AdTagParameters;
import com.alletec.doris.entity.AdType;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.Source;
import com.alletec.doris.internal.DorisSessionPolicy;
import com.alletec.doris.service.ServiceContainer;
import com.alletec.doris.source.DorisMediaSourceFactory;

/**
 * Interface for ExoDoris extension classes.
 */
public interface ExoDorisExtension {

    /**
     * Builds an extension for one ExoDoris; the source may be null.
     */
    interface Provider {
        ExoDorisExtension createExtension(ExoDoris exoDoris, ServiceContainer serviceContainer, @Nullable Source source);
    }

    /**
     * Events an extension reports back to its host; BaseExtension sends them to ExoDoris.
     */
    interface Callback {
        void onExtensionPrepared(Source requestedSource, Source actualSource, boolean playWhenReady);
        void onSessionPrepared(DorisSessionPolicy sessionPolicy, AdvertSessionManager sessionManager);
        void onAdEvent(DorisAdEvent event);
    }

    @NonNull
    default DorisMediaSourceFactory onBuildMediaSourceFactory(@NonNull DorisMediaSourceFactory mediaSourceFactory) {
        return mediaSourceFactory;
    }

    @NonNull
    default DorisPlayerOutput setOutput(@NonNull DorisPlayerOutput output) {
        return output;
    }

    default void prepare(Source source, boolean shouldPlayWhenReady) {
        // Do nothing. Should be overridden in one of classes that implement ExoDorisExtension.
    }

    @Nullable
    default ExoPlayer getSecondaryAdPlayer() {
        return null;
    }

    @Nullable
    default AdType getAdType() {
        return null;
    }

    default boolean isPlayingAd() {
        return false;
    }

    default void onStop() {}

    default void onTimelineChanged(Timeline timeline) {};

    default void onFirstTimeline() {}

    default void onRelease() {}

    /**
     * The play, pause and seek hooks return false by default; the clip insertion extension returns
     * true after carrying out the action itself.
     */
    default boolean onPlay() {
        return false;
    }

    default boolean onPause() {
        return false;
    }

    default boolean onSeekTo(long positionMs) {
        return false;
    }

    default void skipAd() {}

    default long scaleResumePositionToTimelineMs(long resumePositionMs) {
        // The timeline hooks below return C.TIME_UNSET by default, meaning the extension supplies
        // no value.
        return C.TIME_UNSET;
    }

    default long getContentPositionInTimeline() {
        return C.TIME_UNSET;
    }

    default long getDurationInTimeline(boolean playerIsPlayingAd) {
        return C.TIME_UNSET;
    }

    /**
     * No-op by default; only extensions that manage ad tags need to act on new parameters.
     */
    default void replaceAdTagParameters(AdTagParameters adTagParameters, long contentPositionMs, long ongoingAdPositionMs) {}

    default void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {}

    default void onInitializeMuxStats(Source source) {}
}
