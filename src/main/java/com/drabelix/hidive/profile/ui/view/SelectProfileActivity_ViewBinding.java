/*
 * Looks up SelectProfileActivity's annotated views by id under a root view, copies its bool and
 * string resources into fields, and clears the view fields in unbind.
 */
package com.drabelix.hidive.profile.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.view.BaseActivity_ViewBinding;

public class SelectProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectProfileActivity target;

  @UiThread
  public SelectProfileActivity_ViewBinding(SelectProfileActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectProfileActivity_ViewBinding(SelectProfileActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup throws if the id is missing, and typed ones also throw on the wrong view type.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resource values are read once, at bind time; landScape and portrait steer showUsers' column
    // choice, and extraUser and extraAvatar key the PIN screen's extras.
    target.smartPhone = res.getBoolean(R.bool.portrait_only);
    target.landScape = res.getBoolean(R.bool.tablet_landscape);
    target.portrait = res.getBoolean(R.bool.tablet_portrait);
    target.selectProfile = res.getString(R.string.select_profile);
    target.extraProfileIds = res.getString(R.string.extra_profile_ids);
    target.extraUser = res.getString(R.string.extra_user);
    target.extraAvatar = res.getString(R.string.extra_avatar);
  }

  @Override
  public void unbind() {
    SelectProfileActivity target = this.target;
    // unbind works once; a second call throws. Only the view fields are cleared, and the resource
    // values stay.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.recyclerView = null;
    target.toolbar = null;

    super.unbind();
  }
}
