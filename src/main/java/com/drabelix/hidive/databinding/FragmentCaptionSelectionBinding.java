/*
 * Abstract binding for the caption-selection layout, which has no variables. It only exposes the
 * audio list, the close button and the subtitles list as public fields, and provides static
 * factories to inflate fragment_caption_selection or bind an existing view.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.hidive.R;

/**
 * Base binding class for fragment_caption_selection.
 */
public abstract class FragmentCaptionSelectionBinding extends ViewDataBinding {
  /**
   * Separate from subtitlesRecyclerview. The binding sets no adapter on either list, so the caller
   * fills both.
   */
  @NonNull
  public final RecyclerView audioRecyclerview;

  /**
   * The binding attaches no listener here, so the caller sets one.
   */
  @NonNull
  public final Button close;

  @NonNull
  public final RecyclerView subtitlesRecyclerview;

  /**
   * The subclass passes a local field count of 0 because nothing in this layout is observed.
   */
  protected FragmentCaptionSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView audioRecyclerview, Button close, RecyclerView subtitlesRecyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioRecyclerview = audioRecyclerview;
    this.close = close;
    this.subtitlesRecyclerview = subtitlesRecyclerview;
  }

  @NonNull
  public static FragmentCaptionSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentCaptionSelectionBinding>inflateInternal(inflater, R.layout.fragment_caption_selection, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCaptionSelectionBinding bind(@NonNull View view) {
    return (FragmentCaptionSelectionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_caption_selection);
  }
}
