/*
 * Forwards each wave Input call to the view's AudioWaveIcon. Creating the component also starts
 * the wave, which waits for attach and layout if needed.
 */
package com.alletec.doris.custom.ui.view.components.mobile.waveicon

internal class DorisAudioWaveComponent(view: AudioWaveView) : AudioWaveComponent<AudioWaveView>(view) {

    init {
        view.audioWaveIcon.startWave()
    }

    override fun startWave() {
        view.audioWaveIcon.startWave()
    }

    override fun pauseWave() {
        view.audioWaveIcon.pauseWave()
    }

    override fun resumeWave() {
        view.audioWaveIcon.resumeWave()
    }

    override fun stopWave() {
        view.audioWaveIcon.stopWave()
    }
}
