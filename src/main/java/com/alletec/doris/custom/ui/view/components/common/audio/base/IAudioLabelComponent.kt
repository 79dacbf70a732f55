/*
 * Declares empty Input and Output types that audio label components implement and report through.
 */
package com.alletec.doris.custom.ui.view.components.common.audio.base

interface IAudioLabelComponent {

    interface Input

    interface Output

}
