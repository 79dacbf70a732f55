/*
 * Abstract RecyclerView adapter for one row of items, each bound through data binding to a view
 * model that subclasses build along with the item type and layout. setData supplies an observable
 * list, and a private callback turns each list change into the matching RecyclerView notification,
 * so addItem, removeItem and updateItem only edit the list. The column type sets the column count
 * on a shared MediaItemSizer, and plain items get its single-span width and height. The adapter is
 * the MediaItemView given to each view model and relays clicks to every registered listener.
 */
package com.drabelix.smartlibrary.mediarow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.mediarow.MediaItemClickListener;
import com.drabelix.smartlibrary.shared.helper.MediaItemSizer;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.model.RowItemsList;
import com.drabelix.smartlibrary.shared.mediaitem.view.MediaItemView;
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel;
import com.drabelix.smartlibrary.shared.rowitem.model.RowItem;

import java.util.ArrayList;
import java.util.List;

public abstract class RowItemAdapter extends RecyclerView.Adapter<RowItemAdapter.RowItemAdapterViewHolder> implements MediaItemView {

    private String columnType;
    /**
     * Null until setData is called, so setData must come before getItemCount or any item method
     * runs.
     */
    private RowItemsList<RowItem> rowItems;
    private OnListChangedCallback onListChangedCallback = new OnListChangedCallback();
    private MediaItemSizer itemSize;
    /**
     * Listeners are called in the order they were added, and duplicates are allowed, so a listener
     * added twice is called twice per click.
     */
    private List<MediaItemClickListener> listeners = new ArrayList<>();

    /**
     * columnType must not be null, because getItemsPerScreen switches on it and a switch on a null
     * String throws NullPointerException. The sizer is configured here, so sizes read later
     * already reflect the column count.
     */
    public RowItemAdapter(String columnType, MediaItemSizer itemSizer) {
        this.columnType = columnType;
        this.itemSize = itemSizer;
        itemSizer.withColumns(getItemsPerScreen(columnType));
    }

    /**
     * Only inserts into the observed list; the list callback then sends notifyItemRangeInserted,
     * so no notify call is needed here.
     */
    public void addItem(RowItem item, int position) {
        rowItems.add(position, item);
    }

    public void addItemClickListener(MediaItemClickListener listener){
        listeners.add(listener);
    }

    protected abstract MediaItemViewModel createViewModel(int itemType, RowItem rowItem, MediaItemView mediaItemView, int itemWidth, int itemHeight);

    public String getColumnType() {
        return columnType;
    }

    @Override
    public int getItemCount() {
        return rowItems.size();
    }

    /**
     * A span of one, so a plain item gets one column's worth of the sizer's height.
     */
    protected int getItemHeight() {
        return itemSize.getItemHeight(1);
    }

    protected abstract int getItemLayoutId(int itemType);

    /**
     * TYPE_TRIPLE gives 3 columns, and every other value, unknown strings included, gives 2.
     */
    public static int getItemsPerScreen(String type) {
        switch (type) {
            case "TYPE_TRIPLE":
                return 3;
            default:
                return 2;
        }
    }

    public MediaItemSizer getItemSizer() {
        return itemSize;
    }

    protected abstract int getItemType(RowItem rowItem);

    @Override
    public int getItemViewType(int position) {
        return getItemType(rowItems.get(position));
    }

    protected int getItemWidth() {
        return itemSize.getItemWidth(1);
    }

    public ObservableArrayList<RowItem> getItems() {
        return rowItems;
    }

    @Override
    public void onBindViewHolder(RowItemAdapterViewHolder holder, int position) {
        // A new view model is built on every bind, with this adapter passed as the MediaItemView
        // so that clicks on the bound item reach onMediaItemClick.
        MediaItemViewModel viewModel = createViewModel(getItemViewType(position), rowItems.get(position), this, getItemWidth(), getItemHeight());
        holder.getBinding().setVariable(BR.viewModel, viewModel);
        // Applies the binding now rather than on the next frame, so a recycled view does not show
        // the previous item's data while it is laid out.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public RowItemAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return new RowItemAdapterViewHolder(itemview);
    }

    @Override
    public void onMediaItemClick(View sourceView, MediaItem mediaItem, int position) {
        if (listeners != null && listeners.size() > 0) {
            for (MediaItemClickListener clickListener: listeners) {
                clickListener.onMediaItemClick(sourceView, mediaItem, position);
            }
        }
    }

    public void removeItem(MediaItem mediaItem) {
        rowItems.remove(mediaItem);
    }

    public void removeItemClickListener(MediaItemClickListener listener) {
        listeners.remove(listener);
    }

    /**
     * The callback is removed before it is added so calling setData twice with the same list does
     * not register it twice. The callback is also detached from a previously set list, so only the
     * current list notifies this adapter.
     */
    public void setData(RowItemsList rowItems) {
        if (this.rowItems != null) {
            this.rowItems.removeOnListChangedCallback(onListChangedCallback);
        }
        this.rowItems = rowItems;
        this.rowItems.removeOnListChangedCallback(onListChangedCallback);
        this.rowItems.addOnListChangedCallback(onListChangedCallback);
        // A full refresh, since the new list can differ from the old one at every position.
        notifyDataSetChanged();
    }

    /**
     * Reconfigures the shared sizer without any notify call, so items already bound keep their old
     * sizes until they are bound again.
     */
    public void updateColumnType(String columnType) {
        this.columnType = columnType;
        itemSize.withColumns(getItemsPerScreen(columnType));
    }

    /**
     * The slot is found through indexOf, so the item must equal an element already in the list;
     * set then fires onItemRangeChanged for that one position.
     */
    public void updateItem(RowItem item) {
        int itemIndex = rowItems.indexOf(item);
        rowItems.set(itemIndex, item);
    }

    /**
     * Forwards each list change to the RecyclerView notification with the same positions, because
     * list indexes and adapter positions are identical in this adapter.
     */
    private class OnListChangedCallback extends ObservableList.OnListChangedCallback {

        @Override
        public void onChanged(ObservableList sender) {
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
            // notifyItemMoved describes a single item only, so a block move of two or more items
            // falls back to a full refresh.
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

    protected class RowItemAdapterViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;

        private RowItemAdapterViewHolder(View itemView) {
            super(itemView);
            // The inflated layout must be a data binding layout; the binding is made once per
            // holder and reused on every bind.
            binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        public View getView() {
            return getBinding().getRoot();
        }
    }

}
