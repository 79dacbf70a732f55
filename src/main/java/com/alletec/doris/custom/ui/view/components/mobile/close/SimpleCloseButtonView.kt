/*
 * Builds a plain close button in code: an ImageButton with the close icon, visibility from the
 * toggles view model and the close label, added to this view at 28dp square.
 */
package com.alletec.doris.custom.ui.view.components.mobile.close

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToPx
import com.alletec.doris.utils.setSelectableItemBackground

class SimpleCloseButtonView(parent: ViewGroup, viewModel: DorisViewModel) :
	DorisCloseButtonView(parent, viewModel) {

	override lateinit var closeButton: ImageButton

	override fun init() {
		initCloseButton()
	}

	private fun initCloseButton() {
		closeButton = ImageButton(context).apply {
			setImageResource(R.drawable.ic_close)
			visibility = if (viewModel.togglesViewModel.isCloseButtonVisible) View.VISIBLE else View.GONE
			contentDescription = translation.get("ttsClose")
			setSelectableItemBackground()
		}
		closeButton.run {
			val minimumTapSide = this@SimpleCloseButtonView.dpToPx(28f)
			// Inside run, this is the ImageButton, which has no addView, so the call resolves to
			// this view and adds the button as its child.
			addView(this, RelativeLayout.LayoutParams(minimumTapSide, minimumTapSide))
		}
	}

}
