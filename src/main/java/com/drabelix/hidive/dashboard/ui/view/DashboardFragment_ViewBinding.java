/*
 * Wires DashboardFragment's annotated fields. The constructor finds the four required views by id
 * under the given root, and reads the boolean, drawable and extra-key strings from that root's
 * context resources. unbind later clears the view references and ends the binding.
 */
package com.drabelix.hidive.dashboard.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.drabelix.hidive.R;
import com.drabelix.smartlibrary.mediatabs.view.MediaTabPagerView;

public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  @UiThread
  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has a different type, so
    // the layout must contain all four views.
    target.mediaTabPagerView = Utils.findRequiredViewAsType(source, R.id.media_tab, "field 'mediaTabPagerView'", MediaTabPagerView.class);
    target.iconToolbar = Utils.findRequiredViewAsType(source, R.id.icon_toolbar, "field 'iconToolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.composed_recycler, "field 'recyclerView'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.smartPhone = res.getBoolean(R.bool.portrait_only);
    target.dehazeWhite = ContextCompat.getDrawable(context, R.drawable.ic_dehaze_white_24dp);
    target.extraMedia = res.getString(R.string.extra_media);
    target.extraMenu = res.getString(R.string.extra_menu);
    target.extraParentMenu = res.getString(R.string.extra_parent_menu);
    target.extraFromGenre = res.getString(R.string.extra_from_genre);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    // A second unbind fails, because target is cleared on the first call. Only the view fields are
    // nulled; the resource values stay on the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaTabPagerView = null;
    target.iconToolbar = null;
    target.recyclerView = null;
    target.appBarLayout = null;
  }
}
