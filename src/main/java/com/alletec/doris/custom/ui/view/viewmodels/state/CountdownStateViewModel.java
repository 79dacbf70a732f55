/*
 * Holds whether a countdown is active and the time it is scheduled for, in milliseconds. It tells
 * registered listeners after update sets both values, and it makes no main-thread check anywhere.
 */
package com.alletec.doris.custom.ui.view.viewmodels.state;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;

import java.util.ArrayList;
import java.util.List;

public class CountdownStateViewModel extends BaseViewModel implements ResettableViewModel {

    public boolean isActive = false;
    public long scheduledAtMs = 0;

    private final List<OnChangeListener> listeners = new ArrayList<>();

    public void addOnChangeListener(OnChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Writes both fields before notifying, so a listener sees a matching pair and is called once
     * per update.
     */
    public void update(boolean isActive, long scheduledAtMs) {
        this.isActive = isActive;
        this.scheduledAtMs = scheduledAtMs;
        notifyChanged();
    }

    /**
     * Restores the initial values, inactive and zero, without notifying listeners.
     */
    @Override
    public void reset() {
        isActive = false;
        scheduledAtMs = 0;
    }

    /**
     * Listeners run in insertion order, and a duplicate registration means a duplicate call.
     */
    private void notifyChanged() {
        for (OnChangeListener listener : listeners) {
            listener.onCountdownViewModelChanged();
        }
    }

    public interface OnChangeListener {

        default void onCountdownViewModelChanged() {
        }
    }
}
