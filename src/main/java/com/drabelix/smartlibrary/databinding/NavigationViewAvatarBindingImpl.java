/*
 * Writes an AvatarViewModel into the navigation menu's user entry: background colour, visibility
 * and click handler on the root, and text plus text colour on each of three TextViews. Setting the
 * model, or a change to any of its nine watched properties, sets bit 0 and requests a rebind.
 * executeBindings then takes and clears the bits under the lock and, if bit 0 or the full-rebind
 * bit is set, rewrites every view. Clicks go through a single reusable OnClickListenerImpl that
 * forwards to the current model's onClick.
 */
package com.drabelix.smartlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.menu.viewmodel.AvatarViewModel;

/**
 * Binds the user entry of the navigation menu: root (colour, visibility, click), initials, name and e-mail. Bit 0 of mDirtyFlags tracks the model and its properties; bit 1 (0x2) means rebind everything.
 */
public class NavigationViewAvatarBindingImpl extends NavigationViewAvatarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;
  // listeners
  private OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;

  public NavigationViewAvatarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Collects the four bound views into bindings[0] to bindings[3].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private NavigationViewAvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: the view model is the only observed object.
    super(bindingComponent, root, 1);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    // Swaps the all-ones start value for the full-rebind bit, so the first pass writes every view.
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
    if (BR.viewModel == variableId) {
      setViewModel((AvatarViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable AvatarViewModel ViewModel) {
    // Stops watching the old model and watches the new one as local field 0, the slot
    // onFieldChange dispatches on.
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
        return onChangeViewModel((AvatarViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Any property of the model marks the model bit, so all its views are read again.
   */
  private boolean onChangeViewModel(AvatarViewModel ViewModel, int fieldId) {
    // Every listed property, and BR._all, marks the same bit, so one change rewrites all eight
    // values and the listener, not just the changed view.
    if (fieldId == BR._all || fieldId == BR.backgroundColor || fieldId == BR.visibility || fieldId == BR.initials || fieldId == BR.initialsTextColor || fieldId == BR.name || fieldId == BR.nameTextColor || fieldId == BR.email || fieldId == BR.emailTextColor) {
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
      // Cleared inside the lock so that changes arriving while the views are written mark bits for
      // the next pass.
      mDirtyFlags = 0;
    }
    AvatarViewModel viewModel = mViewModel;
    int viewModelBackgroundColor = 0;
    int viewModelVisibility = 0;
    String viewModelInitials = null;
    int viewModelInitialsTextColor = 0;
    String viewModelName = null;
    int viewModelNameTextColor = 0;
    String viewModelEmail = null;
    int viewModelEmailTextColor = 0;
    android.view.View.OnClickListener viewModelOnClickAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // With a null model, the root gets colour 0, visibility 0 and no click listener, and the
      // three texts are null with colour 0.
      if (viewModel != null) {
        // read viewModel's bindable properties
        viewModelBackgroundColor = viewModel.getBackgroundColor();
        viewModelVisibility = viewModel.getVisibility();
        viewModelInitials = viewModel.getInitials();
        viewModelInitialsTextColor = viewModel.getInitialsTextColor();
        viewModelName = viewModel.getName();
        viewModelNameTextColor = viewModel.getNameTextColor();
        viewModelEmail = viewModel.getEmail();
        viewModelEmailTextColor = viewModel.getEmailTextColor();
        // Creates the listener on first use and then reuses it, only repointing it at the current
        // model, so rebinding does not allocate a new listener.
        viewModelOnClickAndroidViewViewOnClickListener = (((mViewModelOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickAndroidViewViewOnClickListener).setValue(viewModel));
      }
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setBackgroundColor(this.mboundView0, viewModelBackgroundColor);
      // Visibility is applied directly with setVisibility, so the model must supply a View
      // visibility constant such as View.GONE.
      this.mboundView0.setVisibility(viewModelVisibility);
      this.mboundView0.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelInitials);
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView1, viewModelInitialsTextColor);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelName);
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView2, viewModelNameTextColor);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelEmail);
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView3, viewModelEmailTextColor);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private AvatarViewModel value;
    /**
     * Returns the listener itself for a non-null model and null otherwise, so a missing model
     * leaves the view with no click listener.
     */
    public OnClickListenerImpl setValue(AvatarViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards the click, with the clicked view, to the model set by the latest rebind.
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
