/*
 * ButterKnife binding that, when constructed, looks up the fragment's recycler and two label views
 * in the given view and loads four strings from that view's resources. unbind later clears the
 * view references.
 */
package com.drabelix.hidive.bingewatching.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.util.PositioningTextView;

public class BingeWatchingFragment_ViewBinding implements Unbinder {
  private BingeWatchingFragment target;

  @UiThread
  public BingeWatchingFragment_ViewBinding(BingeWatchingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has a different type, so the
    // layout must contain all three views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.nextCardLabelView = Utils.findRequiredViewAsType(source, R.id.label_next, "field 'nextCardLabelView'", PositioningTextView.class);
    target.recommendedCardLabelView = Utils.findRequiredViewAsType(source, R.id.label_recommended, "field 'recommendedCardLabelView'", PositioningTextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.nextEpisodes = res.getString(R.string.next_episodes);
    target.upNext = res.getString(R.string.up_next);
    target.extraMedia = res.getString(R.string.extra_media);
    target.extraNextMedia = res.getString(R.string.extra_next_media);
  }

  @Override
  @CallSuper
  public void unbind() {
    BingeWatchingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing twice; the string
    // fields are left as they are.
    this.target = null;

    target.recyclerView = null;
    target.nextCardLabelView = null;
    target.recommendedCardLabelView = null;
  }
}
