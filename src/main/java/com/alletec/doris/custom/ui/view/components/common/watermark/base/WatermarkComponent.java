/*
 * Gives watermark components a common base that binds a view through the base component and
 * exposes the watermark input contract, along with a shared placeholder instance.
 */
package com.alletec.doris.custom.ui.view.components.common.watermark.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

/**
 * Base class for Watermark composite components.
 *
 * @param <T> View
 */
public abstract class WatermarkComponent<T extends BaseView> extends BaseComponent<T> implements IWatermarkComponent.Input {

    /**
     * Placeholder built with a null view for places that need a watermark component but have none;
     * it adds no behaviour.
     */
    public static final WatermarkComponent<BaseView> EMPTY = new WatermarkComponent<BaseView>(null) {
    };

    public WatermarkComponent(T view) {
        super(view);
    }
}
