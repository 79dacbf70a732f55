/*
 * Observable base that can notify several data-binding property ids in one call.
 */
package com.drabelix.classlibrary.helpers;

import androidx.databinding.BaseObservable;

public class BasisObservable extends BaseObservable {
    /**
     * Notifies each id in array order; an empty array notifies nothing.
     */
    protected void notifyPropertiesChanged(int[] propertyIds) {
        for (int propertyId : propertyIds) {
            notifyPropertyChanged(propertyId);
        }
    }
}
