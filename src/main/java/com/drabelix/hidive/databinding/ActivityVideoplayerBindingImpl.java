/*
 * Keeps the video player layout's views in step with a VideoPlayerViewModel through dirty bits.
 * setViewModel and the model's change callbacks (onFieldChange, then onChangeViewModel) set bits
 * in mDirtyFlags under the object lock and request a rebind. executeBindings later takes and
 * clears those bits and updates only the views whose inputs changed. Two model getters feed three
 * views: the binge-watching alpha feeds bingeBackAlpha, and the no-connection visibility feeds
 * mboundView2 and mboundView3, each through CustomBindingAdapter.visibility.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

public class ActivityVideoplayerBindingImpl extends ActivityVideoplayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found by id rather than by binding tag, each mapped to a slot in the bindings
        // array. They take slots 4 to 7, after the tagged views the constructor reads from slots 0
        // to 3.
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

    public ActivityVideoplayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills an 8-slot array, one slot for each view
        // the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityVideoplayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the view model is the only observed object, registered as field 0.
        // No slot is mapped for pauseScreen, so null is passed for it.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.drabelix.smartexoplayer.ui.SmartExoPlayerView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , null
            , (com.drabelix.smartexoplayer.ads.VideoPlayerWithAdPlayback) bindings[4]
            );
        // Resets the tags that marked these views for binding, once they are held in fields.
        this.bingeBackAlpha.setTag(null);
        this.content.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Links root to this binding so that a later bind or DataBindingUtil.getBinding on it can
        // return this instance.
        setRootTag(root);
        // Comes last, so every view field is assigned before the first rebind is requested. It
        // also replaces the all-ones initial flags with 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 3. Both masks in executeBindings (0xb and 0xd) contain flag 3, so
                // the next run reads both getters and updates all three views, passing 0 for each
                // when no model is set.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one set after executeBindings took its
            // snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 140 is the only variable id accepted. Any other id returns false and the value is
        // ignored, while a value of the wrong type for 140 fails the cast.
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel ViewModel) {
        // Moves observation to the new model under local field 0, so changes from a replaced model
        // no longer reach onFieldChange. Passing null leaves nothing observed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0 means the model itself was replaced. Both read masks include it, so both
            // getters are read again.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 140 changed, before the rebind is
        // requested.
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is observed; a callback for any other field reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel ViewModel, int fieldId) {
        // Field id 0 signals that any property may have changed, so it sets the same flag as a new
        // model and both values are reread.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            // Field id 20 sets flag 1 and field id 79 sets flag 2, matching the alpha and
            // no-connection entries in the mapping below. Each change then rebinds only the views
            // fed by that property.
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
        // Other field ids return false and set no bit, so they cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change that arrives while this runs sets fresh bits
        // and leads to another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These zeros are what the views receive whenever mViewModel is null.
        int viewModelNoConnectionLayerVisibility = 0;
        int viewModelBingeWatchingBackgroundAlpha = 0;
        com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel viewModel = mViewModel;

        // 0xf is any of flags 0 to 3; 0xd is flags 0, 2 and 3; 0xb is flags 0, 1 and 3. Example:
        // an alpha change alone leaves 0x2, so 0x2 & 0xd is 0 and the no-connection getter is
        // skipped, while 0x2 & 0xb is 2 and the alpha is read.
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
        // Uses the same mask as the read above, so a view is updated only when its value was just
        // read.
        if ((dirtyFlags & 0xbL) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.bingeBackAlpha, viewModelBingeWatchingBackgroundAlpha);
        }
        // Both no-connection views receive one value, so they change together.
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
