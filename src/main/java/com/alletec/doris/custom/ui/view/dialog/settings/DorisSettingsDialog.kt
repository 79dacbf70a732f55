/*
 * Declares the settings-dialog contract: show, dismiss and setOutput must be implemented, and the
 * other methods default to no-ops. Every Output callback is also a no-op by default, so a listener
 * overrides only the events it needs, and setOutput accepts null.
 */
package com.alletec.doris.custom.ui.view.dialog.settings

import com.alletec.doris.datasaver.BandwidthPolicy
import com.alletec.doris.entity.Track

interface DorisSettingsDialog {

    fun show()

    fun reset() {}

    fun dismiss()

    fun setIsOnLiveEdge(isOnLiveEdge: Boolean) {}

    fun setIsOnDvrStart(isOnDvrStart: Boolean) {}

    fun setOutput(output: Output?)

    interface Output {

        fun onShown() {}

        fun onDismissed() {}

        fun onAudioTrackSelected(track: Track) {}

        fun onSubtitleTrackSelected(track: Track) {}

        fun onBandwidthPolicyChanged(mode: BandwidthPolicy.Mode) {}

        fun onNerdStatsEnabled(enabled: Boolean) {}

        fun onPlaybackSpeedChanged(playbackSpeed: Float) {}
    }
}
