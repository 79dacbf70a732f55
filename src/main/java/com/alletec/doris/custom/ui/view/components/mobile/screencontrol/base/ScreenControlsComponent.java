package com.alletec.doris.custom.ui.view.components.mobile.screencontrol.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class ScreenControlsComponent<T extends BaseView> extends BaseComponent<T> implements IScreenControlsComponent.Input {

    /**
     * No-op instance with a null container; setOutput is overridden to ignore the argument, so the
     * default empty output is always kept.
     */
    public static final ScreenControlsComponent<BaseView> EMPTY = new ScreenControlsComponent<BaseView>(null) {
        @Override
        public void setOutput(@NonNull IScreenControlsComponent.Output output) {
        }
    };
    /**
     * Empty default Output so events are safe to fire before a listener is set.
     */
    public IScreenControlsComponent.Output output = new IScreenControlsComponent.Output() {
    };

    public ScreenControlsComponent(@Nullable T containerView) {
        super(containerView);
    }

    /**
     * Output API of the 'ScreenControls' component, which outputs events to the outside world.
     *
     * @param output new object which will implement the {@link IScreenControlsComponent.Output} methods.
     */
    public void setOutput(@NonNull IScreenControlsComponent.Output output) {
        this.output = output;
    }
}
