package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;
import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel;

/**
 * Base binding class for item_card_list_live.
 */
public abstract class ItemCardListLiveBinding extends ViewDataBinding {
  @NonNull
  public final PercentRelativeLayout card;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final LinearLayout titleSection;

  @Bindable
  protected SmartItemViewModel mViewModel;

  protected ItemCardListLiveBinding(Object _bindingComponent, View _root, int _localFieldCount, PercentRelativeLayout card, SeekBar seekBar, TextView subtitle, ImageView thumbnail, LinearLayout titleSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.seekBar = seekBar;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.titleSection = titleSection;
  }

  public abstract void setViewModel(@Nullable SmartItemViewModel viewModel);

  @Nullable
  public SmartItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemCardListLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemCardListLiveBinding>inflateInternal(inflater, R.layout.item_card_list_live, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCardListLiveBinding bind(@NonNull View view) {
    return (ItemCardListLiveBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_card_list_live);
  }
}
