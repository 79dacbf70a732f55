package com.alletec.doris.custom.ui.view.components.common.loading.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

/**
 * The inheritance layer from {@code BaseComponent} to implement the parental class for the
 * loading component. Any specific loading component should extend it in order to do not
 * implement the {@code Input} interface within each child class. This
 * component doesn't have any Layer Data Model included.
 *
 * @param <T> the base view to attach this component
 * @see BaseComponent
 */
public abstract class LoadingComponent<T extends BaseView> extends BaseComponent<T> implements ILoadingComponent.Input {

    /**
     * Basic and abstract implementation prepared to use as default one if you don't want to work with
     * loading component.
     */
    public static final LoadingComponent<BaseView> EMPTY = new LoadingComponent<BaseView>(null) {
    };

    /**
     * Instantiates a loading component
     *
     * @param view view to attach the component
     */
    public LoadingComponent(T view) {
        // The EMPTY instance passes a null view here, so nothing in this path may dereference the
        // view.
        super(view);
    }
}
