/*
 * Writes a titled media item into five views. The heading comes from the title variable, and the
 * card's size, click handler, visibility, thumbnail, caption text and caption colour come from the
 * MediaItemViewModel. The two inputs have separate dirty bits, so executeBindings rewrites only
 * the affected group; a full rebind sets bit 2, which both group tests include. Only the model is
 * observed, as local field 0; the title is a plain string and refreshes only through setTitle.
 */
package com.drabelix.smartlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel;

/**
 * Binds a titled media item: the title above (hidden while null) and the card (size, click,
 * visibility, thumbnail, item title). Bit 0 of mDirtyFlags tracks the model and its properties,
 * bit 1 the title; bit 2 (0x4) means rebind everything.
 */
public class MediaItemTitledBindingImpl extends MediaItemTitledBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final android.widget.RelativeLayout mboundView2;
  @NonNull
  private final android.widget.ImageView mboundView3;
  @NonNull
  private final android.widget.TextView mboundView4;

  public MediaItemTitledBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Collects the five bound views into bindings[0] to bindings[4].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private MediaItemTitledBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: only the view model is watched for property changes.
    super(bindingComponent, root, 1);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.ImageView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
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
      setViewModel((MediaItemViewModel) variable);
    }
    else if (BR.title == variableId) {
      setTitle((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable MediaItemViewModel ViewModel) {
    // Moves the property watch from the previous model to this one.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.title);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((MediaItemViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Any property of the model marks the model bit, so all its views are read again.
   */
  private boolean onChangeViewModel(MediaItemViewModel ViewModel, int fieldId) {
    // Here BR.title is the model's caption property, so it marks bit 0 and refreshes the card, not
    // the heading above it.
    if (fieldId == BR._all || fieldId == BR.itemWidth || fieldId == BR.itemHeight
        || fieldId == BR.itemClick || fieldId == BR.viewVisibility || fieldId == BR.thumbUrl
        || fieldId == BR.title || fieldId == BR.titleColor) {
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
      // Cleared under the lock before any view is written, so a change during this pass sets a new
      // bit for the next one.
      mDirtyFlags = 0;
    }
    MediaItemViewModel viewModel = mViewModel;
    String title = mTitle;
    float viewModelItemWidth = 0f;
    float viewModelItemHeight = 0f;
    View.OnClickListener viewModelItemClick = null;
    int viewModelViewVisibility = 0;
    String viewModelThumbUrl = null;
    String viewModelTitle = null;
    int viewModelTitleColor = 0;

    // 0x6 is the title bit plus the full-rebind bit. For example, after setTitle("New") dirtyFlags
    // is 0x2, so only this block runs: the heading shows New and becomes visible, and the card's
    // views are left untouched. setTitle(null) hides the heading with GONE.
    if ((dirtyFlags & 0x6L) != 0) {
      // title == null ? View.GONE : View.VISIBLE
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
      this.mboundView1.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }
    // 0x5 is the model bit plus the full-rebind bit, so a title change alone skips this block.
    if ((dirtyFlags & 0x5L) != 0) {
      // With a null model, the card gets width and height 0f, no click listener, visibility 0, no
      // thumbnail, and a null caption with colour 0.
      if (viewModel != null) {
        // read viewModel's bindable properties
        viewModelItemWidth = viewModel.getItemWidth();
        viewModelItemHeight = viewModel.getItemHeight();
        viewModelItemClick = viewModel.getItemClick();
        viewModelViewVisibility = viewModel.getViewVisibility();
        viewModelThumbUrl = viewModel.getThumbUrl();
        viewModelTitle = viewModel.getTitle();
        viewModelTitleColor = viewModel.getTitleColor();
      }
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setLayoutWidth(this.mboundView2, viewModelItemWidth);
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setLayoutHeight(this.mboundView2, viewModelItemHeight);
      // Passing null removes any click listener set by an earlier model.
      this.mboundView2.setOnClickListener(viewModelItemClick);
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.visibility(this.mboundView2, viewModelViewVisibility);
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.loadImage(this.mboundView3, viewModelThumbUrl);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelTitle);
      com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView4, viewModelTitleColor);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): title
      flag 2 (0x4L): null
    flag mapping end*/
}
