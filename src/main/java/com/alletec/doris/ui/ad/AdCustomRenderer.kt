/*
 * Shows a click fallback for an ad over the TV player, either an image loaded with Glide or alt
 * text, and pauses playback while it is up. Factory.inflate must run first: it sets the player
 * view and autoPauseVideo, applies the close label and adds the view to the player. show() makes
 * the view visible, pauses, sizes the container, takes focus and fills the content. A key-down of
 * centre, enter or back, or an AD_BREAK_ENDED event, calls hide(), which hides the view and
 * resumes playback.
 */
package com.alletec.doris.ui.ad

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.alletec.doris.DorisPlayerOutput
import com.alletec.doris.common.ad.sdk.AdvertBreakClip
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.ui.ExoDorisPlayerTvControlView
import com.alletec.doris.ui.ExoDorisTvPlayerView
import com.alletec.doris.ui.R
import com.alletec.doris.ui.entity.LabelsTranslation
import kotlin.math.max
import kotlin.math.min

internal class AdCustomRenderer(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), DorisPlayerOutput {

    /**
     * Upper bound for the container width is half the screen width in pixels, for example 960 on a
     * 1920-pixel-wide display.
     */
    private val containerMaxWidth by lazy { resources.displayMetrics.widthPixels / 2 }
    private val container: ViewGroup by lazy { findViewById(R.id.ad_cus_ren_container) }
    private val altText: TextView by lazy { findViewById(R.id.ad_cus_ren_alt) }
    private val fallbackImageView: ImageView by lazy { findViewById(R.id.ad_cus_ren_image) }
    /**
     * Only Factory.inflate sets this, so calling show or hide before it throws while
     * autoPauseVideo is still true.
     */
    private lateinit var exoDorisTvPlayerView: ExoDorisTvPlayerView
    /**
     * When false, show and hide leave playback untouched; inflate sets it to false when the
     * controller's isLiveNoDvr() returns true.
     */
    private var autoPauseVideo = true

    fun show(fallbackImage: AdvertBreakClip.ClickFallbackImage) {
        visibility = View.VISIBLE
        pauseVideo()

        resetContainerSize(
            fallbackImage.width,
            container.minimumWidth,
            containerMaxWidth
        )

        // Focus is requested so key events are routed to this view's dispatchKeyEvent while it is
        // shown.
        requestFocus()

        if (!fallbackImage.resourceUrl.isNullOrEmpty()) {
            fallbackImageView.visibility = VISIBLE
            // Clears alt text left from an earlier call, since the same view is reused for each
            // show.
            altText.text = null
            altText.visibility = GONE

            Glide.with(context)
                .load(fallbackImage.resourceUrl)
                .optionalFitCenter()
                .addListener(object : AdImageRequestListener() {
                    // If the image load fails, alt text replaces the image.
                    override fun onFailed() = showAltText(fallbackImage.altText)
                })
                .into(fallbackImageView)

        } else {
            showAltText(fallbackImage.altText)
        }
    }

    private fun showAltText(text: String) {
        fallbackImageView.visibility = GONE
        altText.text = text
        altText.visibility = VISIBLE
    }

    private fun resetContainerSize(imageWidth: Int, minWidth: Int, maxWidth: Int) {
        container.layoutParams = container.layoutParams.apply {
            // The max bound is applied first and the min bound last, so min wins if it exceeds
            // max; with min 200 and max 960, a width of 1500 gives 960 and a width of 100 gives
            // 200.
            width = max(min(imageWidth, maxWidth), minWidth)
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Purpose: prevent key-codes to be used by the TV players while shown
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While hidden, this returns false without dispatching to children or the superclass.
        if (visibility != View.VISIBLE) return false

        val userRespondEvent =
            event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    event.keyCode == KeyEvent.KEYCODE_ENTER ||
                    event.keyCode == KeyEvent.KEYCODE_BACK

        // Only the key-down hides the view, so the matching key-up arrives while hidden and gets
        // false.
        if (userRespondEvent && event.action == KeyEvent.ACTION_DOWN) {
            hide()
        } // else consume the event (all UP or consumed events)

        return true
    }

    override fun onAdEvent(event: DorisAdEvent) {
        // Dismisses the fallback when the break ends even without user input, which also resumes
        // playback.
        if (event.event == DorisAdEvent.Event.AD_BREAK_ENDED) {
            hide()
        }
    }

    private fun hide() {
        visibility = View.GONE
        playVideo()
    }

    private fun pauseVideo() {
        if (autoPauseVideo) exoDorisTvPlayerView.player?.pause()
    }

    private fun playVideo() {
        if (autoPauseVideo) exoDorisTvPlayerView.player?.play()
    }

    private fun dp2Pix(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /**
     * Static Factory for [AdCustomRenderer]
     */
    companion object Factory {
        fun inflate(
            parent: ExoDorisTvPlayerView,
            labelsTranslation: LabelsTranslation? = null
        ): AdCustomRenderer {
            val controller = parent.findViewById<ExoDorisPlayerTvControlView>(R.id.exo_controller)
            return (LayoutInflater.from(parent.context)
                .inflate(R.layout.ad_custom_renderer, parent, false) as AdCustomRenderer)
                .apply {
                exoDorisTvPlayerView = parent
                autoPauseVideo = controller.isLiveNoDvr().not()
                // Keeps the layout's default close label unless a non-empty translation is given.
                if (labelsTranslation?.adClose.isNullOrEmpty().not()) {
                    findViewById<TextView>(R.id.ad_cus_ren_close).text = labelsTranslation?.adClose
                }
                // Added at full size over the player; its initial visibility comes from the
                // layout.
                parent.addView(
                    this,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }
        }
    }
}
