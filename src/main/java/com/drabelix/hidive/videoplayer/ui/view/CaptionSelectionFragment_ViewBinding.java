/*
 * Wires the fragment's two RecyclerView fields and the close button's click from an inflated view,
 * and undoes this in unbind. The required lookups fail if a view with the expected id is absent.
 */
package com.drabelix.hidive.videoplayer.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabelix.hidive.R;

public class CaptionSelectionFragment_ViewBinding implements Unbinder {
  private CaptionSelectionFragment target;

  /**
   * Kept so unbind can detach the click listener from the close button.
   */
  private View view2131361899;

  @UiThread
  public CaptionSelectionFragment_ViewBinding(final CaptionSelectionFragment target, View source) {
    this.target = target;

    View view;
    target.audioRecyclerView = Utils.findRequiredViewAsType(source, R.id.audio_recyclerview, "field 'audioRecyclerView'", RecyclerView.class);
    target.subtitlesRecyclerView = Utils.findRequiredViewAsType(source, R.id.subtitles_recyclerview, "field 'subtitlesRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    view2131361899 = view;
    // The debouncing listener filters rapid repeated clicks before calling onCloseClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptionSelectionFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioRecyclerView = null;
    target.subtitlesRecyclerView = null;

    view2131361899.setOnClickListener(null);
    view2131361899 = null;
  }
}
