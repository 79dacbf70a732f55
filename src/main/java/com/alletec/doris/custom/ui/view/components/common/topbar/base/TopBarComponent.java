package com.alletec.doris.custom.ui.view.components.common.topbar.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.components.common.base.IFocusableComponent;

/**
 * Common logic implementation to represent the top bar component
 */

public abstract class TopBarComponent<T extends BaseView> extends BaseComponent<T>
        implements ITopBarComponent.Input,
        IFocusableComponent {

    /**
     * Basic and abstract implementation prepared to use as default one if you don't want to work with
     * topbar component.
     */
    public static final TopBarComponent<BaseView> EMPTY = new TopBarComponent<BaseView>(null) {
        // Ignores the output, so the shared EMPTY instance keeps its no-op listener and never
        // holds a caller's object.
        @Override
        public void setOutput(ITopBarComponent.Output output) {
            //Default empty
        }
    };

    /**
     * Default no-op output, so events fired before setOutput do nothing instead of failing.
     */
    public ITopBarComponent.Output output = new ITopBarComponent.Output() {
    };

    public TopBarComponent(T view) {
        super(view);
    }

    /**
     * Passing null here replaces the no-op default, and later calls on output would then fail.
     */
    public void setOutput(ITopBarComponent.Output output) {
        this.output = output;
    }
}
