/*
 * Declares the information-dialog contract with no-op default show, dismiss and setOutput, plus an
 * EMPTY instance; implementers of Output must handle both onShown and onDismissed.
 */
package com.alletec.doris.custom.ui.view.dialog.information

interface DorisInformationDialog {

    companion object {
        val EMPTY = object : DorisInformationDialog {
            override fun setOutput(output: Output) {}

            override fun show() {}

            override fun dismiss() {}
        }
    }

    fun show() {}

    fun dismiss() {}

    fun setOutput(output: Output) {}

    interface Output {

        fun onShown()

        fun onDismissed()
    }
}
