/*
 * Builds the on-screen layer of the regular TV player: it adds guideline views and a fixed set of
 * UI components to the ConstraintLayout parent, with the watermark and skip marker going to the
 * root CoordinatorLayout, and stores each component in a slot inherited from
 * TvPlayerViewComponents. The init block sets the order: guidelines come first because the
 * components' layout params point at their ids, then the components follow in drawing order, so
 * later ones draw over earlier ones. The seekbar guideline is the one moving anchor: its distance
 * from the bottom depends on the playlist UI toggle, and it animates upward by the bottom view's
 * height while that view has focus. The time bar, channel logo and bottom view follow it through
 * their constraints. The skip marker sits outside the ConstraintLayout, so a pre-draw listener
 * tied to the guideline's attach state recomputes its bottom margin from the guideline's y
 * position.
 */
package com.alletec.doris.custom.ui.view.components.tv

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.ui.AspectRatioFrameLayout

import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.audio.DorisAudioBackgroundDimComponent
import com.alletec.doris.custom.ui.view.components.common.audio.DorisAudioBackgroundDimView
import com.alletec.doris.custom.ui.view.components.common.audio.DorisAudioLabelComponent
import com.alletec.doris.custom.ui.view.components.common.audio.DorisAudioLabelView
import com.alletec.doris.custom.ui.view.components.common.nowplaying.DorisNowPlayingComponent
import com.alletec.doris.custom.ui.view.components.common.nowplaying.DorisNowPlayingView
import com.alletec.doris.custom.ui.view.components.common.thumbnail.DorisContentThumbnailComponent
import com.alletec.doris.custom.ui.view.components.common.thumbnail.DorisContentThumbnailView
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkImageComponent
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkImageView
import com.alletec.doris.custom.ui.view.components.mobile.ads.DorisPauseAdComponent
import com.alletec.doris.custom.ui.view.components.mobile.ads.DorisPauseAdView
import com.alletec.doris.custom.ui.view.components.mobile.skipmarker.DorisSkipMarkerComponent
import com.alletec.doris.custom.ui.view.components.mobile.skipmarker.DorisSkipMarkerView
import com.alletec.doris.custom.ui.view.components.tv.channellogo.DorisTvChannelLogoComponent
import com.alletec.doris.custom.ui.view.components.tv.channellogo.DorisTvChannelLogoView
import com.alletec.doris.custom.ui.view.components.tv.controls.DorisTvForwardRewindIndicatorComponent
import com.alletec.doris.custom.ui.view.components.tv.controls.DorisTvForwardRewindIndicatorView
import com.alletec.doris.custom.ui.view.components.tv.controls.DorisTvPlayPauseIndicatorComponent
import com.alletec.doris.custom.ui.view.components.tv.controls.DorisTvPlayPauseIndicatorView
import com.alletec.doris.custom.ui.view.components.tv.loading.DorisTvLoadingComponent
import com.alletec.doris.custom.ui.view.components.tv.loading.DorisTvLoadingView
import com.alletec.doris.custom.ui.view.components.tv.overlay.DorisTvControlsOverlayComponent
import com.alletec.doris.custom.ui.view.components.tv.overlay.DorisTvControlsOverlayView
import com.alletec.doris.custom.ui.view.components.tv.playlist.DorisTvBottomView
import com.alletec.doris.custom.ui.view.components.tv.playlist.DorisTvBottomViewComponent
import com.alletec.doris.custom.ui.view.components.tv.timebar.DorisTvTimeBarComponent
import com.alletec.doris.custom.ui.view.components.tv.timebar.DorisTvTimeBarView
import com.alletec.doris.custom.ui.view.components.tv.topbar.DorisTvTopBarComponent
import com.alletec.doris.custom.ui.view.components.tv.topbar.DorisTvTopBarView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.ScreenUtils

