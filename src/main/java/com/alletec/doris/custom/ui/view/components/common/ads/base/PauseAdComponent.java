package com.alletec.doris.custom.ui.view.components.common.ads.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.components.common.base.IFocusableComponent;

/**
 * Provides logic for the pause ad which is shown when the video is paused. The UI is provided from
 * the provided {@link BaseView} argument in the constructor.
 */
public abstract class PauseAdComponent<T extends BaseView> extends BaseComponent<T> implements IPauseAdComponent.Input, IFocusableComponent {

    /**
     * An empty instance which can be used as an alternative instead of 'null'.
     */
    public static final PauseAdComponent<BaseView> EMPTY = new PauseAdComponent<BaseView>(null) {

        // Ignores the call so the shared empty instance never holds a caller's output; it keeps
        // its no-op output for its whole life.
        @Override
        public void setOutput(IPauseAdComponent.Output output) {
            // do nothing
        }
    };

    /**
     * Starts as a no-op so calls on output never need a null check before setOutput is called.
     */
    public IPauseAdComponent.Output output = new IPauseAdComponent.Output() {
        // empty implementation
    };

    public PauseAdComponent(T view) {
        super(view);
    }

    /**
     * Sets the output for the component. Component's output provides interactions map from component
     * in context of part of the UI to the whole UI.
     */
    public void setOutput(IPauseAdComponent.Output output) {
        // Null is stored as given, so passing null brings back the null checks the no-op default
        // avoided.
        this.output = output;
    }
}
