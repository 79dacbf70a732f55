/*
 * Keeps the listener that receives close-button events for subclasses. It starts as a listener
 * whose methods do nothing, so subclasses can call output without a null check.
 */
package com.alletec.doris.custom.ui.view.components.mobile.close.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

/**
 * Base class for close button component.
 *
 * @param <T> View
 */
public abstract class CloseButtonComponent<T extends BaseView> extends BaseComponent<T> implements ICloseButtonComponent.Input {
    public ICloseButtonComponent.Output output;

    /**
     * Shared placeholder with a null view whose setOutput ignores the listener, so its output
     * stays the do-nothing default.
     */
    public static final CloseButtonComponent<BaseView> EMPTY = new CloseButtonComponent<BaseView>(null) {
        @Override
        public void setOutput(ICloseButtonComponent.Output output) {
            //no op
        }
    };

    public CloseButtonComponent(T view) {
        super(view);
        output = new ICloseButtonComponent.Output() {
        };
    }

    /**
     * Any listener may be passed here, including null; nothing checks it.
     */
    public void setOutput(ICloseButtonComponent.Output output) {
        this.output = output;
    }
}
