/*
 * Applies a BreadcrumbViewModel to the breadcrumb's two views: the root LinearLayout takes
 * background colour, visibility and the click listener, and the TextView takes the title and text
 * colour. Neither setViewModel nor a change of a model property writes to a view directly; each
 * only sets a dirty bit and requests a rebind. executeBindings later takes and clears the bits
 * under the object's lock and writes all five values in one pass. The model is registered as
 * observable field 0, so its property changes reach onFieldChange. A single OnClickListenerImpl is
 * reused and is pointed at whichever model is current.
 */
package com.drabelix.smartlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.menu.viewmodel.BreadcrumbViewModel;

/**
 * Binds a breadcrumb of the navigation menu: root (colour, visibility, click) and its title. Bit 0 of mDirtyFlags tracks the model and its properties; bit 1 (0x2) means rebind everything.
 */
public class NavigationViewBreadcrumbBindingImpl extends NavigationViewBreadcrumbBinding {

  /**
   * With no included layouts and no extra ids, mapBindings fills the array only from the tagged
   * views: index 0 is the root, index 1 the title.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  // listeners
  private OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;

  public NavigationViewBreadcrumbBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 is the size of the bindings array, one slot for each bound view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private NavigationViewBreadcrumbBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, the view model, which setViewModel registers at id 0.
    super(bindingComponent, root, 1);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Sets the full-rebind bit so the first pass writes every view even without a model; a null
    // model gives colours 0, visibility 0 (VISIBLE), and a null text and listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns instead of ORing: a pending model bit needs no keeping, since executeBindings
      // tests both bits together.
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
    if (BR.viewModel == variableId) {
      setViewModel((BreadcrumbViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable BreadcrumbViewModel ViewModel) {
    // Moves the observer from the old model to the new one, so property changes of the new model
    // mark this binding dirty and the old model's no longer do.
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
        return onChangeViewModel((BreadcrumbViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Any property of the model marks the model bit, so all its views are read again.
   */
  private boolean onChangeViewModel(BreadcrumbViewModel ViewModel, int fieldId) {
    if (fieldId == BR._all || fieldId == BR.backgroundColor || fieldId == BR.visibility || fieldId == BR.title || fieldId == BR.textColor) {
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
    // Reading and clearing in one locked step means a change that arrives during the writes below
    // sets fresh bits and gets a pass of its own.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BreadcrumbViewModel viewModel = mViewModel;
    int viewModelBackgroundColor = 0;
    int viewModelVisibility = 0;
    String viewModelTitle = null;
    int viewModelTextColor = 0;
    android.view.View.OnClickListener viewModelOnClickAndroidViewViewOnClickListener = null;

    // Mask 0x3 covers both bits, so a new model, a model property change and invalidateAll all
    // lead to the same full write of all five values.
    if ((dirtyFlags & 0x3L) != 0) {
      if (viewModel != null) {
        // read viewModel's bindable properties
        viewModelBackgroundColor = viewModel.getBackgroundColor();
        viewModelVisibility = viewModel.getVisibility();
        viewModelTitle = viewModel.getTitle();
        viewModelTextColor = viewModel.getTextColor();
        // The listener is created on the first pass only and is then repointed at the current
        // model on each pass.
        viewModelOnClickAndroidViewViewOnClickListener = (((mViewModelOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickAndroidViewViewOnClickListener).setValue(viewModel));
      }
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setBackgroundColor(this.mboundView0, viewModelBackgroundColor);
      this.mboundView0.setVisibility(viewModelVisibility);
      this.mboundView0.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView1, viewModelTextColor);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private BreadcrumbViewModel value;
    public OnClickListenerImpl setValue(BreadcrumbViewModel value) {
      this.value = value;
      // Null for a null model, which would leave the root with no click listener.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onClick(arg0);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
