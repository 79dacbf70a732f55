/*
 * Shows the splash view model's promo image: the image view loads the model's promo URL without a
 * placeholder and takes the model's promo visibility. Property changes are told apart, so a
 * promoUrl change reloads only the image and a promoVisibility change resets only the visibility.
 * Four dirty bits drive this, as the flag mapping at the end lists, and invalidateAll sets 0x8.
 */
package com.drabelix.hidive.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.splash.ui.viewmodel.SplashViewModel;

/**
 * Uses two binding slots: the root frame in slot 0 and the promo image in slot 1.
 */
public class ActivitySplashBindingImpl extends ActivitySplashBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ImageView mboundView1;

    public ActivitySplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[0]
            );
        this.splashRoot.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is in both 0xb and 0xd, so a full invalidation refreshes the image and the
            // visibility together.
            mDirtyFlags = 0x8L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 140: viewModel
        if (140 == variableId) {
            setViewModel((SplashViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SplashViewModel ViewModel) {
        // Observes the new model as local field 0, so its property changes arrive in
        // onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the view model registered in setViewModel; any other id returns
                // false.
                return onChangeViewModel((SplashViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps the changed property to its own bit. Ids other than 0, 97 and 98 return false and leave
     * the flags as they were.
     */
    private boolean onChangeViewModel(SplashViewModel ViewModel, int fieldId) {
        // 0: all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 97: promoUrl
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 98: promoVisibility
        else if (fieldId == 98) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPromoUrl = null;
        // The default 0 equals View.VISIBLE, so if the visibility bits are set while there is no
        // model, the image is made visible and is given a null URL.
        int viewModelPromoVisibility = 0;
        com.drabelix.hidive.splash.ui.viewmodel.SplashViewModel viewModel = mViewModel;

        // For example, a promoVisibility change sets 0x4. Since 0x4 & 0xb is 0, the URL is neither
        // read nor reloaded, while 0x4 & 0xd is nonzero, so the visibility is reset.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xb = reset, promoUrl or whole-model change
            if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.promoUrl
                        viewModelPromoUrl = viewModel.getPromoUrl();
                    }
            }
            // 0xd = reset, promoVisibility or whole-model change
            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.promoVisibility
                        viewModelPromoVisibility = viewModel.getPromoVisibility();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Runs only when a URL bit is set, so a visibility-only change does not reload the
            // image.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImageNoPlaceholder(this.mboundView1, viewModelPromoUrl);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The value goes straight to setVisibility, so the model must supply a View visibility
            // constant such as VISIBLE or GONE.
            this.mboundView1.setVisibility(viewModelPromoVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.promoUrl
        flag 2 (0x4L): viewModel.promoVisibility
        flag 3 (0x8L): null
    flag mapping end*/
}
