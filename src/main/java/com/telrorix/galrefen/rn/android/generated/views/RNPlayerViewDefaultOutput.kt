/*
 * Forwards native player callbacks to React Native as view events. The class implements
 * RNPlayerViewOutput by supplying one lambda per callback; every lambda builds an
 * RNPlayerViewEvent with a fixed event name and the current viewId, adds a JSONPayload when the
 * callback receives data, and passes it to dispatchCustomEvent. That method looks up the event
 * dispatcher for viewId through the ReactContext and hands the event to it; RNPlayerViewEvent then
 * turns the event into a receiveEvent call. viewId is the only mutable state, and events raised
 * before it is assigned carry View.NO_ID.
 */
package com.telrorix.galrefen.rn.android.generated.views

import android.view.View
import com.telrorix.galrefen.rn.android.generated.common.JSONPayload
import com.telrorix.galrefen.rn.android.generated.types.RNBandwidthPolicyModeChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNBeaconErrorData
import com.telrorix.galrefen.rn.android.generated.types.RNCastStatusChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNFullScreenButtonTapData
import com.telrorix.galrefen.rn.android.generated.types.RNHttpErrorData
import com.telrorix.galrefen.rn.android.generated.types.RNPlaybackErrorData
import com.telrorix.galrefen.rn.android.generated.types.RNPlaybackPositionChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNPlaybackRateChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNPlayerStateChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNPlaylistViewStateChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNSeekEndedEventData
import com.telrorix.galrefen.rn.android.generated.types.RNSeekTriggeredEventData
import com.telrorix.galrefen.rn.android.generated.types.RNSkipMarkerData
import com.telrorix.galrefen.rn.android.generated.types.RNSmartSubtitlePreferenceChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNTrackChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNVideoChangedData
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.EventDispatcher

/**
 * reactContext is used only to look up the event dispatcher, and that lookup runs again on every
 * dispatch because no dispatcher is cached.
 */
class RNPlayerViewDefaultOutput(private val reactContext: ReactContext) : RNPlayerViewOutput {

    /**
     * Every lambda reads this property when it runs, not when it is built, because the lambdas
     * reach it through this. Changing viewId later sends all later events to the new tag. Until it
     * is set it stays View.NO_ID, and that value becomes both the event's view tag and the tag
     * used for the dispatcher lookup.
     */
    override var viewId: Int = View.NO_ID

