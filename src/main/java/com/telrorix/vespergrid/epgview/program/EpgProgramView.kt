/*
 * Displays one program as an Android FrameLayout cell in an EPG grid. It inflates a layout and
 * fills in the title, rating, time range, live dot and play icons from an EpgData.EpgProgram,
 * styled by an EpgViewConfig. setEpgViewConfig must run before setProgram or a layout pass,
 * because epgViewConfig is lateinit outside edit mode and reading it unset throws. On every layout
 * pass and horizontal offset, the view recomputes its own padding and its content container's
 * padding, mirrored for RTL, so the program text stays visible while the cell scrolls past the
 * leading edge. refreshUi reuses the stored program to recompute live status.
 */
package com.telrorix.vespergrid.epgview.program

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telrorix.vespergrid.EpgViewConfig
import com.telrorix.vespergrid.R
import com.telrorix.vespergrid.epgview.data.EpgData
import com.telrorix.vespergrid.epgview.utils.dpToPx
import com.telrorix.vespergrid.epgview.utils.durationStr
import com.telrorix.vespergrid.epgview.utils.isRtl

/** An EPG cell view that lays itself out again on every requestLayout. */
class EpgProgramView
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) :
  FrameLayout(
    context,
    attrs,
    defStyleAttr,
  ) {

  private val container: View
  val liveDot: ImageView
  private val title: TextView
  private val rating: TextView
  private val time: TextView
  private val livePlayIcon: View
  val playFromBeginningIcon: View
  private var program: EpgData.EpgProgram? = null
  // Baselines that the sticky padding is added to; both LTR and RTL paths start from these start
  // values, even when setting end padding.
  private var initialPaddingStart: Int = 0
  private var initialContentPaddingStart: Int = 0
  // Extra content inset in pixels, recomputed on configuration change because the dp-to-px result
  // depends on density.
  private var stickyContentPaddingStartOffset = dpToPx(STICKY_PADDING_START_OFFSET_DP)
  private lateinit var epgViewConfig: EpgViewConfig

  init {
    val layoutRes = R.layout.layout_epg_program
    LayoutInflater.from(context).inflate(layoutRes, this, true)

    container = findViewById(R.id.content_container)
    liveDot = findViewById(R.id.live_dot)
    title = findViewById(R.id.program_title)
    rating = findViewById(R.id.program_rating)
    time = findViewById(R.id.program_time)
    livePlayIcon = findViewById(R.id.live_play_icon)
    playFromBeginningIcon = findViewById(R.id.play_from_beginning_icon)

    // Set a default config for the preview mode.
    if (isInEditMode) {
      epgViewConfig = EpgViewConfig()
    }
  }

  // Empty and placeholder cells yield a single space rather than an empty string; otherwise the
  // current text of the three labels is joined with spaces.
  fun createAccessibilityText(): CharSequence {
    return if (program?.isEmpty == true || program?.isPlaceholder == true) {
      " "
    } else {
      "${title.text?.toString()} ${rating.text?.toString()} ${time.text?.toString()}"
    }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // Captured after inflation so the baselines reflect padding from the layout XML, before any
    // sticky offset is applied.
    initialPaddingStart = paddingStart
    initialContentPaddingStart = container.paddingStart
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    stickyContentPaddingStartOffset = dpToPx(STICKY_PADDING_START_OFFSET_DP)
    initialPaddingStart = paddingStart
    initialContentPaddingStart = container.paddingStart
  }

  fun setEpgViewConfig(epgViewConfig: EpgViewConfig) {
    this.epgViewConfig = epgViewConfig
    liveDot.drawable.setTint(epgViewConfig.liveNowColor)
    playFromBeginningIcon.background.setTint(epgViewConfig.primaryColor)
  }

  override fun onLayout(
    changed: Boolean,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
  ) {
    // Padding is adjusted before super.onLayout so children are positioned with the new padding in
    // this same pass.
    if (isRtl()) {
      refreshPaddingAndAlphaForStickyHeaderRTL(right)
    } else {
      refreshPaddingAndAlphaForStickyHeader(left)
    }
    super.onLayout(changed, left, top, right, bottom)
  }

  // Scrolling can shift the cell without a layout pass, so padding is refreshed here from the new
  // edge as well.
  override fun offsetLeftAndRight(offset: Int) {
    super.offsetLeftAndRight(offset)
    if (isRtl()) {
      refreshPaddingAndAlphaForStickyHeaderRTL(right)
    } else {
      refreshPaddingAndAlphaForStickyHeader(left)
    }
  }

  // Example with baseline padding 4, offset 16 px and content baseline 0: left = -50 gives padding
  // 54 and content padding 16; left = 10 gives padding 4 and content padding 6; left >= 16 leaves
  // both at baseline.
  private fun refreshPaddingAndAlphaForStickyHeader(left: Int) {
    // If the view is too far on left, add offset to the paddingStart so the info is always visible.
    // If the view is near to left edge, add offset to visible width so info comes into view as you
    // scroll left to right. If the view is far on right, do nothing.
    if (epgViewConfig.stickyProgramEnabled) {
      var newPaddingStart: Int = initialPaddingStart
      if (left < 0) {
        newPaddingStart -= left
      }

      var newContentPaddingStart: Int = initialContentPaddingStart
      if (left < 0) {
        newContentPaddingStart += stickyContentPaddingStartOffset
      } else if (left < stickyContentPaddingStartOffset) {
        newContentPaddingStart += stickyContentPaddingStartOffset - left
      }

      // Padding is set only when it differs, because setPadding can request layout and
      // requestLayout here lays out again at once.
      if (container.paddingLeft != newContentPaddingStart) {
        container.setPadding(
          newContentPaddingStart,
          container.paddingTop,
          container.paddingRight,
          container.paddingBottom,
        )
      }

      if (paddingLeft != newPaddingStart) {
        setPadding(newPaddingStart, paddingTop, paddingRight, paddingBottom)

        // Fades the container background as the cell scrolls off, for example width 200 and 50 px
        // of extra padding gives 255 - 63.75, so alpha 191.
        if (epgViewConfig.cellDimmingEnabled && width > 0) {
          val paddingPx = newPaddingStart - initialPaddingStart
          val alpha = 255 - paddingPx * 255f / width
          container.background?.alpha = alpha.toInt()
        }
      }
    }
  }

  // Mirror of the LTR logic measured against the parent RecyclerView's right edge; if the parent
  // is not a RecyclerView, nothing changes.
  private fun refreshPaddingAndAlphaForStickyHeaderRTL(right: Int) {
    if (epgViewConfig.stickyProgramEnabled) {
      val parentView = parent as? RecyclerView
      if (parentView != null) {
        val parentWidth = parentView.width
        var newPaddingEnd: Int = initialPaddingStart
        // Example with parentWidth 1080: right = 1130 adds 50 to the end padding and the full
        // offset to the content; right = 1070 adds offset minus 10 to the content only.
        if (right > parentWidth) {
          newPaddingEnd += right - parentWidth
        }

        var newContentPaddingEnd: Int = initialContentPaddingStart
        if (right > parentWidth) {
          newContentPaddingEnd += stickyContentPaddingStartOffset
        } else if (parentWidth - right < stickyContentPaddingStartOffset) {
          newContentPaddingEnd += stickyContentPaddingStartOffset - (parentWidth - right)
        }

        if (container.paddingRight != newContentPaddingEnd) {
          container.setPadding(
            container.paddingLeft,
            container.paddingTop,
            newContentPaddingEnd,
            container.paddingBottom,
          )
        }

        if (paddingRight != newPaddingEnd) {
          setPadding(paddingLeft, paddingTop, newPaddingEnd, paddingBottom)

          if (epgViewConfig.cellDimmingEnabled && width > 0) {
            val paddingPx = newPaddingEnd - initialPaddingStart
            val alpha = 255 - paddingPx * 255f / width
            container.background?.alpha = alpha.toInt()
          }
        }
      }
    }
  }

  fun refreshUi(currentTime: Long) {
    val p = program ?: return
    // Live means the start is at or before currentTime and the end is strictly after, so a program
    // ending exactly now is not live.
    val isLive = p.startTime <= currentTime && p.endTime > currentTime
    setProgram(p, isLive)
  }

  fun setProgram(
    program: EpgData.EpgProgram,
    isNowBroadcast: Boolean,
  ) {
    this.program = program

    // Empty programs hide the whole content container and skip all other fields, leaving their
    // previous values in place.
    if (program.isEmpty) {
      container.visibility = View.GONE
      return
    }

    container.visibility = View.VISIBLE
    // Placeholders clear the text and hide the icons but keep the standard background.
    if (program.isPlaceholder) {
      liveDot.visibility = View.GONE
      title.text = ""
      rating.visibility = View.GONE
      rating.text = ""
      time.text = ""
      livePlayIcon.visibility = View.GONE
      playFromBeginningIcon.visibility = View.GONE
      container.setBackgroundResource(R.drawable.background_epg_program)
      return
    }

    liveDot.visibility = if (program.live == true) View.VISIBLE else View.GONE
    title.text = program.title

    // RATING
    val hasRating = !program.rating.isNullOrEmpty()
    // Rating is shown only if it is non-empty and the config enables ratings; the text is set even
    // when it is hidden.
    rating.visibility =
      if (hasRating && epgViewConfig.showContentRating) {
        View.VISIBLE
      } else {
        View.GONE
      }
    rating.text = program.rating

    time.text = program.durationStr(epgViewConfig.is24HourFormat, isRtl())

    livePlayIcon.visibility = if (isNowBroadcast) View.VISIBLE else View.GONE

    // Past and future are judged against the wall clock, not the time passed to refreshUi.
    val nowTime = System.currentTimeMillis()
    val isFutureBroadcast = program.startTime > nowTime
    // DVR window is configured in hours; compare in milliseconds.
    val isPastBroadcast =
      epgViewConfig.epgDvrHours?.let {
        nowTime - program.startTime > 3_600_000L * it
      } ?: false

    // The play-from-beginning icon never shows on a live cell; otherwise showPlayIcon forces it,
    // or it shows for a started program inside the DVR window when playback is enabled.
    playFromBeginningIcon.visibility =
      if (!isNowBroadcast &&
        (epgViewConfig.showPlayIcon ||
          (!isFutureBroadcast && !isPastBroadcast && epgViewConfig.programPlaybackEnabled))
      ) {
        View.VISIBLE
      } else {
        View.GONE
      }

    if (isNowBroadcast) {
      container.setBackgroundResource(R.drawable.background_epg_live_program)
    } else {
      container.setBackgroundResource(R.drawable.background_epg_program)
    }
  }

  override fun requestLayout() {
    super.requestLayout()
    // Re-measure and re-layout immediately at the current size.
    if (width > 0 && height > 0) {
      // EXACTLY specs pin the cell to its current size, so children are re-measured without the
      // cell itself resizing.
      val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
      val heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
      measure(widthMeasureSpec, heightMeasureSpec)
      layout(left, top, right, bottom)
    }
  }

  companion object {
    private const val STICKY_PADDING_START_OFFSET_DP = 8f
  }
}
