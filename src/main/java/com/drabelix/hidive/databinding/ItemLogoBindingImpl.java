/*
 * Implements the guide logo row binding by keeping a bit set of changed view model properties and,
 * when executeBindings runs, rereading only those properties and writing them into the logo, the
 * RelativeLayout root and the plain View. setViewModel and onChangeViewModel set single bits,
 * invalidateAll sets 0x40 to select every binding, and executeBindings takes and clears the bits
 * under the object lock before touching views. Image loading and background colouring go through
 * CustomBindingAdapter.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemLogoBindingImpl extends ItemLogoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final android.view.View mboundView2;

  private long mDirtyFlags = -1L;
  public ItemLogoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills three slots: 0 the RelativeLayout root, 1 the logo ImageView and 2 the
    // plain View, matching the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemLogoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
    , (android.widget.ImageView) bindings[1]
    );
    this.logo.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.view.View) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Starting from the full-refresh bit makes the first executeBindings write every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 lies above the six change bits and is part of every mask in executeBindings, so all
        // four view updates run.
        mDirtyFlags = 0x40L;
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 140 is handled; any other id returns false so the caller knows nothing was
    // set.
    if (140 == variableId) {
      setViewModel((com.drabelix.hidive.guide.ui.viewmodel.GuideLogoListItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.drabelix.hidive.guide.ui.viewmodel.GuideLogoListItemViewModel ViewModel) {
    // Registering in slot 0 routes the model's property callbacks to onFieldChange with
    // localFieldId 0 and replaces any earlier model's registration.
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
        return onChangeViewModel((com.drabelix.hidive.guide.ui.viewmodel.GuideLogoListItemViewModel) object, fieldId);
    }
    return false;
  }
  // Each observed property id sets its own dirty bit
  private boolean onChangeViewModel(com.drabelix.hidive.guide.ui.viewmodel.GuideLogoListItemViewModel ViewModel, int fieldId) {
    // Id 0 means the whole model changed and sets 0x1, which every read mask also contains; ids
    // 18, 114, 134, 26 and 127 map to 0x2 through 0x20, and unknown ids return false without
    // marking anything.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 18) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 114) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 134) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 26) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 127) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing in one locked step means changes that arrive while views update set
      // fresh bits for the next pass instead of being cleared.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelThumbUrl = null;
    int viewModelSelectedOpacity = 0;
    android.content.Context viewModelContext = null;
    java.lang.String viewModelBackgroundColor = null;
    com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
    java.lang.String viewModelTemplatePrimary = null;
    com.drabelix.hidive.guide.ui.viewmodel.GuideLogoListItemViewModel viewModel = mViewModel;

    // With a null viewModel every local keeps its default of null or 0, and those defaults are
    // what the views receive.
    if ((dirtyFlags & 0x7fL) != 0) {

        // 0x59 is 0x40 | 0x10 | 0x8 | 0x1, so a change to id 134 or id 26 refetches both context
        // and thumbUrl, which the image load takes together.
        if ((dirtyFlags & 0x59L) != 0) {

            if (viewModel != null) {
              // read viewModel.context
              viewModelContext = viewModel.getContext();
              // read viewModel.thumbUrl
              viewModelThumbUrl = viewModel.getThumbUrl();
            }
        }
        // Mask 0x61 adds bit 0x20 from id 127; a null template leaves the primary colour null.
        if ((dirtyFlags & 0x61L) != 0) {

            if (viewModel != null) {
              // read viewModel.template
              viewModelTemplate = viewModel.getTemplate();
            }

            if (viewModelTemplate != null) {
              // read viewModel.template.primary
              viewModelTemplatePrimary = viewModelTemplate.getPrimary();
            }
        }
        // Example: id 114 sets only 0x4; 0x4 & 0x45 is nonzero, so opacity is reread, while 0x59,
        // 0x61 and 0x43 exclude 0x4, so no image reload or recolouring happens.
        if ((dirtyFlags & 0x45L) != 0) {

            if (viewModel != null) {
              // read viewModel.selectedOpacity
              viewModelSelectedOpacity = viewModel.getSelectedOpacity();
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {

            if (viewModel != null) {
              // read viewModel.backgroundColor
              viewModelBackgroundColor = viewModel.getBackgroundColor();
            }
        }
    }
    // Each view write uses the same mask as the read that produced its value, so a view is touched
    // only when its source was refetched.
    if ((dirtyFlags & 0x45L) != 0) {

      this.logo.setAlpha(viewModelSelectedOpacity);
    }
    if ((dirtyFlags & 0x59L) != 0) {

      com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImagePlainPlaceholder(this.logo, viewModelThumbUrl, viewModelContext);
    }
    if ((dirtyFlags & 0x43L) != 0) {

      com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView0, viewModelBackgroundColor);
    }
    if ((dirtyFlags & 0x61L) != 0) {

      com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView2, viewModelTemplatePrimary);
    }
  }
}
