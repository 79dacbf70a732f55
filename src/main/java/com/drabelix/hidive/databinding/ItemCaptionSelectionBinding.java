package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.drabelix.hidive.R;
import com.drabelix.hidive.videoplayer.ui.viewmodel.CaptionSelectionItemViewmodel;

/**
 * Base binding class for item_caption_selection.
 */
public abstract class ItemCaptionSelectionBinding extends ViewDataBinding {
  @Bindable
  protected CaptionSelectionItemViewmodel mViewmodel;

  protected ItemCaptionSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewmodel(@Nullable CaptionSelectionItemViewmodel viewmodel);

  @Nullable
  public CaptionSelectionItemViewmodel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ItemCaptionSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemCaptionSelectionBinding>inflateInternal(inflater, R.layout.item_caption_selection, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCaptionSelectionBinding bind(@NonNull View view) {
    return (ItemCaptionSelectionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_caption_selection);
  }
}
