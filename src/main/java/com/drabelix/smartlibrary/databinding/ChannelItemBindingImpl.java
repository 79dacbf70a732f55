/*
 * Keeps the channel item's image, title, two colored bars and indicator in step with a
 * ChannelItemViewModel. Setting the view model, or a change notice from it, only ORs bits into
 * mDirtyFlags and requests a rebind. executeBindings takes and clears the bits, reads the getters
 * whose bits are set, and applies the values through the shared binding adapters or setVisibility.
 * Bits 0 and 7 (a new view model and full invalidation) appear in every mask, while bits 1 to 6
 * each select a single view update.
 */
package com.drabelix.smartlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.guide.viewmodel.ChannelItemViewModel;
import com.drabelix.smartlibrary.shared.helper.SquareImageView;

public class ChannelItemBindingImpl extends ChannelItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // root_view has no binding expression, so this entry alone gives it slot 5 in mapBindings,
    // which is why six slots are requested.
    sViewsWithIds.put(R.id.root_view, 5);
  }
  @NonNull
  private final RelativeLayout mboundView0;
  @NonNull
  private final SquareImageView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final View mboundView3;
  @NonNull
  private final View mboundView4;

  public ChannelItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ChannelItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 5, the LinearLayout with id root_view, is passed as rootView; the layout's actual root
    // is the RelativeLayout in slot 0.
    super(bindingComponent, root, 1
      , (LinearLayout) bindings[5]
      );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (SquareImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (View) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (View) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // Starts with every binding pending, so the first pass fills all views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x80 is bit 7, which is present in all six masks, so the next pass rewrites every view.
        mDirtyFlags = 0x80L;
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
    if (BR.viewModel == variableId) {
      setViewModel((com.drabelix.smartlibrary.guide.viewmodel.ChannelItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.drabelix.smartlibrary.guide.viewmodel.ChannelItemViewModel ViewModel) {
    // Moves the listener from the previous view model to this one; passing null leaves no
    // observable in slot 0.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0 is in every mask, so all six view updates run on the next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Only slot 0 is registered, so other slot ids return false.
        return onChangeViewModel((com.drabelix.smartlibrary.guide.viewmodel.ChannelItemViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(ChannelItemViewModel ViewModel, int fieldId) {
    // BR._all maps to bit 0, which refreshes everything.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.imageUrl) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.title) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.textColor) {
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
    else if (fieldId == BR.indicatorColor) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == BR.indicatorVisibility) {
      // For example, this sets 0x40; only mask 0xc1 contains that bit, so the next pass calls
      // setVisibility on mboundView4 and nothing else.
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    // Properties not listed leave the flags unchanged and return false, so no rebind follows.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing inside the lock lets a change that lands mid-pass set new bits and schedule
      // another pass.
      mDirtyFlags = 0;
    }
    java.lang.String viewModelImageUrl = null;
    int viewModelTextColor = 0;
    int viewModelIndicatorVisibility = 0;
    int viewModelIndicatorColor = 0;
    int viewModelBorderColor = 0;
    com.drabelix.smartlibrary.guide.viewmodel.ChannelItemViewModel viewModel = mViewModel;
    java.lang.String viewModelTitle = null;

    // 0xff covers all eight bits.
    if ((dirtyFlags & 0xffL) != 0) {


                if ((dirtyFlags & 0x83L) != 0) {
                        // Getters run only for a non-null view model; otherwise the strings stay
                        // null and the ints stay 0.
                        if (viewModel != null) {
                            // read viewModel.imageUrl
                            viewModelImageUrl = viewModel.getImageUrl();
                        }
                }
                if ((dirtyFlags & 0x89L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.textColor
                            viewModelTextColor = viewModel.getTextColor();
                        }
                }
                if ((dirtyFlags & 0x91L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.borderColor
                            viewModelBorderColor = viewModel.getBorderColor();
                        }
                }
                if ((dirtyFlags & 0x85L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.getTitle();
                        }
                }
                if ((dirtyFlags & 0xa1L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.indicatorColor
                            viewModelIndicatorColor = viewModel.getIndicatorColor();
                        }
                }
                if ((dirtyFlags & 0xc1L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.indicatorVisibility
                            viewModelIndicatorVisibility = viewModel.getIndicatorVisibility();
                        }
                }
    }
    if ((dirtyFlags & 0x83L) != 0) {

        com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.loadImage(this.mboundView1, viewModelImageUrl);
    }
    if ((dirtyFlags & 0x85L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitle);
    }
    // mboundView2 takes both the title and the text color under separate masks, 0x85 and 0x89, so
    // a title change alone does not reapply the color.
    if ((dirtyFlags & 0x89L) != 0) {

        com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView2, viewModelTextColor);
    }
    if ((dirtyFlags & 0x91L) != 0) {

        com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setBackgroundColor(this.mboundView3, viewModelBorderColor);
    }
    // mboundView4 is driven by two properties: its background comes from indicatorColor and its
    // visibility from indicatorVisibility.
    if ((dirtyFlags & 0xa1L) != 0) {

        com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setBackgroundColor(this.mboundView4, viewModelIndicatorColor);
    }
    // With no view model the indicator gets visibility 0, which is View.VISIBLE, along with
    // background color 0.
    if ((dirtyFlags & 0xc1L) != 0) {

        this.mboundView4.setVisibility(viewModelIndicatorVisibility);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): viewModel.imageUrl
      flag 2 (0x4L): viewModel.title
      flag 3 (0x8L): viewModel.textColor
      flag 4 (0x10L): viewModel.borderColor
      flag 5 (0x20L): viewModel.indicatorColor
      flag 6 (0x40L): viewModel.indicatorVisibility
      flag 7 (0x80L): null
    flag mapping end*/
}
