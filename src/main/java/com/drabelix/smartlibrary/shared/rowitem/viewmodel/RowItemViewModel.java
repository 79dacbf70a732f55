/*
 * Empty observable base class that MediaItemViewModel extends for data binding.
 */
package com.drabelix.smartlibrary.shared.rowitem.viewmodel;

import androidx.databinding.BaseObservable;

public abstract class RowItemViewModel extends BaseObservable {


}
