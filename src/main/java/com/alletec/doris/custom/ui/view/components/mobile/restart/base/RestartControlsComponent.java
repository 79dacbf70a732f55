package com.alletec.doris.custom.ui.view.components.mobile.restart.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public class RestartControlsComponent<T extends BaseView> extends BaseComponent<T> implements IRestartControlsComponent.Input {

    /**
     * Shared placeholder built with a null container; setOutput is overridden to drop the
     * argument, so this instance never forwards restart or playlist events.
     */
    public static final RestartControlsComponent<BaseView> EMPTY = new RestartControlsComponent<BaseView>(null) {
        @Override
        public void setOutput(@NonNull IRestartControlsComponent.Output output) {
        }
    };

    /**
     * Defaults to an Output with every method empty, so the component can fire events before any
     * listener is set.
     */
    public IRestartControlsComponent.Output output = new IRestartControlsComponent.Output() {
    };

    public RestartControlsComponent(@Nullable T containerView) {
        super(containerView);
    }

    /**
     * Output API of the 'RestartControls' component, which outputs events to the outside world.
     *
     * @param output new object which will implement the {@link IRestartControlsComponent.Output} methods.
     */
    public void setOutput(@NonNull IRestartControlsComponent.Output output) {
        this.output = output;
    }
}
