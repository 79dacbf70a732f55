/*
 * Every Input method has an empty default body, and Output declares no members.
 */
package com.alletec.doris.custom.ui.view.components.mobile.waveicon

interface IAudioWaveComponent {

    interface Output

    interface Input {

        fun startWave() {

        }

        fun pauseWave() {

        }

        fun resumeWave() {

        }

        fun stopWave() {

        }
    }
}
