/*
 * Fills the fragment's extraMedia string from resources. No views are bound, so unbind has nothing
 * to clear.
 */
package com.drabelix.hidive.videoplayer.ui.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.drabelix.hidive.R;

public class NextMediaItemFragment_ViewBinding implements Unbinder {
  @UiThread
  public NextMediaItemFragment_ViewBinding(NextMediaItemFragment target, Context context) {
    target.extraMedia = context.getResources().getString(R.string.extra_media);
  }

  @Deprecated
  @UiThread
  public NextMediaItemFragment_ViewBinding(NextMediaItemFragment target, View source) {
    // Only the view's Context is used.
    this(target, source.getContext());
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
