package com.alletec.doris.custom.ui.view.components.mobile.skipmarker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.entity.marker.SkipMarker
import com.alletec.doris.custom.ui.entity.marker.WatchFromStartMarker
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.components.common.skipmarker.base.ISkipMarkerComponent
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

/**
 * Component responsible for handling skip marker logic and UI updates.
 *
 * It observes a [DorisViewModel] to determine active [SkipMarker]s or
 * [WatchFromStartMarker]s based on the current playback position.
 *
 * It uses the following components:
 * - [TextView] : Displays the skip button with localized text.
 *
 * @param parent The parent [ViewGroup]  where this view is attached.
 * @param viewModel The [DorisViewModel] providing playback data and controlling visibility.
 */
internal class DorisSkipMarkerView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel) {
    /**
     * Holds a SkipMarker, a WatchFromStartMarker or null, matching what updatePosition picks.
     */
    private var activeMarker: Any? = null
    var skipButton: TextView? = null
    var output: ISkipMarkerComponent.Output? = null

    /**
     * Get skip markers from playback metadata.
     *
     * @return List of available [SkipMarker]s metadata, or `null` if not provided.
     */
    private val skipMarkers: List<SkipMarker>?
        get() = viewModel?.metadataViewModel?.skipMarkers

    /**
     * Get watch-from-start marker from playback metadata.
     *
     * @return The [WatchFromStartMarker] metadata, or `null` if not provided.
     */
    private val watchFromStartMarker: WatchFromStartMarker?
        get() = viewModel?.metadataViewModel?.watchFromStartMarker

    /**
     * Get if the watch-from-start marker enabled state
     */
    private val isWatchFromStartMarkerEnabled: Boolean
        get() = viewModel?.togglesViewModel?.isWatchFromStartMarkerEnabled == true

    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_skip_marker, this, true)

        skipButton = findViewById(R.id.skipMarkTextView)
        // Starts hidden; only setActiveMarker shows it.
        skipButton?.visibility = View.GONE

        skipButton?.setOnClickListener {
            // A tap while no marker is active just hides the button.
            activeMarker?.let { marker ->
                when (marker) {
                    is SkipMarker -> output?.onSkipMarkerTap(marker)
                    is WatchFromStartMarker -> {
                        // Marking it shown keeps updatePosition from offering watch-from-start
                        // again during the same window.
                        marker.hasShown = true
                        output?.onWatchFromStartMarkerTap()
                    }
                }
            }
            // Hidden without animation; the listener is told the marker is no longer active.
            if (activeMarker != null && skipButton?.isVisible == true) output?.onSkipMarkerActive(false)
            skipButton?.visibility = View.GONE
        }
    }

    /**
     * Updates the visibility and text of the skip button based on playback position.
     *
     * @param currentPosition The current playback position in milliseconds.
     */
    fun updatePosition(currentPosition: Long) {
        // Watch-from-start wins over skip markers while it is enabled, unshown and in range.
        // Ranges are half-open: with start 1000 and end 5000, 4999 matches and 5000 does not.
        val markerToShow = watchFromStartMarker
            ?.takeIf { !it.hasShown && isWatchFromStartMarkerEnabled }
            ?.takeIf { currentPosition in (it.startTimeMs..<it.endTimeMs) }
            ?: skipMarkers?.firstOrNull { currentPosition in (it.startTimeMs..<it.endTimeMs) }

        // Called on every position tick; setActiveMarker acts only when the result changes.
        setActiveMarker(markerToShow)
    }

    /**
     * Updates the currently active skip marker and toggles the visibility of the skip button.
     * If the active marker has changed while the button is shown, animates the button out and back in with the appropriate text.
     * If the marker is null, hides the button.
     *
     * @param marker The [SkipMarker] or [WatchFromStartMarker] to set as active, or null to hide the button.
     */
    private fun setActiveMarker(marker: Any?) {
        if (skipButton != null) {
            // Equality check, so repeated ticks on the same marker do not restart the animation.
            if (marker != activeMarker) {
                // Set the activeMarker watchFromStartMarker as hasShown for true
                if (activeMarker is WatchFromStartMarker) (activeMarker as WatchFromStartMarker).hasShown = true

                activeMarker = marker

                if (marker == null) {
                    // An already hidden button needs no animation and no inactive callback.
                    if (skipButton?.isVisible == true) {
                        output?.onSkipMarkerActive(false)
                        hideWithAnimation(skipButton!!)
                    }
                } else {
                    // When it is visible, it fades out, then the text is swapped and it fades back
                    // in, so the old label never shows with the new marker.
                    skipButton?.takeIf { it.isVisible }?.let { button ->
                        hideWithAnimation(button) {
                            // Reads activeMarker when the fade-out ends, so a marker set meanwhile
                            // supplies the text.
                            button.text = getButtonText(activeMarker)
                            showWithAnimation(button)
                            output?.onSkipMarkerActive(true)
                        }
                    } ?: run {
                        skipButton?.text = getButtonText(activeMarker)
                        // Hidden case: the text is set before the fade-in starts.
                        showWithAnimation(skipButton!!)
                        output?.onSkipMarkerActive(true)
                    }
                }
            }
        }
    }

    /**
     * Returns the appropriate button text for the given marker type.
     */
    private fun getButtonText(marker: Any?): String? {
        return when (marker) {
            is SkipMarker -> skipMarker(marker)
            is WatchFromStartMarker -> translation["watchFromStart"]
            else -> null
        }
    }

    /**
     * Resolves the localized text for a given [SkipMarker] type.
     *
     * @param skipMarker The [SkipMarker] metadata.
     * @return Localized string such as "Skip Intro".
     */
    private fun skipMarker(skipMarker: SkipMarker): String = when (skipMarker.skipMarkerType) {
        // Exhaustive over SkipMarker.Type, so a new type fails to compile until it gets a label
        // here.
        SkipMarker.Type.INTRO -> translation["skipIntro"]
        SkipMarker.Type.CREDITS -> translation["skipCredits"]
    }

    private fun hideWithAnimation(view: View, onEnd: (() -> Unit)? = null) {
        view.animate()
            .alpha(0f)
            .setDuration(300)
            .withEndAction {
                view.visibility = View.GONE
                // Alpha is restored after hiding so the next showWithAnimation starts from a
                // consistent state.
                view.alpha = 1f
                onEnd?.invoke()
            }
            .start()
    }

    private fun showWithAnimation(view: View) {
        // Starting from alpha 0 makes the fade-in visible even if the view was left at full alpha.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate()
            .alpha(1f)
            .setDuration(300)
            .start()
    }
}
