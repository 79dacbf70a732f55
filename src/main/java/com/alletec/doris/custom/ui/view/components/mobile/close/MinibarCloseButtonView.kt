/*
 * Builds the minibar close button in code: a 44dp-wide, full-height container holds a centered
 * 32dp icon, and container taps are forwarded to the icon so the listener set on closeButton still
 * fires. Visibility comes from the toggles view model once, during init.
 */
package com.alletec.doris.custom.ui.view.components.mobile.close

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToPx

class MinibarCloseButtonView(parent: ViewGroup, viewModel: DorisViewModel) :
	DorisCloseButtonView(parent, viewModel) {

	private lateinit var closeButtonContainer: ViewGroup
	override lateinit var closeButton: ImageView

	override fun init() {
		initCloseButton()
	}

	private fun initCloseButton() {
		closeButtonContainer = FrameLayout(context).apply {
			layoutParams = LinearLayout.LayoutParams(
				dpToPx(44f),
				ViewGroup.LayoutParams.MATCH_PARENT
			)
			isClickable = true
			visibility = if (viewModel.togglesViewModel.isCloseButtonVisible) View.VISIBLE else View.GONE
			importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
			contentDescription = translation.get("ttsClose")
			setBackgroundResource(R.drawable.bg_minibar_button_selector)
			setOnClickListener {
				// Forwarding keeps closeButton as the one click target while the larger container
				// takes the touch.
				closeButton.performClick()
			}
		}
		val minimumTapSide = dpToPx(32f)
		closeButton = ImageView(context).apply {
			layoutParams = FrameLayout.LayoutParams(minimumTapSide, minimumTapSide, Gravity.CENTER)
			scaleType = ImageView.ScaleType.CENTER_INSIDE
			// The icon stays out of focus and accessibility, so the container is the only element
			// that is tapped and announced.
			isClickable = false
			isFocusable = false
			isFocusableInTouchMode = false
			importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
			setImageResource(R.drawable.ic_close)
		}
		closeButtonContainer.addView(closeButton)
		addView(closeButtonContainer)
	}

}
