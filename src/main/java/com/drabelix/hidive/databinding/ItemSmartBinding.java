/*
 * Gives typed access to the item_smart layout: it exposes five of its views as public final fields
 * and holds the SmartItemViewModel that a subclass binds to them. The inflate overloads go through
 * ViewDataBinding.inflateInternal with R.layout.item_smart, and the bind overloads go through
 * ViewDataBinding.bind with the same id. Forms without a component use
 * DataBindingUtil.getDefaultComponent(). The subclass constructor hands the views in once, and
 * after that the fields never change.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel;

public abstract class ItemSmartBinding extends ViewDataBinding {


    @NonNull
    public static ItemSmartBinding inflate(@NonNull LayoutInflater inflater) {
        return ItemSmartBinding.inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToRoot decides whether the inflated view joins root; root may be null.
     */
    @NonNull
    public static ItemSmartBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root,
                                           boolean attachToRoot) {
        return ItemSmartBinding.inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSmartBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root,
                                           boolean attachToRoot,
                                           @Nullable Object component) {
        return ViewDataBinding.<ItemSmartBinding>inflateInternal(inflater, R.layout.item_smart,
                root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemSmartBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable Object component) {
        // With no parent and no attaching, the caller must add the returned root view itself.
        return ViewDataBinding.<ItemSmartBinding>inflateInternal(inflater, R.layout.item_smart,
                null, false, component);
    }

    public static ItemSmartBinding bind(@NonNull View view) {
        return ItemSmartBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemSmartBinding bind(@NonNull View view,
                                        @Nullable Object component) {
        // The cast assumes view was inflated from item_smart.
        return (ItemSmartBinding)ViewDataBinding.<ItemSmartBinding>bind(component, view, R.layout.item_smart);
    }

    /**
     * Receives views that the subclass has already located; _localFieldCount sets how many
     * observed slots the base class tracks.
     */
    protected ItemSmartBinding(Object _bindingComponent, View _root, int _localFieldCount, SeekBar seekBar, PercentRelativeLayout smart, TextView subtitle, ImageView thumbnail,
            LinearLayout titleSection) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seekBar = seekBar;
        this.smart = smart;
        this.subtitle = subtitle;
        this.thumbnail = thumbnail;
        this.titleSection = titleSection;
    }

    /**
     * Only the subclass's setViewModel assigns this field, and it also notifies observers.
     */
    @Bindable
    protected SmartItemViewModel mViewModel;

    @NonNull
    public final SeekBar seekBar;
    /**
     * In the subclass this is binding index 0, the layout's root view.
     */
    @NonNull
    public final PercentRelativeLayout smart;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final ImageView thumbnail;
    /**
     * Unlike the other view fields this one is nullable; the subclass finds it by id rather than
     * by a binding tag.
     */
    @Nullable
    public final LinearLayout titleSection;

    /**
     * Left abstract so the subclass can register for model changes and schedule a rebind when it
     * assigns mViewModel.
     */
    public abstract void setViewModel(@Nullable SmartItemViewModel ViewModel);

    @Nullable
    public SmartItemViewModel getViewModel() {
        return mViewModel;
    }
}
