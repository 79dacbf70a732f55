/*
 * Gives typed access to the item_settings layout and to the SettingsListItemViewModel shown in it.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with R.layout.item_settings, and
 * both bind overloads end in ViewDataBinding.bind with the same layout id. Callers get back a
 * subclass instance that fills the views from the model. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). Only subclasses assign mViewModel, through setViewModel,
 * and getViewModel reads it back.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.settings.ui.viewmodel.SettingsListItemViewModel;

public abstract class ItemSettingsBinding extends ViewDataBinding {


    @NonNull
    public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return ItemSettingsBinding.inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToRoot decides whether the new view is added to root; with a null root, LayoutInflater
     * has no parent to build layout params from.
     */
    @NonNull
    public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root,
                                             boolean attachToRoot) {
        return ItemSettingsBinding.inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root,
                                             boolean attachToRoot,
                                             @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_settings,
                root, attachToRoot, component);
    }

    /**
     * Same as the four-argument form with no parent and no attaching, so the caller must add the
     * returned root view itself.
     */
    @Deprecated
    @NonNull
    public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_settings,
                null, false, component);
    }

    public static ItemSettingsBinding bind(@NonNull View view) {
        return ItemSettingsBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemSettingsBinding bind(@NonNull View view,
                                          @Nullable Object component) {
        // The layout id makes the binding that is built match item_settings; the cast assumes view
        // was inflated from that layout.
        return (ItemSettingsBinding)bind(component, view, R.layout.item_settings);
    }

    /**
     * _localFieldCount is how many observed slots the base class keeps; the subclass passes 1, for
     * the view model.
     */
    protected ItemSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Bindable
    protected SettingsListItemViewModel mViewModel;

    public abstract void setViewModel(@Nullable SettingsListItemViewModel ViewModel);

    @Nullable
    public SettingsListItemViewModel getViewModel() {
        return mViewModel;
    }
}
