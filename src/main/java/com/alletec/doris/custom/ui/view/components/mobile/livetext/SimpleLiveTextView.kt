/*
 * Draws the live badge: a rounded-rectangle text label with a small dot drawable at its start,
 * shown only for live video types. Its state is the video type from the media view model plus a
 * live-edge flag, and each setter refreshes only when the value changes. refreshUi tints the dot
 * and then calls setLiveTextVisible; subclasses override either one to add rules. A tap on the
 * container asks to go live through onGoToLiveClicked unless playback is already at the live edge.
 */
package com.alletec.doris.custom.ui.view.components.mobile.livetext

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.utils.liveBackgroundColor
import com.alletec.doris.custom.ui.utils.liveDotColor
import com.alletec.doris.custom.ui.utils.setGalrefenFont
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.VideoType
import com.alletec.doris.utils.dpToPx
import java.util.Locale

open class SimpleLiveTextView(parent: ViewGroup,
                              viewModel: DorisViewModel) : BaseView(parent, viewModel) {

    /**
     * Set by the owning component; while it is null, taps do nothing.
     */
    var onGoToLiveClicked: (() -> Unit)? = null
    protected lateinit var liveTextView: TextView

    /**
     * This value is read again at the end of init, so the first refresh uses the view model's
     * current type.
     */
    protected var videoType: VideoType = viewModel.mediaViewModel.videoType
    protected var isOnLiveEdge = false

    override fun init() {
        liveTextView =  TextView(context)
        liveTextView.apply {
            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            text = translation["live"].uppercase(Locale.getDefault())
            textAlignment = TEXT_ALIGNMENT_CENTER
            textSize = 12f
            background = createBackgroundDrawable()
            isAllCaps = true
            setTextColor(Color.WHITE)
            // The dot occupies the start slot, index 0 of compoundDrawablesRelative, which is the
            // drawable refreshUi tints.
            setCompoundDrawablesRelative(createLiveDotDrawable(), null, null, null)
            compoundDrawablePadding = dpToPx(4f)
            setPaddingRelative(dpToPx(8f), dpToPx(3f), dpToPx(10f), dpToPx(3f))
            setGalrefenFont(1)
            // The label is hidden from accessibility, and the container below carries the spoken
            // description instead.
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
            // The label is not clickable, so touches reach the container's click listener.
            isClickable = false
        }

        addView(liveTextView)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        this.contentDescription = translation["ttsLiveBadge"]
        setOnClickListener {
            // Taps at the live edge are ignored; otherwise the callback runs if it is set.
            if (!isOnLiveEdge) {
                onGoToLiveClicked?.invoke()
            }
        }
        videoType = viewModel.mediaViewModel.videoType
        refreshUi()
    }

    fun setIsOnLiveEdge(isOnLiveEdge: Boolean) {
        // Skips the refresh when the value is unchanged.
        if (this.isOnLiveEdge != isOnLiveEdge) {
            this.isOnLiveEdge = isOnLiveEdge
            refreshUi()
        }
    }

    override fun onVideoTypeChanged(videoType: VideoType) {
        // A repeated notice with the same type causes no redraw.
        if (this.videoType != videoType) {
            this.videoType = videoType
            refreshUi()
        }
    }

    open fun refreshUi() {
        // LIVE always uses the live dot colour. LIVE_WITH_DVR uses it only at the live edge and
        // white when behind it. Other types leave the tint as it is and are hidden by
        // setLiveTextVisible.
        when (videoType) {
            VideoType.LIVE -> {
                // Index 0 is the start drawable set in init, so this is non-null only after init
                // has run.
                liveTextView.compoundDrawablesRelative[0].setTint(liveDotColor)
            }
            VideoType.LIVE_WITH_DVR -> {
                val iconColor = if (isOnLiveEdge) liveDotColor else Color.WHITE
                liveTextView.compoundDrawablesRelative[0].setTint(iconColor)
            }
            else -> {}
        }
        setLiveTextVisible()
    }

    protected open fun setLiveTextVisible() {
        liveTextView.visibility = if (videoType == VideoType.LIVE || videoType == VideoType.LIVE_WITH_DVR) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun createLiveDotDrawable(): Drawable {
        // The dot is 4 dp in diameter. Bounds must be set here because drawables passed to
        // setCompoundDrawablesRelative keep their own bounds rather than taking intrinsic ones.
        val size = dpToPx(4f)
        return ShapeDrawable(OvalShape()).apply {
            setBounds(0, 0, size, size)
            // For live types, the tint applied in refreshUi overrides this colour.
            paint.color = ResourcesCompat.getColor(resources, R.color.color_main_text, context.theme)
        }
    }

    private fun createBackgroundDrawable(): Drawable {
        val radius = dpToPx(2f).toFloat()
        // RoundRectShape takes eight radii, an x and y pair for each corner, so all four corners
        // get the same 2 dp radius; the null inset leaves the shape solid.
        return ShapeDrawable(RoundRectShape(FloatArray(8) { radius }, null, null)).apply {
            paint.color = liveBackgroundColor
        }
    }
}
