/*
 * Shows the play queue as a horizontal list inside a bottom sheet. init builds the list and
 * adapter from the view model's queue, and onPlaylistViewModelChanged puts in new items and
 * scrolls to the head item. The sheet behavior is set only on attach, so collapse, isExpanded and
 * setPeekHeight do nothing or return false until then. Sheet state changes, slides and item clicks
 * all go to one Output listener, which setOutput gives to both the sheet callback and the adapter.
 */
package com.alletec.doris.custom.ui.view.components.mobile.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.components.mobile.playlist.bottomsheet.DorisBottomSheetBehavior;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.alletec.doris.entity.Queue;
import com.alletec.doris.entity.QueueItem;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Collections;
import java.util.List;

public class DorisPlaylistView extends BaseView {

  private RecyclerView recyclerView;
  private PlaylistAdapter adapter;
  private Output output;
  private DorisBottomSheetBehavior<RelativeLayout> behavior;
  /**
   * Head index still to scroll to once attached, or -1 when nothing is pending.
   */
  private int pendingScrollPosition;

  public DorisPlaylistView(ViewGroup rootView, DorisViewModel viewModel) {
    super(rootView, viewModel);
  }

  @Override public void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.component_playlist, this);

    recyclerView = findViewById(R.id.recycler_view_playlist);
    recyclerView.setClickable(false);
    recyclerView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    recyclerView.addItemDecoration(new DorisPlaylistItemDecoration(
        getResources().getDimensionPixelSize(R.dimen.playlist_item_decoration_space_width)
    ));

    bindPlaylist();
  }

  @Override public void onPlaylistViewModelChanged() {
    QueueData queueData = getQueueData();
    adapter.updateQueue(queueData.items, queueData.headIndex);
    recyclerView.scrollToPosition(queueData.headIndex);
  }

  private void bindPlaylist() {
    QueueData queueData = getQueueData();
    // The scroll waits for onAttachedToWindow, which scrolls and then resets this to -1.
    pendingScrollPosition = queueData.headIndex;
    adapter = new PlaylistAdapter(queueData.items, queueData.headIndex);
    // output may still be null here; a later setOutput passes the listener to the adapter as well.
    adapter.setOutput(output);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
  }

  /**
   * Packs items and head index together; with no queue this gives an empty list and head -1, so no
   * item is selected and no scroll is pending.
   */
  private QueueData getQueueData() {
    Queue queue = viewModel.playlistViewModel.queue;
    List<QueueItem> items = queue != null ? queue.getItems() : Collections.emptyList();
    int headIndex = queue != null ? queue.getHeadIndex() : -1;
    return new QueueData(items, headIndex);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The behavior is fetched and the callback added on every attach, and onDetachedFromWindow
    // removes it, so repeated attach and detach never leaves more than one callback.
    behavior = DorisBottomSheetBehavior.from(this);
    // A non-hideable sheet cannot be dragged into the hidden state.
    behavior.setHideable(false);
    behavior.addBottomSheetCallback(callback);

    if (pendingScrollPosition != -1) {
      recyclerView.scrollToPosition(pendingScrollPosition);
      pendingScrollPosition = -1;
    }
  }

  private final BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
    // Last offset seen, kept to tell the slide direction; it starts at 0.
    private float previousSlideOffset = 0;

    @Override public void onStateChanged(@NonNull View view, int state) {
      // Events that arrive before setOutput are dropped.
      if (output == null) return;

      // Only dragging and collapsed are reported; states such as expanded or settling are ignored.
      if (state == BottomSheetBehavior.STATE_DRAGGING) {
        output.onDragging();
      } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
        output.onCollapsed();
      }
    }

    @Override public void onSlide(@NonNull View view, float slideOffset) {
      if (output == null) return;

      // Direction is 1 when the offset grew or stayed the same and -1 when it shrank: 0.4 after
      // 0.3 gives 1, and 0.2 after 0.3 gives -1.
      int swipeDirection = slideOffset - previousSlideOffset >= 0 ? 1 : -1;
      previousSlideOffset = slideOffset;
      output.onSlide(slideOffset, swipeDirection);
    }
  };

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    behavior.removeBottomSheetCallback(callback);
  }

  public void setListPadding(int horizontal, int left, int top, int right) {
    // The four arguments go in order to setPadding's left, top, right and bottom.
    recyclerView.setPadding(horizontal, left, top, right);
  }

  public void setOutput(Output output) {
    this.output = output;
    // adapter must already exist, so this can only be called after init.
    this.adapter.setOutput(output);
  }

  public void collapse() {
    // Only an expanded sheet is collapsed; other states are left as they are, and nothing happens
    // before attach.
    if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
      behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
  }

  public boolean isExpanded() {
    if (behavior == null) return false;

    // Any state other than hidden or collapsed counts as expanded, including dragging and
    // settling.
    return behavior.getState() != BottomSheetBehavior.STATE_HIDDEN
        && behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED;
  }
  public void setPeekHeight(int peekHeight) {
    if (behavior == null) return;

    behavior.setPeekHeight(peekHeight);
  }

  /**
   * Listener for sheet and item events; percentage is the sheet's slide offset and swipeDirection
   * is 1 or -1.
   */
  public interface Output {
    void onDragging();
    void onCollapsed();
    void onSlide(float percentage, int swipeDirection);
    void onPlaylistItemSelected(QueueItem queueItem);
  }

  private static class QueueData {
    final List<QueueItem> items;
    final int headIndex;

    QueueData(List<QueueItem> items, int headIndex) {
      this.items = items;
      this.headIndex = headIndex;
    }
  }

  /**
   * Binds queue items to item views and marks the one at headIndex as selected.
   */
  public static class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {

    private List<QueueItem> queueItems;
    private int headIndex;
    private Output output;

    public PlaylistAdapter(List<QueueItem> queueItems, int headIndex) {
      this.queueItems = queueItems;
      this.headIndex = headIndex;
    }

    public void setOutput(Output output) {
      this.output = output;
    }

    public void updateQueue(List<QueueItem> queueItems, int headIndex) {
      this.queueItems = queueItems;
      this.headIndex = headIndex;

      // Rebinds every item, which refreshes both the contents and which item is selected.
      notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Each holder gets an item view built in code, which inflates its own layout.
      return new ViewHolder(new DorisPlaylistItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      QueueItem item = queueItems.get(position);
      holder.itemView.bind(item);
      // Selection is set again on every bind, so a recycled holder does not keep its old state.
      holder.itemView.setSelected(position == headIndex);

      // The listener holds this item and reads output at click time, so a later setOutput still
      // reaches earlier bound items.
      holder.itemView.setOnClickListener(view -> {
        if (output != null) {
          output.onPlaylistItemSelected(item);
        }
      });
    }

    @Override public int getItemCount() {
      // A null list counts as empty.
      if (queueItems == null) return 0;

      return queueItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
      public final DorisPlaylistItemView itemView;

      public ViewHolder(DorisPlaylistItemView itemView) {
        super(itemView);
        this.itemView = itemView;
      }
    }
  }
}
