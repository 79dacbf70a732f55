/*
 * Keeps the listener that receives error-overlay events, such as retry and long clicks on the
 * message, for subclasses. It starts as a listener whose methods do nothing, so calls to output
 * need no null check.
 */
package com.alletec.doris.custom.ui.view.components.mobile.error.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

/**
 * Base class for error overlay component.
 *
 * @param <T> View
 */
public abstract class ErrorOverlayComponent<T extends BaseView> extends BaseComponent<T> implements IErrorOverlayComponent.Input {
    public IErrorOverlayComponent.Output output;

    /**
     * Shared placeholder with a null view; setOutput is ignored, so its output stays the
     * do-nothing default.
     */
    public static final ErrorOverlayComponent<BaseView> EMPTY = new ErrorOverlayComponent<BaseView>(null) {
        @Override
        public void setOutput(IErrorOverlayComponent.Output output) {
            //no op
        }
    };

    public ErrorOverlayComponent(T view) {
        super(view);
        output = new IErrorOverlayComponent.Output() {
        };
    }

    public void setOutput(IErrorOverlayComponent.Output output) {
        this.output = output;
    }
}
