package com.alletec.doris.custom.ui.view.components.common.watermark

import com.alletec.doris.custom.ui.view.components.common.watermark.base.WatermarkComponent

/**
 * Watermark Label Base View Component
 */
class DorisWatermarkLabelComponent(view: DorisWatermarkLabelView) : WatermarkComponent<DorisWatermarkLabelView>(view)
