/*
 * Builds a 24dp cast icon: a media route button wrapped in a RelativeLayout with a selectable
 * background. The inner button is made non-clickable and non-focusable, so touches land on the
 * container, whose click listener the component attaches. The button is still exposed so the
 * component can set its dialog factory and open the route dialog. CastButtonFactory links the
 * button to the Cast framework's routes.
 */
package com.alletec.doris.custom.ui.view.components.mobile.cast

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.R
import androidx.mediarouter.app.MediaRouteActionProvider
import androidx.mediarouter.app.MediaRouteButton
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToPx
import com.alletec.doris.utils.setSelectableItemBackground
import com.google.android.gms.cast.framework.CastButtonFactory

class SimpleCastButtonView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel) {
    lateinit var castButton: RelativeLayout
    lateinit var mediaRouteButton: MediaRouteButton

    /**
     * Both lateinit fields are set here, and DorisSimpleCastButtonComponent reads castButton in
     * its initializer, so this must run first.
     */
    override fun init() {
        initCastButtonContainer()
    }

    private fun initCastButtonContainer() {
        mediaRouteButton = createMediaRouteButton()
        castButton = RelativeLayout(context).apply {
            addView(mediaRouteButton)
            setSelectableItemBackground()
        }
        // dpToPx converts 24dp to pixels for the square container's width and height.
        val size = dpToPx(24f)
        addView(castButton, RelativeLayout.LayoutParams(size, size))
    }

    private fun createMediaRouteButton(): MediaRouteButton {
        // AppCompat-themed wrapper of the view's context
        val context: Context = ContextThemeWrapper(context, R.style.Theme_AppCompat_NoActionBar)

        // The provider used to construct the MediaRouteButton
        val mediaRouteActionProvider = MediaRouteActionProvider(context)

        // Create the button; clicks are handled by the surrounding container
        val mediaRouteButton: MediaRouteButton = mediaRouteActionProvider.onCreateMediaRouteButton()
        mediaRouteButton.isClickable = false
        mediaRouteButton.isFocusable = false
        mediaRouteButton.isFocusableInTouchMode = false
        // Clearing the background leaves the container's selectable background as the only touch
        // feedback.
        mediaRouteButton.background = null
        CastButtonFactory.setUpMediaRouteButton(mediaRouteButton.context, mediaRouteButton)
        return mediaRouteButton
    }
}
