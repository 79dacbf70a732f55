/*
 * Callback contract that receives a view together with its new visibility value.
 */
package com.alletec.doris.ui.utils

import android.view.View

interface OnVisibilityChangeListener {
    fun onVisibilityChangeListener(view: View, visibility: Int)
}
