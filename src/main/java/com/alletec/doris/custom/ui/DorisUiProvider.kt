/*
 * Pairs a built player UI with the output it reports to.
 */
package com.alletec.doris.custom.ui

import com.alletec.doris.custom.ui.view.DorisOutput

class DorisUiProvider(
    val ui: DorisUi,
    val output: DorisOutput
)
