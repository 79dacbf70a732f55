/*
 * Wires a DetailActivity's view fields to views found under a root view, and its string fields to
 * resources. Butter Knife's Utils does the lookups. Construction fills everything at once.
 * unbind() clears only the view fields, then hands off to the base binding. The string fields keep
 * their values after unbind.
 */
package com.drabelix.hidive.detail.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.view.BaseActivity_ViewBinding;
import com.drabelix.hidive.global.util.CollapsingToolbar;

public class DetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs. Otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    // The base binding receives only the context, not the root view, so it cannot look up views
    // itself.
    super(target, source.getContext());

    this.target = target;

    // Each required lookup throws if the id is missing under source. The quoted field name goes
    // into that error message. The AsType variants also check that the view matches the given
    // class.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CollapsingToolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.meta_container, "field 'container'", LinearLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.expandableTextView = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'expandableTextView'", ExpandableTextView.class);

    // Strings are resolved once, at bind time, from the source view's context. A later
    // configuration change does not refresh them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.extraMedia = res.getString(R.string.extra_media);
    target.episodesTab = res.getString(R.string.episodes_tab);
    target.relatedTab = res.getString(R.string.related_tab);
    target.extraMediaId = res.getString(R.string.extra_mediaId);
    target.extraMediaTypeId = res.getString(R.string.extra_mediaTypeId);
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // Clearing target first makes a second unbind() fail fast with this exception instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.image = null;
    target.tabLayout = null;
    target.container = null;
    target.spinner = null;
    target.expandableTextView = null;

    // Runs after this class's own fields are cleared, so the base binding is released last.
    super.unbind();
  }
}
