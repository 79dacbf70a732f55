/*
 * Connects the playlist view to the component's output. Dragging, collapsing, sliding and item
 * selection in the view are passed on to the output. Show, hide and display-type changes set the
 * view's bottom-sheet peek height and visibility.
 */
package com.alletec.doris.custom.ui.view.components.mobile.playlist;

import android.view.View;

import com.alletec.doris.custom.ui.view.components.mobile.playlist.base.PlaylistComponent;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;
import com.alletec.doris.entity.QueueItem;

public class DorisPlaylistComponent extends PlaylistComponent<DorisPlaylistView> {

  public DorisPlaylistComponent(DorisPlaylistView baseView) {
    super(baseView);

    // Dragging is reported as a general interaction, while the other events keep their own names.
    this.view.setOutput(new DorisPlaylistView.Output() {
      @Override public void onDragging() {
        output.onInteraction();
      }

      @Override public void onCollapsed() {
        output.onCollapsed();
      }

      @Override public void onSlide(float percentage, int swipeDirection) {
        output.onSlide(percentage, swipeDirection);
      }

      @Override public void onPlaylistItemSelected(final QueueItem queueItem) {
        output.onPlaylistItemSelected(queueItem);
      }
    });
  }

  @Override public void collapse() {
    view.collapse();
  }

  @Override public void show() {
    // Restores the 80-pixel peek that hide sets to 0; the view ignores this until its sheet
    // behavior exists.
    view.setPeekHeight(80);
    super.show();
  }

  @Override public void hide() {
    view.collapse();
    view.setPeekHeight(0);
    view.setVisibility(View.INVISIBLE);
  }

  @Override public void onDisplayTypeChanged(DisplayType type) {
    // Only an expanded sheet meeting a non-max display type is hidden, and it then becomes GONE
    // rather than the INVISIBLE that hide leaves.
    if (type.isMax() || !view.isExpanded() ) return;

    hide();
    view.setVisibility(View.GONE);
  }

  @Override public void setListPadding(int horizontal, int left, int top, int right) {
    view.setListPadding(horizontal, left, top, right);
  }
}
