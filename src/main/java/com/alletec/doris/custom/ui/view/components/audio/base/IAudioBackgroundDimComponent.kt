package com.alletec.doris.custom.ui.view.components.audio.base

/**
 * Base component interface related to [AudioBackgroundDimComponent].
 */
interface IAudioBackgroundDimComponent {
    /**
     * Marker interface with no members; component implementations supply the actual inputs.
     */
    interface Input
    interface Output
}
