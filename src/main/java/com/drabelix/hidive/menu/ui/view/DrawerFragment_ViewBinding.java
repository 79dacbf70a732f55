/*
 * Looks up DrawerFragment's ButterKnife-bound fields in a given root view. The constructor fills
 * recyclerView, avatarView and extraPreLogin, and the findRequired lookups throw if a view id is
 * absent. unbind clears only the two view fields. Because the first unbind nulls the target
 * reference, a second call throws IllegalStateException.
 */
package com.drabelix.hidive.menu.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabelix.hidive.R;

public class DrawerFragment_ViewBinding implements Unbinder {
  private DrawerFragment target;

  @UiThread
  public DrawerFragment_ViewBinding(DrawerFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.drawerList, "field 'recyclerView'", RecyclerView.class);
    target.avatarView = Utils.findRequiredView(source, R.id.avatarView, "field 'avatarView'");
    target.extraPreLogin = source.getContext().getResources().getString(R.string.extra_pre_login);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.avatarView = null;
  }
}
