/*
 * Extension functions on View, TextView and ProgressBar. They pass unit conversions to the view's
 * Context, resolve theme attributes, and load colors, drawables and fonts through the compat
 * libraries using the view's own theme by default. Others set enabled state or padding.
 */
package com.alletec.doris.utils

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

fun View.dpToPx(dp: Int): Int = context.dpToPx(dp)

fun View.dpToPx(dp: Float): Int = context.dpToPx(dp)

fun View.dpToFloatPx(dp: Float): Float = context.dpToFloatPx(dp)

fun View.pxToDp(px: Int): Float = context.pxToDp(px)

fun View.pxToDp(px: Float): Float = context.pxToDp(px)

fun View.pxToDp(px: Double): Double = context.pxToDp(px)

fun View.setSelectableItemBackground() =
    setBackgroundResource(resolveAttribute(android.R.attr.selectableItemBackground).resourceId)

/**
 * With resolveRefs true, a reference attribute is followed to its final resource, so resourceId
 * holds what setSelectableItemBackground passes on.
 */
fun View.resolveAttribute(resId: Int, resolveRefs: Boolean = true): TypedValue {
    val value = TypedValue()
    context.theme.resolveAttribute(resId, value, resolveRefs)
    return value
}

@ColorInt
fun View.getColorCompat(
    @ColorRes colorId: Int,
    theme: Resources.Theme? = context.theme
): Int = ResourcesCompat.getColor(resources, colorId, theme)

fun View.getColorStateListCompat(
    @ColorRes id: Int
): ColorStateList? = ContextCompat.getColorStateList(context, id)

fun View.getDrawableCompat(
    @DrawableRes drawableId: Int,
    theme: Resources.Theme? = context.theme
): Drawable? = ResourcesCompat.getDrawable(resources, drawableId, theme)

fun ProgressBar.setProgressCompat(progress: Int, animate: Boolean = true) = setProgress(progress, animate)

fun TextView.setFont(
    @FontRes fontResId: Int,
    style: Int = Typeface.NORMAL
) {
    // A fontResId of 0, or any exception while loading, yields null, so Typeface.create falls back
    // to the default family in the given style.
    setFont(
        if (fontResId != 0) runCatching { ResourcesCompat.getFont(context, fontResId) }.getOrNull()
        else null, style
    )
}

fun TextView.setFont(
    font: Typeface?,
    style: Int = Typeface.NORMAL
) {
    typeface = Typeface.create(font, style)
}

/**
 * The parent is set before its children, and every descendant gets the same value, replacing any
 * state set on it one by one.
 */
fun View.setEnabledRecursively(enabled: Boolean) {
    isEnabled = enabled
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            getChildAt(i).setEnabledRecursively(enabled)
        }
    }
}

/**
 * Only left and right are zeroed; top and bottom keep their current values.
 */
fun View.resetHorizontalPadding() = setPadding(0, paddingTop, 0, paddingBottom)
