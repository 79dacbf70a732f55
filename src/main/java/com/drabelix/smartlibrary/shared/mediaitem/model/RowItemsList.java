/*
 * Observable list that also exposes a bindable total count. Binding can react to element changes
 * through ObservableArrayList and to the count through its own PropertyChangeRegistry.
 */
package com.drabelix.smartlibrary.shared.mediaitem.model;

import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.PropertyChangeRegistry;

import com.drabelix.smartlibrary.BR;

import java.util.Collection;

public abstract class RowItemsList<T> extends ObservableArrayList<T> implements Observable {

    private int totalCount;

    /**
     * Holds only property callbacks; callbacks for list contents are kept separately by
     * ObservableArrayList.
     */
    private PropertyChangeRegistry propertyChangeRegistry = new PropertyChangeRegistry();

    public RowItemsList() {
    }

    public RowItemsList(Collection<T> c) {
        this();
        addAll(c);
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        propertyChangeRegistry.add(callback);
    }

    @Bindable
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        propertyChangeRegistry.remove(callback);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;

        // Notifies on every call, even when the value is unchanged.
        propertyChangeRegistry.notifyChange(this, BR.totalCount);
    }

}
