/*
 * Sizes an image watermark from its parent's width or height and reloads it whenever the layout
 * size changes. It also uses a fixed margin and ignores configuration changes.
 */
package com.alletec.doris.custom.ui.view.components.common.watermark

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.alletec.doris.custom.ui.entity.watermark.WatermarkImage
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToPx

class SimpleDorisWatermarkImageView(
    parent: ViewGroup,
    contentView: ViewGroup,
    viewModel: DorisViewModel,
) : DorisWatermarkImageView(parent, contentView, viewModel) {

    override fun getMarginPx() = dpToPx(4f)

    /**
     * No super call, so the base class handling of configuration changes does not run here;
     * reloads come from onLayoutChange instead.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // NA
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        // Only a change in size reloads. A move from left 0, right 100 to left 10, right 110 keeps
        // the width at 100, so nothing is reloaded.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            loadWatermark()
        }
    }

    override fun getTargetSize(): Int {
        // -1 is returned when there is no usable watermark.
        val watermark = watermark ?: return -1
        if (!WatermarkImage.isValid(watermark)) return -1

        val width = parent.width
        val height = parent.height

        // Example: a parent 1080 wide, sizeRatio 0.1 and Dimension.WIDTH give 108; toInt drops any
        // fraction.
        return if (watermark.dimension == WatermarkImage.Dimension.WIDTH) {
            (width * watermark.sizeRatio).toInt()
        } else {
            (height * watermark.sizeRatio).toInt()
        }
    }
}
