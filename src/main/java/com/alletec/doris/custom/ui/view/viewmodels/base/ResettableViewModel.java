package com.alletec.doris.custom.ui.view.viewmodels.base;

/**
 * Implemented by view models whose state can be reset.
 */
public interface ResettableViewModel {
    /**
     * Restores per-item state to its defaults, and may notify listeners.
     */
    void reset();
}
