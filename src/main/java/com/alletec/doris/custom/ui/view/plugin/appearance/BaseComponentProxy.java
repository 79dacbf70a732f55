package com.alletec.doris.custom.ui.view.plugin.appearance;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.IBaseComponentInput;

/**
 * Shows and hides a component in its own way (faded, delayed). A proxy stands for its component:
 * it equals the component and any other proxy of it, so lists of components to show or hide find
 * it either way.
 */
public abstract class BaseComponentProxy implements IBaseComponentInput {
    protected final BaseComponent<?> component;

    protected BaseComponentProxy(BaseComponent<?> component) {
        this.component = component;
    }

    public BaseComponent<?> getComponent() {
        return component;
    }

    @Override
    public abstract void show();

    @Override
    public abstract void hide();

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof BaseComponentProxy) {
            // Two proxies are equal when they wrap equal components, whatever their kind.
            return component.equals(((BaseComponentProxy) other).component);
        }
        // A proxy also equals its bare component, so contains or remove finds it given either.
        return component.equals(other);
    }

    @Override
    public int hashCode() {
        // The hash is the component's, so a proxy and its component meet in hash sets and maps.
        return component.hashCode();
    }
}
