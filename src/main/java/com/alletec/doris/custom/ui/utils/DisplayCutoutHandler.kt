/*
 * Pads the top or bottom bar container horizontally so its contents clear a single display cutout,
 * on Android P and above only. handleDisplayCutouts reads the cutout from the parent view's root
 * window insets, decides which edges it touches, and changes padding on just that container; with
 * no left or right inset it resets both containers' horizontal padding. It does nothing when
 * either container is null, when there is no parent or the insets or cutout are null, or when
 * there are zero or several cutout rects.
 */
package com.alletec.doris.custom.ui.utils

import android.os.Build
import android.view.View
import android.view.ViewGroup

import com.alletec.doris.utils.getMaximumWindowHeight
import com.alletec.doris.utils.resetHorizontalPadding

internal class DisplayCutoutHandler(
    private val view: View,
    private val topBarContainer: ViewGroup?,
    private val bottomBarContainer: ViewGroup?
) {

    fun handleDisplayCutouts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (topBarContainer != null && bottomBarContainer != null) {
                (view.parent as? ViewGroup)?.rootWindowInsets?.displayCutout?.let { displayCutout ->
                    val rects = displayCutout.boundingRects
                    // Only a single cutout is handled
                    if (rects.isNotEmpty() && rects.size <= 1) {
                        // A cutout counts as top when its rect starts at y 0 and as bottom when
                        // its rect ends at the maximum window height.
                        val maxWindowHeight = view.context.getMaximumWindowHeight()
                        val rect = rects[0]
                        val isTopDisplayCutout = rect.top == 0
                        val isBottomDisplayCutout = rect.bottom == maxWindowHeight
                        // Left and right come from the safe insets, not the rect: a rect with top
                        // 0 and safeInsetLeft 80 makes topLeft true, so the top bar gets left
                        // padding 80.
                        val isLeftDisplayCutout = displayCutout.safeInsetLeft > 0
                        val isRightDisplayCutout = displayCutout.safeInsetRight > 0
                        val topLeft = isLeftDisplayCutout && isTopDisplayCutout
                        val topRight = isRightDisplayCutout && isTopDisplayCutout
                        val bottomLeft = isLeftDisplayCutout && isBottomDisplayCutout
                        val bottomRight = isRightDisplayCutout && isBottomDisplayCutout

                        // Branches are tried in order and at most one runs; a cutout that touches
                        // neither the top nor the bottom edge matches no branch, so padding is
                        // left as it was.
                        when {
                            displayCutout.safeInsetLeft == 0 && displayCutout.safeInsetRight == 0 -> {
                                bottomBarContainer.resetHorizontalPadding()
                                topBarContainer.resetHorizontalPadding()
                            }
                            topLeft -> {
                                // Only the left padding changes; the other three sides are read
                                // back from the container so they are kept.
                                topBarContainer.setPadding(
                                    displayCutout.safeInsetLeft,
                                    topBarContainer.paddingTop,
                                    topBarContainer.paddingRight,
                                    topBarContainer.paddingBottom
                                )
                            }
                            topRight -> {
                                topBarContainer.setPadding(
                                    topBarContainer.paddingLeft,
                                    topBarContainer.paddingTop,
                                    displayCutout.safeInsetRight,
                                    topBarContainer.paddingBottom
                                )
                            }
                            bottomLeft -> {
                                bottomBarContainer.setPadding(
                                    displayCutout.safeInsetLeft,
                                    bottomBarContainer.paddingTop,
                                    bottomBarContainer.paddingRight,
                                    bottomBarContainer.paddingBottom
                                )
                            }
                            bottomRight -> {
                                bottomBarContainer.setPadding(
                                    bottomBarContainer.paddingLeft,
                                    bottomBarContainer.paddingTop,
                                    displayCutout.safeInsetRight,
                                    bottomBarContainer.paddingBottom
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
