/*
 * Binds the dashboard slider layout, mapping three views: the root RelativeLayout, the ViewPager
 * and the indicator. It keeps dirty bits in the same pattern as other bindings, but no view is
 * ever written from the model. setViewModel only stores the reference, and executeBindings only
 * clears the flags. onFieldChange can set bit 0x1 for field id 0 in slot 0, and invalidateAll sets
 * 0x2; both just leave hasPendingBindings true until the next pass.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

public class ItemDashboardSliderBindingImpl extends ItemDashboardSliderBinding {

    /**
     * The ViewPager and the indicator are found by id at slots 1 and 2; slot 0 is the root view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewpager, 1);
        sViewsWithIds.put(R.id.indicator, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings is asked for 3 slots, which matches the highest index, 2, plus one.
     */
    public ItemDashboardSliderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDashboardSliderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indicator comes from slot 2 and the ViewPager from slot 1, following the superclass
        // parameter order rather than slot order.
        super(bindingComponent, root, 1
            , (com.viewpagerindicator.CirclePageIndicator) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            );
        // Only the root is tag-cleared here, since the other two views were found by id rather
        // than by tag.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the initial all-ones value with 0x2, so hasPendingBindings stays true until
     * executeBindings clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 140 routes to setViewModel, and any other id returns false without effect.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.dashboard.ui.viewmodel.DashboardTabletListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is only stored: no updateRegistration, dirty bit or requestRebind follows, so
     * setting a new model changes no view and schedules no pass.
     */
    public void setViewModel(@Nullable com.drabelix.hidive.dashboard.ui.viewmodel.DashboardTabletListItemViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    /**
     * Only slot 0 is handled, and nothing in this class registers an object there.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.dashboard.ui.viewmodel.DashboardTabletListItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets bit 0x1, and every other field id returns false.
     */
    private boolean onChangeViewModel(com.drabelix.hidive.dashboard.ui.viewmodel.DashboardTabletListItemViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears every bit under the lock and reads nothing from mViewModel, so a pass only ends the
     * pending state.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