/**
 * Component tree for the regular TV player view.
 *
 * Extends [TvPlayerViewComponents] with the full on-screen UI for standard TV playback:
 * thumbnail, controls overlay, audio label/background, top bar, time bar,
 * tv bottom view (playlist UI), play/pause indicator, and skip marker.
 *
 * @property slideUpView Optional ViewGroup for the slide-up panel, passed to the bottom view component.
 */
class RegularTvPlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    viewModel: DorisViewModel,
    adOverlayFrameLayout: ViewGroup?,
    private val slideUpView: ViewGroup?
) : TvPlayerViewComponents(
    rootView = rootView,
    parentView = parentView,
    contentView = contentView,
    viewModel = viewModel,
    adOverlayFrameLayout = adOverlayFrameLayout
) {

    // Guidelines for guideline-based positioning
    private var seekbarGuideline: Guideline? = null
    /**
     * Start-edge inset guideline; the time bar, now playing badge and channel logo take their
     * start edge from it.
     */
    private var startVerticalGuideline: Guideline? = null
    /**
     * End-edge inset guideline; the time bar and top bar take their end edge from it.
     */
    private var endVerticalGuideline: Guideline? = null
    /**
     * Percentage guideline that caps how far right the now playing badge may extend.
     */
    private var vertical60Guideline: Guideline? = null
    /**
     * Top inset guideline that the top bar and now playing badge hang from.
     */
    private var horizontalTopGuideline: Guideline? = null

    // Seekbar guideline end offsets (px) and its animator
    private var originalSeekbarGuideEnd: Int = 0
    private var targetSeekbarGuideEnd: Int = 0
    /**
     * Holds the running guideline animation so that a new focus change can cancel it before
     * starting another.
     */
    private var seekbarGuidelineAnimator: ValueAnimator? = null

    // Repositions the skip marker before each draw while the seekbar guideline is attached
    private var seekbarGuideLineObserver: ViewTreeObserver.OnPreDrawListener

    /**
     * Runs the whole build once at construction, so every component slot is filled before the
     * object is used.
     */
    init {
        // Gives the parent a fixed resource id so that it is addressable by id like the other
        // component views.
        parentView.id = R.id.component_parent
        // Must be assigned before addGuideLines, because the guideline's attach listener registers
        // this same listener object, and it returns positionSkipMarker's result, which is always
        // true.
        this.seekbarGuideLineObserver = ViewTreeObserver.OnPreDrawListener { positionSkipMarker() }
        // Guidelines go in before any component, because each component resolves the guideline ids
        // while its layout params are being built.
        addGuideLines()

        // Added first, so the pause ad draws beneath every later sibling in the parent.
        addPauseAd()        // Pause-ad overlay
        addThumbnail()      // Full-screen thumbnail
        addOverlay()        // Controls overlay
        addAudioLabel()     // Audio-only label
        addAudioBackground() // Audio background dim
        addPlayPauseIndicator()   // Center play/pause icon
        addForwardRewindIndicator() // Ff/rewind overlay
        addLoading()        // Buffering spinner
        // Unlike its neighbours, this one goes into rootView rather than parentView.
        addWatermark()      // Watermark logo

        // From here on, placement depends on the guidelines rather than on the parent's edges.
        addChannelLogo()    // Channel logo below the seekbar guideline
        addNowPlaying()     // "Now Playing" badge
        addTopBar()         // Top bar
        addTimeBar()        // Time bar
        addSkipMarker()     // Skip marker

        // Bottom view is added last so it draws above the other views in the parent
        addBottomView()     // Playlist UI (last)
    }

    /**
     * Called when the toggles view model changes; the seekbar guideline's base offset is
     * recomputed because it depends on whether the playlist UI is enabled.
     */
    override fun onTogglesViewModelChanged() {
        // Update the seekbar guideline when the playlist UI toggle changes
        updateSeekbarGuideline()
    }

    /**
     * Add guide lines for guideline-based positioning.
     *
     * Guidelines:
     * - 128dp from bottom: seekbar guideline (time bar above it, channel logo and bottom view below it)
     * - 45dp from start/end edges (guideBegin/guideEnd)
     * - 60% from start: end bound for now playing
     * - 30dp from top: top bar and now playing
     */
    private fun addGuideLines() {
        // Only this guideline carries an attach listener, because the skip marker's position is
        // derived from it on every frame.
        seekbarGuideline = Guideline(parentView.context).apply {
            id = R.id.guideline_seekbar
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Once attached, each pre-draw pass of this window's view tree calls
                    // positionSkipMarker, so the skip marker tracks the guideline even while it
                    // animates.
                    v.viewTreeObserver.addOnPreDrawListener(seekbarGuideLineObserver)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Unregistering on detach stops pre-draw callbacks that would otherwise keep
                    // arriving from a view tree the guideline no longer belongs to.
                    v.viewTreeObserver.removeOnPreDrawListener(seekbarGuideLineObserver)
                }
            })
        }
        // The 128dp starting offset is only provisional; addBottomView overwrites guideEnd with
        // the value chosen by the playlist UI toggle.
        parentView.addView(seekbarGuideline, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Bottom Guideline: Distance from bottom is 128dp
            // guideEnd is the distance from the bottom edge, not percentage.
            val distanceFromBottomDp = 128f

            // guideEnd measures from the parent's bottom edge, so a larger value moves the
            // guideline, and everything constrained to it, upward.
            guideEnd = ScreenUtils.dpToPx(parentView.context, distanceFromBottomDp)
            orientation = ConstraintLayout.LayoutParams.HORIZONTAL
        })

        // Vertical guide line at 45dp from START edge
        startVerticalGuideline = Guideline(parentView.context).apply {
            // Later components reference this id in their layout params, so it has to stay stable.
            id = R.id.guideline_vertical_start
        }
        parentView.addView(startVerticalGuideline, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        ).apply {
            // guideBegin places the line a fixed 45dp in from the start edge, whatever the
            // parent's width.
            guideBegin = ScreenUtils.dpToPx(parentView.context, 45f) // 45dp from start edge
            orientation = ConstraintLayout.LayoutParams.VERTICAL
        })

        // Vertical guide line at 45dp from END edge
        endVerticalGuideline = Guideline(parentView.context).apply {
            // Referenced by the time bar and top bar end constraints.
            id = R.id.guideline_vertical_end
        }
        parentView.addView(endVerticalGuideline, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        ).apply {
            // guideEnd on a vertical guideline counts from the end edge, which mirrors the start
            // inset.
            guideEnd = ScreenUtils.dpToPx(parentView.context, 45f) // 45dp from end edge
            orientation = ConstraintLayout.LayoutParams.VERTICAL
        })

        // Vertical guide line at 60% from START edge
        vertical60Guideline = Guideline(parentView.context).apply {
            id = R.id.guideline_vertical_60
        }
        parentView.addView(vertical60Guideline, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        ).apply {
            // guidePercent is a fraction of the parent width; in a 1920 px wide parent this line
            // sits at 1152 px.
            guidePercent = 0.6f // 60% from start
            orientation = ConstraintLayout.LayoutParams.VERTICAL
        })

        // Horizontal guide line at 30dp from TOP
        horizontalTopGuideline = Guideline(parentView.context).apply {
            // Referenced by the top bar and now playing top constraints.
            id = R.id.guideline_horizontal_top
        }
        parentView.addView(horizontalTopGuideline, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        ).apply {
            // Both top-anchored components take their top edge from this line, so it sets their
            // shared top inset.
            guideBegin = ScreenUtils.dpToPx(parentView.context, 30f) // 30dp from top
            orientation = ConstraintLayout.LayoutParams.HORIZONTAL
        })
    }

    /**
     * Add debug guide line views to visualize the guidelines.
     * These are thin colored lines matching the guideline positions.
     */
    private fun addDebugLines() {
        // Horizontal line at the seekbar guideline
        addDebugLine(R.id.guideline_seekbar, false)

        // Vertical line at 45dp from START
        addDebugLine(R.id.guideline_vertical_start, true)

        // Vertical line at 45dp from END
        addDebugLine(R.id.guideline_vertical_end, true)

        // Vertical line at 60% from START
        addDebugLine(R.id.guideline_vertical_60, true)

        // Horizontal line at 30dp from TOP
        addDebugLine(R.id.guideline_horizontal_top, false)
    }

    /**
     * Add a single debug line for a guideline.
     * Uses ConstraintLayout's constraints to match the guideline position.
     *
     * @param guidelineId The ID of the guideline to match
     * @param isVertical true for vertical line, false for horizontal line
     */
    private fun addDebugLine(guidelineId: Int, isVertical: Boolean) {
        val debugLine = View(parentView.context).apply {
            setBackgroundColor(Color.RED)

            val params = if (isVertical) {
                // Vertical line: 1px wide, aligned with the vertical guideline
                ConstraintLayout.LayoutParams(
                    1, // 1px width
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                ).apply {
                    startToStart = guidelineId  // Align left edge with vertical guide line
                }
            } else {
                // Horizontal line: 1px high, aligned with the horizontal guideline
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    1 // 1px height
                ).apply {
                    topToTop = guidelineId
                }
            }

            this.layoutParams = params
        }
        parentView.addView(debugLine)
    }

    /**
     * Places the time bar in the band between the start and end guidelines, anchored to the
     * seekbar guideline so that it moves when the guideline animates.
     */
    private fun addTimeBar() {
        // The view gets an id before it is added, so other views and constraints can refer to it.
        val timeBarView = DorisTvTimeBarView(parentView, viewModel).apply {
            id = R.id.component_time_bar
        }
        // The inherited timeBar slot is also read by positionSkipMarker, which checks this view's
        // visibility.
        timeBar = DorisTvTimeBarComponent(timeBarView)
        // The height is a fixed 190dp, and the width fills whatever space the two vertical
        // guideline constraints leave.
        parentView.addView(
            timeBarView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ScreenUtils.dpToPx(timeBarView.context, 190f)
            ).apply {
                // Position relative to guidelines
                endToStart = endVerticalGuideline?.id ?: ConstraintLayout.LayoutParams.UNSET
                // Pinning both start and end to guidelines, with MATCH_CONSTRAINT width, stretches
                // the bar across the 45dp insets.
                startToStart = startVerticalGuideline?.id ?: ConstraintLayout.LayoutParams.UNSET
                // Its bottom edge follows the top of the seekbar guideline, so a guideline
                // animation moves the time bar with it.
                bottomToTop = seekbarGuideline?.id ?: ConstraintLayout.LayoutParams.UNSET
                // Add margin
                bottomMargin = ScreenUtils.dpToPx(timeBarView.context, -76f)
            }
        )
    }

    /**
     * Puts the top bar in the top-end corner, inside the end and top inset guidelines, at its own
     * wrapped size.
     */
    private fun addTopBar() {
        val topBarView = DorisTvTopBarView(parentView, viewModel).apply {
            id = R.id.component_top_bar
        }
        // Stored in the inherited slot; the skip button's focus-up target refers to this view's
        // id.
        topBar = DorisTvTopBarComponent(topBarView)
        parentView.addView(
            topBarView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Position relative to guidelines
                endToEnd = endVerticalGuideline?.id ?: ConstraintLayout.LayoutParams.UNSET
                // Only end and top are constrained, so the bar grows leftward from the end
                // guideline as its content widens.
                topToTop = horizontalTopGuideline?.id ?: ConstraintLayout.LayoutParams.UNSET
            }
        )
    }

    /**
     * Puts the now playing badge in the top-start area, bounded on the right by the 60% guideline.
     */
    private fun addNowPlaying() {
        val nowPlayingView = DorisNowPlayingView(parentView, viewModel).apply {
            id = R.id.component_now_playing
        }
        // Stored in the inherited nowPlaying slot.
        nowPlaying = DorisNowPlayingComponent(nowPlayingView)
        parentView.addView(
            nowPlayingView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Position relative to guidelines
                startToStart = startVerticalGuideline?.id ?: ConstraintLayout.LayoutParams.UNSET
                // Shares the top inset guideline with the top bar, so both start at the same
                // height.
                topToTop = horizontalTopGuideline?.id ?: ConstraintLayout.LayoutParams.UNSET
                // With start and end both constrained, the badge is centred in that span unless
                // the bias says otherwise.
                endToEnd = vertical60Guideline?.id ?: ConstraintLayout.LayoutParams.UNSET
                // A bias of 0 pushes all slack to the end side, so a badge narrower than the span
                // sits against the start guideline.
                horizontalBias = 0f // Align to start
            }
        )
    }

    /**
     * Puts a 150dp wide channel logo just below the seekbar guideline, so it rides up and down
     * with that guideline.
     */
    private fun addChannelLogo() {
        val channelLogoView = DorisTvChannelLogoView(parentView, viewModel).apply {
            id = R.id.component_channel_logo
        }
        // Stored in the inherited channelLogo slot.
        channelLogo = DorisTvChannelLogoComponent(channelLogoView)
        parentView.addView(
            channelLogoView, ConstraintLayout.LayoutParams(
                ScreenUtils.dpToPx(channelLogoView.context, 150f), ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Position relative to guidelines
                startToStart = startVerticalGuideline?.id ?: ConstraintLayout.LayoutParams.UNSET
                // Anchoring the top to the guideline's bottom means that raising the guideline
                // during bottom view focus raises the logo by the same amount.
                topToBottom = seekbarGuideline?.id ?: ConstraintLayout.LayoutParams.UNSET
                // Add margin of 38.5dp below the seekbar guideline
                topMargin = ScreenUtils.dpToPx(channelLogoView.context, 38.5f)
                // The extra 8dp start margin indents the logo slightly past the 45dp start
                // guideline.
                marginStart = ScreenUtils.dpToPx(channelLogoView.context, 8f)
            }
        )
    }

    /**
     * Adds the controls overlay across the full parent, drawn above the thumbnail and below the
     * later indicators.
     */
    private fun addOverlay() {
        val overlayView = DorisTvControlsOverlayView(parentView, viewModel).apply {
            id = R.id.component_overlay
        }
        // Stored in the inherited overlay slot.
        overlay = DorisTvControlsOverlayComponent(overlayView)
        parentView.addView(
            overlayView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                // All four edges are tied to the parent, so the overlay always covers the whole
                // player area.
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
    }

    /**
     * Centres the play/pause indicator in the parent at its wrapped size.
     */
    private fun addPlayPauseIndicator() {
        val playPauseIndicatorView = DorisTvPlayPauseIndicatorView(parentView, viewModel).apply {
            id = R.id.component_playback_play_pause_indicator
        }
        // Stored in the inherited playPauseIndicator slot.
        playPauseIndicator = DorisTvPlayPauseIndicatorComponent(playPauseIndicatorView)
        parentView.addView(
            playPauseIndicatorView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Constraining opposite edges pairwise to the parent centres the view on both
                // axes.
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
    }

    /**
     * Centres the fast-forward/rewind indicator horizontally and lifts it 50dp off the parent's
     * bottom.
     */
    private fun addForwardRewindIndicator() {
        val forwardRewindIndicatorView = DorisTvForwardRewindIndicatorView(parentView, viewModel).apply {
            id = R.id.component_forward_rewind_indicator
        }
        // Stored in the inherited forwardRewindIndicator slot.
        forwardRewindIndicator = DorisTvForwardRewindIndicatorComponent(forwardRewindIndicatorView)
        parentView.addView(
            forwardRewindIndicatorView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Start and end are both tied to the parent for horizontal centring; there is no
                // top constraint, so the view hangs from the bottom.
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // The bottom anchor is the parent's edge rather than the seekbar guideline, so
                // this indicator does not move when the guideline animates.
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                // Add bottom margin
                bottomMargin = ScreenUtils.dpToPx(forwardRewindIndicatorView.context, 50f)
            }
        )
    }

    /**
     * Centres the buffering indicator in the parent, added after the overlay so it draws over it.
     */
    private fun addLoading() {
        val loadingView = DorisTvLoadingView(parentView, viewModel).apply {
            id = R.id.component_loading
        }
        // Stored in the inherited loading slot.
        loading = DorisTvLoadingComponent(loadingView)
        parentView.addView(
            loadingView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The same four-edge centring as the play/pause indicator, so the two share the
                // same centre point.
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
    }

    /**
     * The watermark goes into the root CoordinatorLayout rather than the constraint parent, so no
     * guideline or parent constraint applies to it.
     */
    private fun addWatermark() {
        // Receives both the root and the content view, unlike the other component views, which
        // receive the parent.
        val watermarkImageView = DorisWatermarkImageView(rootView, contentView, viewModel).apply {
            id = R.id.component_watermark_image
        }
        // Stored in the inherited watermarkImage slot.
        watermarkImage = DorisWatermarkImageComponent(watermarkImageView)
        // Inserting at child index 1 places it above the root's first child and below every root
        // child at a higher index, so later root children such as the skip marker draw over it.
        rootView.addView(
            watermarkImageView, 1, CoordinatorLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * Puts the skip marker in the root view's bottom-end corner; its height above the bottom is
     * set later by positionSkipMarker.
     */
    private fun addSkipMarker() {
        val skipMarkerView = DorisSkipMarkerView(parentView, viewModel).apply {
            id = R.id.component_skip_marker

            // Pressing D-pad up from the skip button moves focus to the top bar view, which is
            // matched by its id.
            skipButton?.nextFocusUpId = R.id.component_top_bar
        }
        // Stored in the inherited skipMarker slot, which positionSkipMarker reads back on every
        // pre-draw.
        skipMarker = DorisSkipMarkerComponent(skipMarkerView)
        // Added to rootView, so guideline constraints cannot place it, hence the per-frame margin
        // computation.
        rootView.addView(
            skipMarkerView, CoordinatorLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Gravity fixes the horizontal side and the bottom edge; only bottomMargin varies
                // afterwards.
                gravity = Gravity.END or Gravity.BOTTOM
            }
        )
    }

    /**
     * Pre-draw callback that keeps the skip marker just above the seekbar guideline, converting
     * the guideline's y inside the parent into a distance from the bottom.
     */
    private fun positionSkipMarker(): Boolean {
        // Position the skip button 12 px above the seekbar guideline while the time bar is not gone
        val bottomMargin = if (timeBar.view?.visibility != View.GONE) {
            // Takes the height of the guideline's parent; if there is no parent View it falls back
            // to 0, and the result then depends only on the guideline's y.
            val parentHeight = (seekbarGuideline?.parent as? View)?.height ?: 0
            (parentHeight - (seekbarGuideline?.y?.toInt() ?: 0)) + 12
        } else {
            // When the time bar is gone, the marker drops to the bottom edge of the root view.
            0
        }
        // The cast relies on the view having been added to the CoordinatorLayout in addSkipMarker.
        val params = skipMarker.view?.layoutParams as CoordinatorLayout.LayoutParams
        // Setting the params requests a layout, and so another pre-draw: only a change is set.
        if (params.bottomMargin != bottomMargin) {
            // For example, with a parent 1080 px tall and the guideline at y 824, the margin is
            // 1080 - 824 + 12 = 268 px.
            params.bottomMargin = bottomMargin
            // Reassigning the params is what makes the view request a new layout with the changed
            // margin.
            skipMarker.view?.layoutParams = params
        }
        // Returning true lets the current draw pass go ahead instead of cancelling it.
        return true
    }

    /**
     * Adds the audio-only label across the full parent; its view is built with rootView but is
     * placed in parentView.
     */
    private fun addAudioLabel() {
        val audioLabelView = DorisAudioLabelView(rootView, viewModel).apply {
            id = R.id.component_audio_label
        }
        // Stored in the inherited audioLabel slot.
        audioLabel = DorisAudioLabelComponent(audioLabelView)
        parentView.addView(
            audioLabelView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                // Full four-edge parent constraints with MATCH_PARENT size, so it covers the
                // entire player area.
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
    }

    /**
     * Adds the audio background dim across the full parent, after the label, so the dim draws over
     * the label in the z order.
     */
    private fun addAudioBackground() {
        val audioBackgroundView = DorisAudioBackgroundDimView(rootView, viewModel).apply {
            id = R.id.component_audio_background
        }
        // Stored in the inherited audioBackground slot.
        audioBackground = DorisAudioBackgroundDimComponent(audioBackgroundView)
        parentView.addView(
            audioBackgroundView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                // Like the label, it fills the parent and ignores the guidelines.
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
    }

    /**
     * Adds the content thumbnail across the full parent, second in the z order just above the
     * pause ad.
     */
    private fun addThumbnail() {
        val thumbnailComponentView = DorisContentThumbnailView(parentView, viewModel).apply {
            id = R.id.component_thumbnail
        }
        // Stored in the inherited thumbnail slot.
        thumbnail = DorisContentThumbnailComponent(thumbnailComponentView)
        parentView.addView(
            thumbnailComponentView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                // All four edges are tied to the parent, so the thumbnail matches the player area.
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
    }

    /**
     * Adds the playlist bottom view below the seekbar guideline, wires its focus changes to the
     * guideline animation, and then sets the guideline's starting offset from the playlist UI
     * toggle.
     */
    private fun addBottomView() {
        // Create the regular TV bottom view component
        val tvBottomView = DorisTvBottomView(parentView, viewModel).apply {
            // The view gets an id before being wrapped and added, like the other component views.
            id = R.id.component_tv_bottom_view
        }
        tvBottomView.also { bottomView ->
            val focusHandlingTvBottomViewComponent =
                DorisTvBottomViewComponent(bottomView, slideUpView).apply {
                    // On focus, the guideline is raised by the bottom view's measured height, and
                    // on focus loss it returns to the base offset; the height is read at the
                    // moment of the change, so it is 0 if the view has not yet been laid out.
                    this.onFocusStateChanged = { isFocused ->
                        val viewHeight = bottomView.height
                        val targetEnd = if (isFocused) {
                            // For example, with a base of 300 px and a bottom view 400 px tall,
                            // focus animates guideEnd to 700 px, lifting the time bar and channel
                            // logo by 400 px.
                            originalSeekbarGuideEnd + viewHeight
                        } else {
                            // Returning to the stored base means that a toggle change handled by
                            // updateSeekbarGuideline is respected the next time focus leaves.
                            originalSeekbarGuideEnd
                        }
                        animateGuideline(targetEnd)
                    }
                }

            // Stores the wrapped component in the inherited tvBottomView slot; this refers to the
            // outer class, not to the view from also.
            this.tvBottomView = focusHandlingTvBottomViewComponent

            // Added last, so it draws above every other child of the parent.
            parentView.addView(
                bottomView, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Hangs from the seekbar guideline, so the guideline animation pulls this view
                    // up into sight as well.
                    topToBottom = seekbarGuideline?.id ?: ConstraintLayout.LayoutParams.UNSET
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    // The 126dp top margin puts it well below the guideline, near or past the
                    // bottom of the parent while the guideline is at its base offset.
                    topMargin = ScreenUtils.dpToPx(bottomView.context, 126f)
                }
            )

            // The toggle is read once here for the starting value; later changes arrive through
            // onTogglesViewModelChanged.
            val playlistUiEnabled = viewModel.togglesViewModel.isPlaylistUiEnabled
            // Initial state
            originalSeekbarGuideEnd = ScreenUtils.dpToPx(
                parentView.context,
                if (playlistUiEnabled) 152.5f else 128f,
            )
            // Ensure targetSeekbarGuideEnd matches original initially
            targetSeekbarGuideEnd = originalSeekbarGuideEnd
            // Mutates the guideline's existing params in place; a non-ConstraintLayout params
            // object yields null and the step is skipped.
            val layoutParams = (seekbarGuideline?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                guideEnd = originalSeekbarGuideEnd
            }
            // Reassigning the params is needed for the guideline to relayout with the new offset.
            if (layoutParams != null) {
                seekbarGuideline?.layoutParams = layoutParams
            }
        }
    }

    /**
     * Adds the pause ad overlay across the full parent; it is the first child added, so every
     * other component draws over it.
     */
    private fun addPauseAd() {
        val pauseAdView = DorisPauseAdView(parentView, viewModel)
        // Stored in the inherited pauseAd slot.
        pauseAd = DorisPauseAdComponent(pauseAdView, false)
        parentView.addView(
            pauseAdView, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                // Full four-edge parent constraints with MATCH_PARENT size, like the thumbnail and
                // overlay.
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
    }

    /**
     * Animates the seekbar guideline's guideEnd to [toGuideEnd].
     */
    private fun animateGuideline(toGuideEnd: Int) {
        // Cancelling first stops an older animation from writing guideEnd alongside the new one.
        seekbarGuidelineAnimator?.cancel()

        // Without ConstraintLayout params there is no guideEnd to animate, so the call does
        // nothing.
        val params = seekbarGuideline?.layoutParams as? ConstraintLayout.LayoutParams ?: return

        // Starting from the current guideEnd, even mid-animation, lets a quick focus reversal turn
        // around smoothly instead of jumping.
        val animator = ValueAnimator.ofInt(params.guideEnd, toGuideEnd)
        // Each transition between the base and raised offsets takes 300 ms.
        animator.duration = 300 // ms
        // Every frame writes the interpolated value into the same params object.
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            params.guideEnd = value
            // Reassigning the params each frame triggers a relayout, and with it a pre-draw that
            // repositions the skip marker.
            seekbarGuideline?.layoutParams = params
        }
        // Started before being stored; the field keeps only the most recent animator.
        animator.start()
        // Kept so that the next call can cancel it.
        seekbarGuidelineAnimator = animator
    }

    /**
     * Applies the toggle-dependent base offset to the guideline at once, with no animation.
     */
    private fun updateSeekbarGuideline() {
        // This recomputes the guideEnd and stores it in originalSeekbarGuideEnd, so a later
        // focus animation uses the new base value.
        val playlistUiEnabled = viewModel.togglesViewModel.isPlaylistUiEnabled
        // 128dp matches the guideline's starting offset; the playlist UI adds 24.5dp on top of it.
        val guideEnd = if (playlistUiEnabled) 152.5f else 128f // Playlist UI shown: 128dp + 24.5dp = 152.5dp

        // The new base is what the focus callback adds the bottom view's height to, and what it
        // returns to.
        originalSeekbarGuideEnd = ScreenUtils.dpToPx(parentView.context, guideEnd)
        targetSeekbarGuideEnd = originalSeekbarGuideEnd
        (seekbarGuideline?.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            params.guideEnd = originalSeekbarGuideEnd
            // Reassigning the params makes the guideline relayout at the new offset straight away.
            seekbarGuideline?.layoutParams = params
        }
    }

    private companion object {
        private const val DEBUG_UI = false
    }
}
