/*
 * Looks up the toolbar and the three RecyclerViews by id when it is constructed, and reads the
 * portrait_only boolean, the dehaze drawable and the two intent extra keys from resources. unbind
 * clears only the view fields and the target, so the resource values stay on the fragment.
 */
package com.drabelix.hidive.guide.ui.view;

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

import com.drabelix.hidive.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  @UiThread
  public GuideFragment_ViewBinding(GuideFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is missing
    // from the layout or the view is of a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.channelsList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'channelsList'", RecyclerView.class);
    target.programsList = Utils.findRequiredViewAsType(source, R.id.recycler_view_detail, "field 'programsList'", RecyclerView.class);
    target.logos = Utils.findRequiredViewAsType(source, R.id.recycler_view_logos, "field 'logos'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.smartPhone = res.getBoolean(R.bool.portrait_only);
    target.icDehazeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_dehaze_white_24dp);
    target.extraMedia = res.getString(R.string.extra_media);
    target.extraEpg = res.getString(R.string.extra_epg);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.channelsList = null;
    target.programsList = null;
    target.logos = null;
  }
}
