package com.alletec.doris.custom.ui.view.components.audio.base

/**
 * Base component interface related to [AudioLabelComponent].
 */
interface IAudioLabelComponent {
    /**
     * Marker interface with no members; concrete components declare their own inputs and outputs.
     */
    interface Input
    interface Output
}
