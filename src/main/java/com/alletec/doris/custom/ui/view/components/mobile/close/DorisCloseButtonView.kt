/*
 * Close button view driven by the toggles view model: init inflates the layout and finds the
 * button, and updateCloseButton reapplies visibility, icon and label on init, on each toggles
 * change and on window attach.
 */
package com.alletec.doris.custom.ui.view.components.mobile.close

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.isVisible
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

open class DorisCloseButtonView : BaseView {

	private var _closeButton: ImageButton? = null
	/**
	 * Subclasses override this to supply their own button, but updateCloseButton only touches
	 * _closeButton, which only this class's init sets.
	 */
	open val closeButton: View? get() = _closeButton

	constructor(parent: ViewGroup, viewModel: DorisViewModel) : super(parent, viewModel)

	override fun init() {
		LayoutInflater.from(context).inflate(R.layout.component_close_button, this, true)
		_closeButton = findViewById(R.id.button_close)
		updateCloseButton()
	}

	override fun onTogglesViewModelChanged(forceNotifyStateChange: Boolean) {
		updateCloseButton()
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		updateCloseButton()
	}

	private fun updateCloseButton() {
		val viewModel = viewModel.togglesViewModel
		_closeButton?.let {
			it.isVisible = viewModel.isCloseButtonVisible
			// The chevron icon goes with the minimise label; otherwise the close icon goes with
			// the close label.
			it.setImageResource(
				if (viewModel.isCloseButtonIconChevron) R.drawable.ic_arrow_down
				else R.drawable.ic_close
			)
			it.contentDescription = if (viewModel.isCloseButtonIconChevron) {
				translation.get("ttsMinimise")
			} else {
				translation.get("ttsClose")
			}
		}
	}

}
