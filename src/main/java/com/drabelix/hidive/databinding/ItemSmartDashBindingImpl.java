/*
 * Concrete binding for item_smart_dash. The constructor collects eight views, passes five to
 * ItemSmartDashBinding, keeps three, and then schedules a full bind. setViewModel registers the
 * SmartItemViewModel as observed field 0, and onChangeViewModel turns each change the model
 * reports into one bit of mDirtyFlags. executeBindings takes and clears the bits under the lock,
 * re-reads only the flagged getters, and writes them to the views, including the seek bar's
 * progress and visibility.
 */
package com.drabelix.hidive.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel;
import com.drabelix.hidive.global.ui.binding.CustomBindingAdapter;

public class ItemSmartDashBindingImpl extends ItemSmartDashBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Maps the titleSection view id to slot 7, so mapBindings finds that view by its id and stores
    // it there for the parent's titleSection field.
    sViewsWithIds.put(R.id.titleSection, 7);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout container;

  @NonNull
  private final TextView titleView;

  @NonNull
  private final TextView extraInfoView;

  public ItemSmartDashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 is the slot count: slots 0 to 6 come from binding tags and slot 7 from the id entry above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ItemSmartDashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[0]
        , (android.widget.SeekBar) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[7]
        );
    // Slot 0, the root card, has its tag cleared like the other tagged views; titleSection in slot
    // 7 was found by id, so its tag is left alone.
    this.card.setTag(null);
    this.container = (android.widget.RelativeLayout) bindings[1];
    this.container.setTag(null);
    this.titleView = (android.widget.TextView) bindings[3];
    this.titleView.setTag(null);
    this.extraInfoView = (android.widget.TextView) bindings[6];
    this.extraInfoView.setTag(null);
    this.seekBar.setTag(null);
    this.subtitle.setTag(null);
    this.thumbnail.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x400 is bit 10 and is present in every mask below, so assigning it alone forces every
        // view to be rewritten.
        mDirtyFlags = 0x400L;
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
    // 140 is the only accepted variable id and the one setViewModel notifies; any other id returns
    // false without changing state.
    if (140 == variableId) {
      setViewModel((SmartItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable SmartItemViewModel ViewModel) {
    // Registers the new model as local field 0 so its property changes reach onFieldChange.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x1 is in every read mask, so a new model refreshes all views.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(140);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((SmartItemViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Turns each property id the model reports into a single dirty bit and returns true to request a
   * rebind; unknown ids return false. Id 110, for example, sets 0x80, which appears only in mask
   * 0x481, so only the seek bar progress is re-read and written. Id 111 sets 0x100 and reaches
   * only the seek bar visibility, through 0x501.
   */
  private boolean onChangeViewModel(SmartItemViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 82) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 143) {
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
    else if (fieldId == 136) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 120) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 110) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 111) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 43) {
      synchronized(this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear together under the lock, so bits set by a change during this pass survive
    // for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // When viewModel is null, these defaults are what get written: null text, 0 for progress and
    // both visibilities, a null click listener, and a null URL and context for the image.
    int viewModelSeekbarProgress = 0;
    int viewModelSeekbarVisibility = 0;
    String viewModelExtraInfo = null;
    int viewModelViewVisibility = 0;
    SmartItemViewModel viewModel = mViewModel;
    String viewModelTitle = null;
    android.view.View.OnClickListener viewModelOnClickItem = null;
    android.content.Context viewModelContext = null;
    String viewModelThumbUrl = null;
    String viewModelSubtitle = null;

    // 0x7ff spans bits 0 to 10, which is every bit this class sets.
    if ((dirtyFlags & 0x7ffL) != 0) {


      // Every mask is the property bit plus 0x1 and 0x400; for example, 0x481 = 0x400 + 0x80 +
      // 0x1.
      if ((dirtyFlags & 0x481L) != 0) {
        if (viewModel != null) {
          // read viewModel.seekbarProgress
          viewModelSeekbarProgress = viewModel.getSeekbarProgress();
        }
      }
      if ((dirtyFlags & 0x501L) != 0) {
        if (viewModel != null) {
          // read viewModel.seekbarVisibility
          viewModelSeekbarVisibility = viewModel.getSeekbarVisibility();
        }
      }
      if ((dirtyFlags & 0x601L) != 0) {
        if (viewModel != null) {
          // read viewModel.extraInfo
          viewModelExtraInfo = viewModel.getExtraInfo();
        }
      }
      if ((dirtyFlags & 0x405L) != 0) {
        if (viewModel != null) {
          // read viewModel.viewVisibility
          viewModelViewVisibility = viewModel.getViewVisibility();
        }
      }
      if ((dirtyFlags & 0x421L) != 0) {
        if (viewModel != null) {
          // read viewModel.title
          viewModelTitle = viewModel.getTitle();
        }
      }
      if ((dirtyFlags & 0x403L) != 0) {
        if (viewModel != null) {
          // read viewModel.onClickItem
          viewModelOnClickItem = viewModel.getOnClickItem();
        }
      }
      // Context and thumbUrl share mask 0x419 because loadImage takes both; a change to either
      // re-reads both.
      if ((dirtyFlags & 0x419L) != 0) {
        if (viewModel != null) {
          // read viewModel.context
          viewModelContext = viewModel.getContext();
          // read viewModel.thumbUrl
          viewModelThumbUrl = viewModel.getThumbUrl();
        }
      }
      if ((dirtyFlags & 0x441L) != 0) {
        if (viewModel != null) {
          // read viewModel.subtitle
          viewModelSubtitle = viewModel.getSubtitle();
        }
      }
    }
    // Each write reuses its read's mask, so only re-read values reach the views.
    if ((dirtyFlags & 0x403L) != 0) {

      this.container.setOnClickListener(viewModelOnClickItem);
    }
    if ((dirtyFlags & 0x405L) != 0) {

      CustomBindingAdapter.visibility(this.container, viewModelViewVisibility);
    }
    if ((dirtyFlags & 0x421L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
    }
    if ((dirtyFlags & 0x601L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extraInfoView, viewModelExtraInfo);
    }
    // The seek bar's progress and visibility have separate bits, so a progress change leaves
    // visibility untouched and the reverse.
    if ((dirtyFlags & 0x481L) != 0) {

      CustomBindingAdapter.progress(this.seekBar, viewModelSeekbarProgress);
    }
    if ((dirtyFlags & 0x501L) != 0) {

      CustomBindingAdapter.visibility(this.seekBar, viewModelSeekbarVisibility);
    }
    if ((dirtyFlags & 0x441L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitle);
    }
    if ((dirtyFlags & 0x419L) != 0) {

      CustomBindingAdapter.loadImage(this.thumbnail, viewModelThumbUrl, viewModelContext);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): viewModel.onClickItem
      flag 2 (0x4L): viewModel.viewVisibility
      flag 3 (0x8L), flag 4 (0x10L): viewModel.context, viewModel.thumbUrl
      flag 5 (0x20L): viewModel.title
      flag 6 (0x40L): viewModel.subtitle
      flag 7 (0x80L): viewModel.seekbarProgress
      flag 8 (0x100L): viewModel.seekbarVisibility
      flag 9 (0x200L): viewModel.extraInfo
      flag 10 (0x400L): null
  flag mapping end*/
}
