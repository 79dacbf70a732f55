/*
 * Binds a DetailOptionsFragment's panel and overlay views under a given root view, and fills its
 * four string fields from resources, all at construction. unbind() nulls only the two view fields.
 * The strings stay set. A second unbind() throws IllegalStateException because target is cleared
 * first.
 */
package com.drabelix.hidive.detail.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabelix.hidive.R;

public class DetailOptionsFragment_ViewBinding implements Unbinder {
  private DetailOptionsFragment target;

  @UiThread
  public DetailOptionsFragment_ViewBinding(DetailOptionsFragment target, View source) {
    this.target = target;

    target.detailOptionsView = Utils.findRequiredViewAsType(source, R.id.detailOptionsView, "field 'detailOptionsView'", RelativeLayout.class);
    // A plain required lookup with no type check, since the field is declared as a View.
    target.alphaTopView = Utils.findRequiredView(source, R.id.alphaTopView, "field 'alphaTopView'");

    Context context = source.getContext();
    Resources res = context.getResources();
    // These keys must match the ones used when the fragment's arguments bundle is built, or
    // loadExtras reads 0 ids.
    target.extraMediaId = res.getString(R.string.extra_mediaId);
    target.extraMediaTypeId = res.getString(R.string.extra_mediaTypeId);
    target.addingQueueSucceed = res.getString(R.string.adding_to_queue_succeed);
    target.addingWatchlistFailed = res.getString(R.string.adding_to_queue_failed);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailOptionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailOptionsView = null;
    target.alphaTopView = null;
  }
}
