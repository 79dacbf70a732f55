/*
 * Declares empty Input and Output types that audio background dim components implement and report
 * through.
 */
package com.alletec.doris.custom.ui.view.components.common.audio.base

interface IAudioBackgroundDimComponent {

    interface Input

    interface Output

}
