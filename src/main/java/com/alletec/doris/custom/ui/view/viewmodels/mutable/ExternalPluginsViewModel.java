/*
 * Holds the current ExternalPlugins, which may be null, and tells registered listeners when it
 * changes. setPlugins notifies only on a real change, while reset() always clears and notifies.
 */
package com.alletec.doris.custom.ui.view.viewmodels.mutable;

import com.alletec.doris.custom.ui.plugins.ExternalPlugins;
import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExternalPluginsViewModel extends BaseViewModel
        implements ResettableViewModel {
    public interface OnChangeListener {
        default void onExternalPluginsViewModelChanged() {
        }
    }

    private final List<OnChangeListener> listeners;

    private ExternalPlugins plugins;

    public ExternalPluginsViewModel(ExternalPlugins plugins) {
        listeners = new ArrayList<>();
        this.plugins = plugins;
    }

    public ExternalPluginsViewModel() {
        this(null);
    }

    public ExternalPlugins getPlugins() {
        return plugins;
    }

    public void setPlugins(ExternalPlugins plugins) {
        // Objects.equals treats two nulls as equal and tolerates null on either side, so setting
        // the same value twice fires no callback.
        if (!Objects.equals(this.plugins, plugins)) {
            this.plugins = plugins;
            notifyChanged();
        }
    }

    public void addOnChangeListener(OnChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        // Listeners are called in registration order. Adding or removing a listener from inside a
        // callback makes the ArrayList iterator throw ConcurrentModificationException.
        for (OnChangeListener listener : listeners) {
            listener.onExternalPluginsViewModelChanged();
        }
    }

    @Override
    public void reset() {
        plugins = null;
        notifyChanged();
    }
}
