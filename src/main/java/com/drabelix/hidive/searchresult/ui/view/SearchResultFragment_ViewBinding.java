/*
 * Binds a SearchResultFragment's view and resource fields. The constructor looks up the required
 * results list in the given root view and copies the tablet-orientation flags and the extra-media
 * string from the context's resources; unbind later releases the view reference.
 */
package com.drabelix.hidive.searchresult.ui.view;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabelix.hidive.R;

public class SearchResultFragment_ViewBinding implements Unbinder {

  private SearchResultFragment target;

  @UiThread
  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    target.searchResults = Utils.findRequiredViewAsType(source,
        R.id.searchResults, "field 'searchResults'", RecyclerView.class);
    // Resource values are read once at bind time, so they reflect the configuration in force when
    // the view was created.
    Resources res = source.getContext().getResources();
    target.portrait = res.getBoolean(R.bool.tablet_portrait);
    target.landscape = res.getBoolean(R.bool.tablet_landscape);
    target.extraMedia = res.getString(R.string.extra_media);
  }

  @CallSuper
  @Override
  public void unbind() {
    SearchResultFragment target = this.target;
    // Only the list reference is cleared below, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchResults = null;
  }
}
