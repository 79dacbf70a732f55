/*
 * Screen helpers callable from Java. Dimension, dp/px and device-type queries are forwarded to
 * Context extensions. The file also detects whether an activity is full screen, sets up dialogs
 * that hide the system bars, and edits horizontal padding. Full-screen detection prefers window
 * insets and falls back to the deprecated flags when insets are unavailable. setupImmersiveDialog
 * splits its work across two moments: some steps run before showing and some in the show listener.
 */
package com.alletec.doris.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object ScreenUtils {
    /**
     * Read from system resources, so it is tied to no particular Context or window and is re-read
     * on every access.
     */
    @JvmStatic
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun dpToPx(context: Context, dp: Float) = context.dpToPx(dp)

    @JvmStatic
    fun dpToPxFloat(context: Context, dp: Float) = context.dpToFloatPx(dp)

    @JvmStatic
    fun pxToDp(context: Context, px: Int) = context.pxToDp(px)

    @JvmStatic
    fun isLandscape(context: Context) = context.isLandscape()

    @JvmStatic
    fun isPortrait(context: Context) = context.isPortrait()

    @JvmStatic
    fun isTablet(context: Context) = context.isTablet()

    @JvmStatic
    fun isTv(context: Context) = context.isTv()

    @JvmStatic
    fun getRealScreenWidth(context: Context) = context.getMaximumWindowWidth()

    @JvmStatic
    fun getRealScreenHeight(context: Context) = context.getMaximumWindowHeight()

    /**
     * Takes the larger of the two maximum window dimensions, so a 1080x2400 window gives 2400
     * whatever the current orientation.
     */
    @JvmStatic
    fun getLandscapeScreenWidth(context: Context) = context.getMaximumWindowSizeCompat().run {
        (x.coerceAtLeast(y))
    }

    /**
     * Takes the smaller dimension, so a 1080x2400 window gives 1080.
     */
    @JvmStatic
    fun getLandscapeScreenHeight(context: Context) = context.getMaximumWindowSizeCompat().run {
        (x.coerceAtMost(y))
    }

    @JvmStatic
    fun isActivityInFullScreen(activity: Activity?): Boolean {
        // A null activity or a null window falls through to false.
        activity?.window?.let { window ->
            val decorView = window.decorView
            // Root insets are null while the decor view is detached, and in that case the legacy
            // flags decide the result.
            val insets = ViewCompat.getRootWindowInsets(decorView)

            return when {
                // Counts as full screen only when both the navigation and status bars are hidden.
                insets != null -> insets.isInFullScreen()
                else -> window.hasFullScreenFlag() || decorView.isSystemUiFullScreen()
            }
        }
        return false
    }

    private fun WindowInsetsCompat.isInFullScreen() =
        !isVisible(WindowInsetsCompat.Type.navigationBars()) &&
            !isVisible(WindowInsetsCompat.Type.statusBars())

    private fun Window.hasFullScreenFlag() = attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0

    /**
     * Only the FULLSCREEN bit is tested, so the state of the navigation bar is ignored on this
     * path.
     */
    private fun View.isSystemUiFullScreen() = systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN == View.SYSTEM_UI_FLAG_FULLSCREEN

    /**
     * Call this before the dialog is shown: the focus flag is only cleared by the show listener,
     * so a dialog that is already showing stays unfocusable.
     */
    @JvmStatic
    fun setupImmersiveDialog(dialog: Dialog, context: Context) {
        dialog.window?.let { window ->
            // Keep the dialog unfocusable while hiding the system bars so they don't reappear
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )

            WindowCompat.getInsetsController(window, window.decorView).apply {
                hide(WindowInsetsCompat.Type.systemBars())
                // A swipe reveals the bars only temporarily, and they hide again afterwards.
                systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }

        // Replaces any show listener that was set on this dialog earlier.
        dialog.setOnShowListener {
            dialog.window?.let { window ->
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

                // The window manager only accepts a layout update for an attached decor view; the
                // update is needed so the cleared focus flag takes effect.
                if (dialog.isShowing) {
                    ContextCompat.getSystemService(context, WindowManager::class.java)
                        ?.updateViewLayout(window.decorView, window.attributes)
                }
            }
        }
    }

    @JvmStatic
    fun setPaddingLeft(view: View, padding: Int) {
        view.setPadding(padding, view.paddingTop, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun setPaddingRight(view: View, padding: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop, padding, view.paddingBottom)
    }

    @JvmStatic
    fun resetHorizontalPadding(view: View) {
        // Clears the left and right padding and keeps the current top and bottom padding.
        view.setPadding(0, view.paddingTop, 0, view.paddingBottom)
    }
}
