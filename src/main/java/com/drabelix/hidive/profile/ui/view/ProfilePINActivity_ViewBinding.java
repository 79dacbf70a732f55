/*
 * Looks up ProfilePINActivity's annotated views by id under a root view, assigns them to its
 * fields, reads the portrait_only bool, and clears the view fields in unbind.
 */
package com.drabelix.hidive.profile.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.view.BaseActivity_ViewBinding;
import com.drabelix.smartlibrary.pinview.PINView;

public class ProfilePINActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProfilePINActivity target;

  @UiThread
  public ProfilePINActivity_ViewBinding(ProfilePINActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfilePINActivity_ViewBinding(ProfilePINActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Every lookup throws if the id is absent, and the typed ones also throw if the view has
    // another type, so the layout must contain all five views.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.pinView = Utils.findRequiredViewAsType(source, R.id.pinView, "field 'pinView'", PINView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ScrollView.class);
    Context context = source.getContext();
    target.smartPhone = context.getResources().getBoolean(R.bool.portrait_only);
  }

  @Override
  public void unbind() {
    ProfilePINActivity target = this.target;
    // unbind works once; a second call throws because target is already null. smartPhone is not
    // reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.pinView = null;
    target.avatarView = null;
    target.toolbar = null;
    target.scrollView = null;

    super.unbind();
  }
}
