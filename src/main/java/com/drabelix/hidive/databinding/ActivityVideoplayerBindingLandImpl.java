/*
 * Binds the landscape video player layout to a VideoPlayerViewModel using bit flags in
 * mDirtyFlags. Setting a model, or the model reporting a property change, sets a bit under the
 * object lock and requests a rebind. executeBindings then clears the bits in one step and
 * reapplies only the affected values. The binge-watching alpha goes to bingeBackAlpha, and the
 * no-connection visibility goes to mboundView2 and mboundView3, all via
 * CustomBindingAdapter.visibility.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

public class ActivityVideoplayerBindingLandImpl extends ActivityVideoplayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the ids of views that carry no binding tag to bindings slots 4 to 7. Slots 0 to 3
        // hold the tagged views cast in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.videoPlayerWithAdPlayback, 4);
        sViewsWithIds.put(R.id.exoplayer_view, 5);
        sViewsWithIds.put(R.id.nextFragment, 6);
        sViewsWithIds.put(R.id.captions_container, 7);
    }
    // views
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ActivityVideoplayerBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 passed to mapBindings is the array size; every slot from 0 to 7 is read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityVideoplayerBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the view model as field 0. This layout maps no pauseScreen
        // slot, so the base receives null for that view.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.drabelix.smartexoplayer.ui.SmartExoPlayerView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , null
            , (com.drabelix.smartexoplayer.ads.VideoPlayerWithAdPlayback) bindings[4]
            );
        // Removes the binding tags from the views now kept in fields.
        this.bingeBackAlpha.setTag(null);
        this.content.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Associates root with this binding so it can be found again from the view.
        setRootTag(root);
        // Called after all fields are assigned; it sets the flags to 0x8 in place of the all-ones
        // start value and queues the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 3 alone is enough for a full refresh, because both 0xb and 0xd include it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit waits for executeBindings to consume it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 140 is handled, by casting and forwarding to setViewModel. Other ids
        // yield false without effect.
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel ViewModel) {
        // Re-targets the observer for local field 0 from the previous model to this one. A null
        // model leaves no observer.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is covered by both read masks, so a new model refreshes every bound view.
            mDirtyFlags |= 0x1L;
        }
        // Announces variable 140 to this binding's own observers, then the rebind is requested.
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only observed object. Changes reported for any other local field are
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel ViewModel, int fieldId) {
        // Property id 0 means all properties, so it is treated like a new model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            // Id 20 maps to bit 0x2, the alpha, and id 79 maps to bit 0x4, the no-connection
            // visibility, matching the flag mapping below.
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
        // Unknown property ids set no bit and return false, so nothing is rebound.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and zeroed together under the lock, so a change made during binding is
        // kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Zero is what reaches the views when there is no model.
        int viewModelNoConnectionLayerVisibility = 0;
        int viewModelBingeWatchingBackgroundAlpha = 0;
        com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel viewModel = mViewModel;

        // Mask 0xd covers bits 0, 2 and 3, and 0xb covers bits 0, 1 and 3. Example: after
        // setViewModel the flags are 0x1, which passes both masks, so both getters run; after only
        // id 79 the flags are 0x4, which passes 0xd but not 0xb.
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
        // Guarded by the same mask as the alpha read, so the view is set only with a freshly read
        // value.
        if ((dirtyFlags & 0xbL) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.bingeBackAlpha, viewModelBingeWatchingBackgroundAlpha);
        }
        // mboundView2 and mboundView3 share the no-connection value and are always updated
        // together.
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
