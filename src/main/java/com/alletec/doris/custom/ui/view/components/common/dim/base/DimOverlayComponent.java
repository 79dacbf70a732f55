package com.alletec.doris.custom.ui.view.components.common.dim.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class DimOverlayComponent<T extends BaseView>
        extends BaseComponent<T>
        implements IDimOverlayComponent.Input {

    /**
     * An empty instance which can be used as an alternative instead of 'null'.
     */
    public static final DimOverlayComponent<BaseView> EMPTY = new DimOverlayComponent<BaseView>(null) {};

    public DimOverlayComponent(T view) {
        super(view);
    }
}
