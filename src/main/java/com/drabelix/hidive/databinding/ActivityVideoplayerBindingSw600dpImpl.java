/*
 * Binds the sw600dp video player layout, which also contains a pause screen view, to a
 * VideoPlayerViewModel. Changes are tracked as bits in mDirtyFlags: setViewModel and the model's
 * property callbacks set bits under the lock and ask for a rebind. executeBindings consumes the
 * bits and refreshes only the matching views. bingeBackAlpha follows the binge-watching alpha, and
 * mboundView2 and mboundView3 follow the no-connection visibility, via
 * CustomBindingAdapter.visibility. pauseScreen is only held as a field and receives no values
 * here.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

public class ActivityVideoplayerBindingSw600dpImpl extends ActivityVideoplayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Id-only views map to bindings slots 4 to 8. The pause screen takes slot 6, which moves
        // nextFragment and captions_container to slots 7 and 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.videoPlayerWithAdPlayback, 4);
        sViewsWithIds.put(R.id.exoplayer_view, 5);
        sViewsWithIds.put(R.id.pauseScreen, 6);
        sViewsWithIds.put(R.id.nextFragment, 7);
        sViewsWithIds.put(R.id.captions_container, 8);
    }
    // views
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ActivityVideoplayerBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, 0 to 8, are needed because this layout has one more id-mapped view than
        // eight slots can hold.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityVideoplayerBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field count 1 covers the observed view model. Unlike a layout without slot 6,
        // pauseScreen here is the FrameLayout from that slot, not null.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.drabelix.smartexoplayer.ui.SmartExoPlayerView) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (com.drabelix.smartexoplayer.ads.VideoPlayerWithAdPlayback) bindings[4]
            );
        // Drops the binding tags from the tagged views once they are stored.
        this.bingeBackAlpha.setTag(null);
        this.content.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Records this binding on root so it can be looked up from that view.
        setRootTag(root);
        // Runs after every field is assigned. It replaces the initial all-ones flags with 0x8 and
        // requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 is in both read masks, so this forces every bound view to be refreshed on
                // the next pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work whenever any bit is still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 140 is the only one handled; any other id returns false and the value is
        // dropped.
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel ViewModel) {
        // Observation under local field 0 switches from the old model to the new one. A null model
        // means nothing is observed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 passes both 0xb and 0xd, so replacing the model rereads both getters.
            mDirtyFlags |= 0x1L;
        }
        // Informs listeners on this binding that variable 140 changed, ahead of the rebind
        // request.
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one registered, so other ids fall through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel ViewModel, int fieldId) {
        // Property id 0 stands for every property, so it sets the same bit as a model change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            // Id 20 sets bit 0x2 (alpha) and id 79 sets bit 0x4 (no-connection visibility), as
            // listed in the mapping below.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other property id leaves the flags alone and returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under one lock means bits set concurrently survive into the next
        // binding pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model these zeros are passed to the views.
        int viewModelNoConnectionLayerVisibility = 0;
        int viewModelBingeWatchingBackgroundAlpha = 0;
        com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel viewModel = mViewModel;

        // Worked example: a call to invalidateAll leaves 0x8, and 0x8 & 0xd and 0x8 & 0xb are both
        // 8, so both values are read. A change of id 20 alone leaves 0x2, so only the alpha is
        // read and applied.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getNoConnectionLayerVisibility()
                    viewModelNoConnectionLayerVisibility = viewModel.getNoConnectionLayerVisibility();
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getBingeWatchingBackgroundAlpha()
                    viewModelBingeWatchingBackgroundAlpha = viewModel.getBingeWatchingBackgroundAlpha();
                }
            }
        }
        // Applies the alpha only under the same mask that read it.
        if ((dirtyFlags & 0xbL) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.bingeBackAlpha, viewModelBingeWatchingBackgroundAlpha);
        }
        // Both no-connection views are set from the same value in the same pass.
        if ((dirtyFlags & 0xdL) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView2, viewModelNoConnectionLayerVisibility);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView3, viewModelNoConnectionLayerVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.bingeWatchingBackgroundAlpha
        flag 2 (0x4L): viewModel.noConnectionLayerVisibility
        flag 3 (0x8L): null
    flag mapping end*/
}
