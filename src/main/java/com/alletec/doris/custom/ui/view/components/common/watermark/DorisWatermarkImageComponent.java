package com.alletec.doris.custom.ui.view.components.common.watermark;

import com.alletec.doris.custom.ui.view.components.common.watermark.base.WatermarkComponent;

public class DorisWatermarkImageComponent extends WatermarkComponent<DorisWatermarkImageView> {

    /**
     * Instantiates a watermark component, it doesn't have any Layer Data Model included.
     *
     * @param view to be attached to
     */
    public DorisWatermarkImageComponent(DorisWatermarkImageView view) {
        super(view);
    }

    /**
     * The view becomes visible only when a valid watermark was loaded; otherwise show leaves the
     * component hidden.
     */
    @Override
    public void show() {
        if (view.loadWatermark()) {
            super.show();
        }
    }
}
