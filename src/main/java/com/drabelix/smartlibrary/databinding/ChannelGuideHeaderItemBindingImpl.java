/*
 * Keeps the views of the channel guide header item in step with a GuideHeaderItemViewModel through
 * one long of dirty bits. setViewModel and the view model's change callbacks only set bits and ask
 * for a rebind. executeBindings later takes and clears the bits under a lock, reads each getter
 * whose bit is set, and pushes the values to the four bound views. Bit 0 (a new view model) and
 * bit 5 (invalidateAll) are in every view's mask, so either one refreshes all views, while bits 1
 * to 4 each refresh just one view.
 */
package com.drabelix.smartlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.guide.viewmodel.GuideHeaderItemViewModel;

public class ChannelGuideHeaderItemBindingImpl extends ChannelGuideHeaderItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // With no included layouts and no id-only views, mapBindings fills its five slots only from
    // the layout's tagged views.
    sViewsWithIds = null;
  }
  @NonNull
  private final LinearLayout mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;
  @NonNull
  private final View mboundView4;

  public ChannelGuideHeaderItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ChannelGuideHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field slot is reserved, slot 0, which holds the observed view model; bindings[0],
    // the root, becomes rootView.
    super(bindingComponent, root, 1
      , (LinearLayout) bindings[0]
      );
    this.mboundView1 = (LinearLayout) bindings[1];
    // The tags used to locate each view are cleared once the view is stored.
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (View) bindings[4];
    this.mboundView4.setTag(null);
    this.rootView.setTag(null);
    setRootTag(root);
    // Schedules the first full binding pass, so the views show view-model values, or defaults,
    // before any setter is called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs, because bit 5 alone is enough: every mask in executeBindings
        // includes 0x20.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any bit still set, including the invalidateAll bit, means executeBindings has work left.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((com.drabelix.smartlibrary.guide.viewmodel.GuideHeaderItemViewModel) variable);
    }
    else {
      // Any id other than BR.viewModel is ignored and reported as not set.
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.drabelix.smartlibrary.guide.viewmodel.GuideHeaderItemViewModel ViewModel) {
    // Moves the change listener in slot 0 to the new view model, so property changes on an earlier
    // view model no longer reach this binding.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0 is in every mask, so a new view model, or null, refreshes all four views.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only registered observable, so any other slot id falls through and returns
        // false.
        return onChangeViewModel((com.drabelix.smartlibrary.guide.viewmodel.GuideHeaderItemViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(GuideHeaderItemViewModel ViewModel, int fieldId) {
    // BR._all means every property may have changed, so it sets the same bit as a new view model.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.backgroundColor) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.day) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.date) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.borderColor) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    // Unknown property ids leave the flags untouched and return false, so no rebind follows.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are taken and zeroed in one locked step, so a change that arrives during this
      // pass sets fresh bits for a later pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelDay = null;
    int viewModelBorderColor = 0;
    int viewModelBackgroundColor = 0;
    java.lang.String viewModelDate = null;
    com.drabelix.smartlibrary.guide.viewmodel.GuideHeaderItemViewModel viewModel = mViewModel;

    // 0x3f is the union of all six bits.
    if ((dirtyFlags & 0x3fL) != 0) {


                if ((dirtyFlags & 0x31L) != 0) {
                        // With a null view model the getters are skipped, so both texts are bound
                        // as null and both colors as 0.
                        if (viewModel != null) {
                            // read viewModel.borderColor
                            viewModelBorderColor = viewModel.getBorderColor();
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.date
                            viewModelDate = viewModel.getDate();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.day
                            viewModelDay = viewModel.getDay();
                        }
                }
                if ((dirtyFlags & 0x23L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.backgroundColor
                            viewModelBackgroundColor = viewModel.getBackgroundColor();
                        }
                }
    }
    if ((dirtyFlags & 0x23L) != 0) {

        com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setBackgroundColor(this.mboundView1, viewModelBackgroundColor);
    }
    if ((dirtyFlags & 0x25L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelDay);
    }
    if ((dirtyFlags & 0x29L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelDate);
    }
    if ((dirtyFlags & 0x31L) != 0) {

        com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setBackgroundColor(this.mboundView4, viewModelBorderColor);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): viewModel.backgroundColor
      flag 2 (0x4L): viewModel.day
      flag 3 (0x8L): viewModel.date
      flag 4 (0x10L): viewModel.borderColor
      flag 5 (0x20L): null
    flag mapping end*/
}
