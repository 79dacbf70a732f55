/*
 * Binds the audio background dim view to the shared dim component base and adds no behaviour of
 * its own.
 */
package com.alletec.doris.custom.ui.view.components.common.audio

import com.alletec.doris.custom.ui.view.components.common.audio.base.AudioBackgroundDimComponent

internal class DorisAudioBackgroundDimComponent(view: DorisAudioBackgroundDimView) :
    AudioBackgroundDimComponent<DorisAudioBackgroundDimView>(view)
