package com.drabelix.smartlibrary.shared.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.mediarow.MediaItemClickListener;
import com.drabelix.smartlibrary.shared.helper.MediaItemSizer;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItemsList;
import com.drabelix.smartlibrary.shared.mediaitem.view.MediaItemView;
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for {@link MediaItem}s
 */
public class MediaItemAdapter extends RecyclerView.Adapter<MediaItemAdapter.MediaItemAdapterViewHolder> implements MediaItemView {
    /**
     * Cell height
     */
    private int itemHeight;
    /**
     * Cell width
     */
    private int itemWidth;

    /**
     * The {@link MediaItem}s for this adapter's data
     */
    private MediaItemsList mediaItems = new MediaItemsList();

    /**
     * One callback instance is kept so it can be detached from the old list and attached to the
     * new one in setData.
     */
    private OnListChangedCallback onListChangedCallback = new OnListChangedCallback();
    private List<MediaItemClickListener> listeners = new ArrayList<>();

    /**
     * Instantiates the adapter
     * @param itemHeight the height for each cell
     * @param itemWidth the width for each cell
     */
    @Deprecated
    public MediaItemAdapter(float itemHeight, float itemWidth) {
        // Fractional sizes are truncated toward zero, e.g. 120.9f becomes 120.
        this.itemHeight = (int)itemHeight;
        this.itemWidth = (int)itemWidth;
        mediaItems.addOnListChangedCallback(onListChangedCallback);
    }

    /**
     * Instantiates the adapter with the supplied {@link MediaItemSizer}, in order to calculate the cell size.
     *
     * @see MediaItemSizer
     * @param sizer the {@link MediaItemSizer} used to calculate the cell sized.
     */
    public MediaItemAdapter(MediaItemSizer sizer) {
        // Size is computed once for a single item and reused for every cell, so later sizer
        // changes are not seen.
        this.itemHeight = sizer.getItemHeight(1);
        this.itemWidth = sizer.getItemWidth(1);
        mediaItems.addOnListChangedCallback(onListChangedCallback);
    }

    @Deprecated
    public void addItem(final MediaItem data, int position) {
        // The initial MediaItemsList has the callback attached, so changes made before setData are
        // also reported to the RecyclerView.
        mediaItems.add(position, data);
    }

    public void addItemClickListener(MediaItemClickListener listener) {
        listeners.add(listener);
    }

    public void clearItemClickListeners() {
        listeners.clear();
    }

    /**
     * Creates the viewModel for the viewHolder
     *
     * @param viewType function to provide when cells may have different layouts based on their viewTypes
     * @param data the data for the viewModel
     * @param view the instance implementing the click handler
     * @param width the width for this cell
     * @param height the height for this cell
     *
     * @return the viewModel for this viewHolder
     */
    protected MediaItemViewModel createItemViewHolder(int viewType, MediaItem data, MediaItemView view, int width, int height) {
        return new MediaItemViewModel(data, view, width, height);
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    /**
     * Obtains the id of the layout for the cell
     * @param viewType function to provide when cells may have different layouts based on their viewTypes
     * @return the id of the layout for the cell to be used from onCreateViewHolder
     */
    protected int getItemLayoutId(int viewType) {
        return R.layout.media_item;
    }

    @Override
    public void onBindViewHolder(MediaItemAdapterViewHolder viewHolder, int position) {
        // A fresh view model is created on every bind, with the adapter itself passed as the click
        // handler so clicks reach onMediaItemClick.
        viewHolder.getBinding().setVariable(
                BR.viewModel,
                createItemViewHolder(
                        viewHolder.getItemViewType(),
                        mediaItems.get(position),
                        this,
                        itemWidth,
                        itemHeight
                ));
        // Forces the binding to apply now, so a recycled row never shows the previous item's data
        // for a frame.
        viewHolder.getBinding().executePendingBindings();
    }

    @Override
    public MediaItemAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return new MediaItemAdapterViewHolder(v);
    }

    @Override
    public void onMediaItemClick(View view, MediaItem mediaItem, int position) {
        // Clicks go to every registered listener in the order they were added; with none, clicks
        // are ignored.
        if (this.listeners == null || this.listeners.size() <= 0) return;
        for (MediaItemClickListener listener : listeners) {
            listener.onMediaItemClick(view, mediaItem, position);
        }
    }

    @Deprecated
    public void removeItem(final MediaItem data) {
        mediaItems.remove(data);
    }

    public void removeItemClickListener(MediaItemClickListener listener) {
        listeners.remove(listener);
    }

    public void setData(List<MediaItem> data) {
        // Detaching first stops the replaced list from still sending change events to this
        // adapter.
        mediaItems.removeOnListChangedCallback(onListChangedCallback);
        mediaItems = MediaItemsList.obtain(data);
        mediaItems.addOnListChangedCallback(onListChangedCallback);
        // The whole list is swapped, so a full refresh is needed; later edits to the new list
        // produce fine-grained notifications through the callback.
        notifyDataSetChanged();
    }

    @Deprecated
    public void updateItem(MediaItem newData) {
        // Relies on equals to find the item; if it is not present indexOf returns -1 and set
        // throws.
        int index = mediaItems.indexOf(newData);
        mediaItems.set(index, newData);
    }

    private class OnListChangedCallback extends ObservableList.OnListChangedCallback {
        @Override
        public void onChanged(ObservableList observable) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
            // A single moved item is reported as a move; larger ranges refresh everything.
            if (itemCount == 1) {
                notifyItemMoved(fromPosition, toPosition);
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    /**
     * {@link MediaItemViewModel}'s RecyclerView.ViewHolder
     */
    class MediaItemAdapterViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;

        private MediaItemAdapterViewHolder(View v) {
            super(v);
            // DataBindingUtil.bind returns null when the inflated layout is not a data-binding
            // layout, which would fail in onBindViewHolder.
            binding = DataBindingUtil.bind(v);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
