/*
 * Pushes a ThematicHeaderViewModel onto the single ThematicHeaderView at the layout root: title,
 * description, image URL, and one text colour used for both title and description. Setting the
 * model, or a change to any watched property, sets the model bit and requests a rebind.
 * executeBindings later takes and clears the bits under the lock and, if any bit is set, rewrites
 * all five values at once. The model is observed as local field 0 through updateRegistration,
 * which is how its property changes come back in onFieldChange.
 */
package com.drabelix.smartlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.ThematicHeaderViewModel;
import com.drabelix.smartlibrary.thematicheader.ThematicHeaderView;

/**
 * The root ThematicHeaderView is the only bound view. Bit 0 of mDirtyFlags tracks the model and
 * any of its properties; bit 1 (0x2) means rebind everything.
 */
public class ItemThematicHeaderBindingImpl extends ItemThematicHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final ThematicHeaderView mboundView0;

  public ItemThematicHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Finds the one bound view, the root, in the inflated tree and stores it as bindings[0].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ItemThematicHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1);
    this.mboundView0 = (ThematicHeaderView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones start value with the full-rebind bit, so the first executeBindings
    // writes every view.
    invalidateAll();
  }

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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other variable id is ignored and reported as not set by returning false.
    if (BR.viewModel == variableId) {
      setViewModel((ThematicHeaderViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable ThematicHeaderViewModel ViewModel) {
    // Stops watching the previous model and starts watching this one, so later property changes
    // arrive through onFieldChange.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((ThematicHeaderViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(ThematicHeaderViewModel ViewModel, int fieldId) {
    if (fieldId == BR._all || fieldId == BR.title || fieldId == BR.description
        || fieldId == BR.imageUrl || fieldId == BR.textColor) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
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
      // The bits are taken and cleared under the lock, so a change made while the views are being
      // written sets a fresh bit for the next pass instead of being lost.
      mDirtyFlags = 0;
    }
    ThematicHeaderViewModel viewModel = mViewModel;
    String viewModelTitle = null;
    String viewModelDescription = null;
    String viewModelImageUrl = null;
    int viewModelTextColor = 0;

    if ((dirtyFlags & 0x3L) != 0) {
      // With a null model, the view gets null texts, a null image URL and colour 0.
      if (viewModel != null) {
        // read viewModel.title, description, imageUrl, textColor
        viewModelTitle = viewModel.getTitle();
        viewModelDescription = viewModel.getDescription();
        viewModelImageUrl = viewModel.getImageUrl();
        viewModelTextColor = viewModel.getTextColor();
      }
      this.mboundView0.setTitle(viewModelTitle);
      this.mboundView0.setDescription(viewModelDescription);
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTitleColor(this.mboundView0, viewModelTextColor);
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setDescriptionColor(this.mboundView0, viewModelTextColor);
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.loadImage(this.mboundView0, viewModelImageUrl);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
