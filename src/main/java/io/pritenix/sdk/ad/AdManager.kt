/*
 * Maps a player ad event onto ad state changes and outgoing analytics events, acting only through
 * the callbacks the caller passes in. Started, completed, skipped and buffering events update
 * state; loaded, impression and click events are converted with toAdEvent and sent.
 */
package io.pritenix.sdk.ad

import io.pritenix.sdk.model.Event
import io.pritenix.sdk.model.toAdEvent
import io.pritenix.sdk.stateMachine.timeSync.model.State

class AdManager() {
    fun processAdEvent(
        adEvent: DzAdEvent,
        sendEvent: (Event) -> Unit,
        adBreakFinished: () -> Unit,
        onAdSkipped: () -> Unit,
        setState: (state: State) -> Unit,
    ) {
        // Any event type not listed below is ignored.
        when (adEvent.type) {
            DzAdEventType.STARTED -> {
                setState(State.Ad.PLAYING)
            }
            DzAdEventType.COMPLETED -> {
                setState(State.Ad.COMPLETED)
                // The ad's own state is set before the break is ended, and a null ad never ends
                // the break. For example, adPosition 3 with totalAds 3 ends it.
                if (adEvent.ad?.isLastAd() == true) {
                    setState(State.Ad.Break.ENDED)
                    adBreakFinished.invoke()
                }
            }
            DzAdEventType.SKIPPED -> {
                setState(State.Ad.SKIPPED)
                if (adEvent.ad?.isLastAd() == true) {
                    setState(State.Ad.Break.ENDED)
                    adBreakFinished.invoke()
                }
            }
            DzAdEventType.AD_BUFFERING -> {
                setState(State.Ad.BUFFERING)
            }
            DzAdEventType.LOADED -> {
                sendEvent(Event.Type.MediaLoadedAd.toAdEvent())
            }

            DzAdEventType.IMPRESSION -> {
                sendEvent(Event.Type.AdImpression.toAdEvent())
            }

            DzAdEventType.CLICKED -> {
                sendEvent(Event.Type.AdClick.toAdEvent())
            }
            else -> {}
        }
    }
}
