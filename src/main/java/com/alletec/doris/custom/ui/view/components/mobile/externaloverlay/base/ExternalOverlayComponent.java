/*
 * Keeps the listener that receives external-overlay close events for subclasses. It starts as a
 * listener whose methods do nothing, so output can always be called without a null check.
 */
package com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

/**
 * Base class for ExternalOverlay custom component.
 *
 * @param <T> View
 */
public abstract class ExternalOverlayComponent<T extends BaseView> extends BaseComponent<T> implements IExternalOverlayComponent.Input {
    public IExternalOverlayComponent.Output output;

    /**
     * Shared placeholder with a null view; setOutput is ignored, so output stays the do-nothing
     * default.
     */
    public static final ExternalOverlayComponent<BaseView> EMPTY = new ExternalOverlayComponent<BaseView>(null) {
        @Override
        public void setOutput(IExternalOverlayComponent.Output output) {
            //no op
        }
    };

    public ExternalOverlayComponent(T view) {
        super(view);
        output = new IExternalOverlayComponent.Output() {
        };
    }

    public void setOutput(IExternalOverlayComponent.Output output) {
        this.output = output;
    }
}