    /**
     * Callbacks that take a data argument wrap it in JSONPayload. RNPlayerViewEvent accepts that
     * as its Mappable payload and calls toMap on it when the event is dispatched.
     */
    override val onSmartSubtitlesPreferenceChanged: (RNSmartSubtitlePreferenceChangedData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onSmartSubtitlesPreferenceChanged",
                payload = JSONPayload(data)
            )
        )
    }

    /**
     * This callback and onAudioTrackChangedEvent share RNTrackChangedData, so the receiver can
     * tell them apart only by the event name string.
     */
    override val onSubtitleTrackChangedEvent: (RNTrackChangedData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onSubtitleTrackChangedEvent",
                payload = JSONPayload(data)
            )
        )
    }

    override val onAudioTrackChangedEvent: (RNTrackChangedData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onAudioTrackChangedEvent",
                payload = JSONPayload(data)
            )
        )
    }

    override val onSeekTriggeredEvent: (RNSeekTriggeredEventData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onSeekTriggeredEvent",
                payload = JSONPayload(data)
            )
        )
    }

    override val onSeekEndedEvent: (RNSeekEndedEventData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onSeekEndedEvent",
                payload = JSONPayload(data)
            )
        )
    }

    override val onPlaybackRateChangedEvent: (RNPlaybackRateChangedData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onPlaybackRateChangedEvent",
                payload = JSONPayload(data)
            )
        )
    }

    /**
     * A new JSONPayload and a new event are built on every call, and nothing is reused or merged
     * here, so frequent callbacks such as position updates produce one event per call.
     */
    override val onPlaybackPositionChangedEvent: (RNPlaybackPositionChangedData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onPlaybackPositionChangedEvent",
                payload = JSONPayload(data)
            )
        )
    }

    override val onPlayerStateChangedEvent: (RNPlayerStateChangedData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onPlayerStateChangedEvent",
                payload = JSONPayload(data)
            )
        )
    }

    override val onBandwidthPolicyModeChangedEvent: (RNBandwidthPolicyModeChangedData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onBandwidthPolicyModeChangedEvent",
                payload = JSONPayload(data)
            )
        )
    }

    /**
     * Error callbacks are forwarded like any other event. Nothing here throws, retries or logs, so
     * if no dispatcher is found the error report is dropped silently.
     */
    override val onPlaybackErrorEvent: (RNPlaybackErrorData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onPlaybackErrorEvent",
                payload = JSONPayload(data)
            )
        )
    }

    override val onHttpErrorEvent: (RNHttpErrorData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onHttpErrorEvent",
                payload = JSONPayload(data)
            )
        )
    }

    override val onBeaconErrorEvent: (RNBeaconErrorData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onBeaconErrorEvent",
                payload = JSONPayload(data)
            )
        )
    }

    /**
     * Callbacks without arguments leave out the payload, so RNPlayerViewEvent passes a null map to
     * receiveEvent and the event carries only its name and view tag.
     */
    override val onAdBreakStartedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onAdBreakStartedEvent"
            )
        )
    }

    override val onAdStartedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onAdStartedEvent"
            )
        )
    }

    override val onAdPausedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onAdPausedEvent"
            )
        )
    }

    override val onAdResumedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onAdResumedEvent"
            )
        )
    }

    override val onAdEndedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onAdEndedEvent"
            )
        )
    }

    override val onAdBreakEndedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onAdBreakEndedEvent"
            )
        )
    }

    override val onAdLearnMoreTappedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onAdLearnMoreTappedEvent"
            )
        )
    }

    override val onSkipMarkerButtonTappedEvent: (RNSkipMarkerData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onSkipMarkerButtonTappedEvent",
                payload = JSONPayload(data)
            )
        )
    }

    /**
     * The button-tap callbacks from here through onSettingButtonTappedEvent take no arguments and
     * send events that carry only a name. onFullScreenButtonTappedEvent below differs: it also
     * sends its RNFullScreenButtonTapData.
     */
    override val onCloseButtonTapEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onCloseButtonTapEvent"
            )
        )
    }

    override val onShareButtonTappedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onShareButtonTappedEvent"
            )
        )
    }

    override val onFavouriteButtonTappedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onFavouriteButtonTappedEvent"
            )
        )
    }

    override val onStatsButtonTappedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onStatsButtonTappedEvent"
            )
        )
    }

    override val onEpgButtonTappedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onEpgButtonTappedEvent"
            )
        )
    }

    override val onAnnotationsButtonTappedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onAnnotationsButtonTappedEvent"
            )
        )
    }

    override val onWatchlistButtonTappedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onWatchlistButtonTappedEvent"
            )
        )
    }

    override val onCastButtonTappedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onCastButtonTappedEvent"
            )
        )
    }

    override val onSettingButtonTappedEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onSettingButtonTappedEvent"
            )
        )
    }

    override val onFullScreenButtonTappedEvent: (RNFullScreenButtonTapData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onFullScreenButtonTappedEvent",
                payload = JSONPayload(data)
            )
        )
    }

    /**
     * onEnterPipEvent and onExitPipEvent are reported as two separate events that carry only a
     * name, rather than as one event with a flag.
     */
    override val onEnterPipEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onEnterPipEvent"
            )
        )
    }

    override val onExitPipEvent: () -> Unit = {
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onExitPipEvent"
            )
        )
    }

    override val onVideoChangedEvent: (RNVideoChangedData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onVideoChangedEvent",
                payload = JSONPayload(data)
            )
        )
    }

    override val onCastStatusChangedEvent: (RNCastStatusChangedData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onCastStatusChangedEvent",
                payload = JSONPayload(data)
            )
        )
    }

    /**
     * The name string is passed unchanged as the event name, spelling included, so renaming the
     * property does not change the name that is sent.
     */
    override val onPlaylistViewStatedChangedEvent: (RNPlaylistViewStateChangedData) -> Unit = { data ->
        dispatchCustomEvent(
            RNPlayerViewEvent(
                viewId = viewId,
                name = "onPlaylistViewStatedChangedEvent",
                payload = JSONPayload(data)
            )
        )
    }

    /**
     * The dispatcher is found from viewId, not from event.viewTag. The two match because each
     * event is built from viewId just before this call, but a change to viewId between building
     * the event and this lookup would make them differ.
     */
    private fun dispatchCustomEvent(event: Event<*>) {
        // The lookup result is nullable, so a missing dispatcher has to be handled here and not
        // assumed away.
        val reactEventDispatcher: EventDispatcher? =
            UIManagerHelper.getEventDispatcherForReactTag(reactContext, viewId)
        // If the dispatcher is null, the event is dropped with no error and no retry. Otherwise
        // the event is handed to that dispatcher for delivery.
        reactEventDispatcher?.dispatchEvent(event)
    }
}
