/*
 * Adds horizontal gaps between playlist items. The first item gets only a right gap, the last item
 * only a left gap, and every other item both, so no gap sits at the list's outer edges.
 */
package com.alletec.doris.custom.ui.view.components.mobile.playlist;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DorisPlaylistItemDecoration extends RecyclerView.ItemDecoration {

  private final int horizontalSpaceWidth;

  public DorisPlaylistItemDecoration(int spaceWidth) {
    horizontalSpaceWidth = spaceWidth;
  }

  @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
      @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // Without an adapter the item count is unknown, so no offsets are set.
    if (parent.getAdapter() == null) {
      return;
    }

    // For three items, positions 0, 1 and 2 get right-only, both-sides and left-only offsets, so
    // each pair of neighbours is two widths apart.
    int itemPosition = parent.getChildAdapterPosition(view);
    // first item
    if (itemPosition == 0) {
      outRect.right = horizontalSpaceWidth;
      return;
    }
    if (itemPosition == parent.getAdapter().getItemCount() - 1) {
      outRect.left = horizontalSpaceWidth;
      return;
    }

    outRect.right = horizontalSpaceWidth;
    outRect.left = horizontalSpaceWidth;
  }
}
