/*
 * Adapter for a scrolling list of media items that can show a thematic header above them and a
 * loading row below them. While a header is set, adapter positions are list indexes plus one, so
 * the bind code and every list callback apply that offset. The loading row is shown while the
 * list's size is below its total count. setItems computes this directly, and the property callback
 * checks it again on each property change, inserting or removing the last row. Items and the
 * header are bound through data binding to new view models, while the loading row is only
 * inflated.
 */
package com.drabelix.smartlibrary.mediatabs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItemsList;
import com.drabelix.smartlibrary.shared.mediaitem.model.ThematicHeader;
import com.drabelix.smartlibrary.shared.mediaitem.view.MediaItemView;
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel;
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.ThematicHeaderViewModel;

import java.util.List;

public class MediaTabsAdapter extends RecyclerView.Adapter<MediaTabsAdapter.MediaTabsViewHolder> {

    /**
     * The three view types are distinct values that onCreateViewHolder and onBindViewHolder switch
     * on; any other value is treated as an item.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 0x80000002;
    private static final int THEMATIC_HEADER = 0x80000001;

    /**
     * Mirrors size < total count for the current list; getItemCount and getItemViewType rely on it
     * matching the rows already reported to RecyclerView.
     */
    private boolean hasLoadingItem;

    private int itemHeight;
    private int itemWidth;

    /**
     * Starts as an empty list so the constructor has a list to attach the callbacks to; setItems
     * replaces it.
     */
    private MediaItemsList mediaItems = new MediaItemsList();
    private MediaItemView mediaItemView;
    private OnListChangedCallback onListChangedCallback;
    private OnPropertyChangedCallback onPropertyChangedCallback;
    private ThematicHeader thematicHeader;

    public MediaTabsAdapter(MediaItemView mtiv, int width, int height) {
        mediaItemView = mtiv;
        itemWidth = width;
        itemHeight = height;

        onPropertyChangedCallback = new OnPropertyChangedCallback();
        onListChangedCallback = new OnListChangedCallback();

        mediaItems.addOnPropertyChangedCallback(onPropertyChangedCallback);
        mediaItems.addOnListChangedCallback(onListChangedCallback);
    }

    private void bindItemViewHolder(MediaTabsViewHolder holder, int position) {
        // Converts an adapter position to a list index: with a header, position 3 reads mediaItems
        // index 2.
        int pos = position;
        if (thematicHeader != null) {
            pos--;
        }
        MediaItem smartMediaItem = mediaItems.get(pos);

        MediaItemViewModel viewModel = createItemViewModel(smartMediaItem, mediaItemView, itemWidth, itemHeight);
        holder.getBinding().setVariable(BR.viewModel, viewModel);
        holder.getBinding().executePendingBindings();
    }

    private void bindThematicHeaderViewHolder(MediaTabsViewHolder holder) {
        ThematicHeaderViewModel viewModel = new ThematicHeaderViewModel(thematicHeader);
        holder.getBinding().setVariable(BR.viewModel, viewModel);
        holder.getBinding().executePendingBindings();
    }

    private MediaTabsViewHolder createItemHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return new MediaTabsViewHolder(itemView, false);
    }

    private MediaTabsViewHolder createLoadingViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLoadingLayoutId(), parent, false);
        return new MediaTabsViewHolder(itemView, true);
    }

    private MediaTabsViewHolder createThematicHeaderHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getThematicHeaderLayoutId(), parent, false);
        return new MediaTabsViewHolder(itemView, false);
    }

    public void addItem(int position, MediaItem mediaItem) {
        mediaItems.add(position, mediaItem);
    }

    public void addItems(int startPosition, List<MediaItem> mediaItems) {
        this.mediaItems.addAll(startPosition, mediaItems);
    }

    @Deprecated
    public void addLoading() {
        // Integer.MAX_VALUE makes size < total count true for any list size, and that is the
        // adapter's condition for showing the loading row.
        mediaItems.setTotalCount(Integer.MAX_VALUE);
    }

    @Deprecated
    public void addSmartMediaItems(List<MediaItem> mediaItems) {
        setItems(mediaItems);
    }

    /**
     * Four cases: no header to a header inserts row 0, a header to null removes row 0, a header to
     * another header redraws row 0, and null to null changes nothing.
     */
    public void addThematicHeader(ThematicHeader header) {
        if (thematicHeader == null) {
            if (header != null) {
                thematicHeader = header;
                notifyItemInserted(0);
            }
        } else {
            thematicHeader = header;
            if (header == null) {
                notifyItemRemoved(0);
            } else {
                notifyItemChanged(0);
            }
        }
    }

    /**
     * Protected so a subclass can return its own view model; the int sizes widen to float when
     * passed in.
     */
    protected MediaItemViewModel createItemViewModel(MediaItem smartMediaItem, MediaItemView mtiv, float itemWidth, float itemHeight) {
        return new MediaItemViewModel(smartMediaItem, mtiv, itemWidth, itemHeight);
    }

    @Override
    public int getItemCount() {
        // Example: 4 items with a header and a loading row give 4 + 1 + 1 = 6 rows.
        int count = mediaItems.size();
        if (thematicHeader != null) {
            count++;
        }
        return hasLoadingItem ? count + 1 : count;
    }

    protected int getItemLayoutId() {
        return R.layout.media_item;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so with a header, a loading row and no items, position 0 is
        // the header and position 1 is the loading row.
        if (thematicHeader != null && position == 0) {
            return THEMATIC_HEADER;
        }
        if (hasLoadingItem && position == getItemCount() - 1) {
            return LOADING;
        }
        return ITEM;
    }

    protected int getLoadingLayoutId() {
        return R.layout.item_load_more;
    }

    protected int getThematicHeaderLayoutId() {
        return R.layout.item_thematic_header;
    }

    @Override
    public void onBindViewHolder(MediaTabsViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case THEMATIC_HEADER:
                bindThematicHeaderViewHolder(holder);
                break;
            // Loading rows have no binding and nothing to bind.
            case LOADING:
                break;
            default:
                bindItemViewHolder(holder, position);
                break;
        }
    }

    @Override
    public MediaTabsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MediaTabsViewHolder viewHolder;

        switch (viewType) {
            case THEMATIC_HEADER:
                viewHolder = createThematicHeaderHolder(parent);
                break;
            case LOADING:
                viewHolder = createLoadingViewHolder(parent);
                break;
            default:
                viewHolder = createItemHolder(parent);
                break;
        }
        return viewHolder;
    }

    @Deprecated
    public void removeLoading() {
        // A total count of 0 can never exceed the size, so the loading condition becomes false.
        mediaItems.setTotalCount(0);
    }

    public void setItems(List<MediaItem> mediaItems) {
        // Callbacks are detached from the old list first, so later edits to it no longer move this
        // adapter's rows.
        this.mediaItems.removeOnPropertyChangedCallback(onPropertyChangedCallback);
        this.mediaItems.removeOnListChangedCallback(onListChangedCallback);

        this.mediaItems = MediaItemsList.obtain(mediaItems);

        this.mediaItems.addOnPropertyChangedCallback(onPropertyChangedCallback);
        this.mediaItems.addOnListChangedCallback(onListChangedCallback);

        // Set directly for the new list; the full refresh below then redraws the header, the items
        // and the loading row together.
        hasLoadingItem = this.mediaItems.size() < this.mediaItems.getTotalCount();
        notifyDataSetChanged();
    }

    @Deprecated
    public void setMediaItems(List<MediaItem> mediaItems) {
        setItems(mediaItems);
    }

    public void updateItem(MediaItem mediaItem) {
        // An item that is not found (indexOf returns -1) is ignored. A found item is set in place,
        // and the list callback reports it as a changed row shifted past any header.
        int position = mediaItems.indexOf(mediaItem);
        if (position >= 0) {
            mediaItems.set(position, mediaItem);
        }
    }

    public class MediaTabsViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;

        /**
         * A loading holder skips binding, so its getBinding returns null; onBindViewHolder never
         * asks it for one.
         */
        public MediaTabsViewHolder(View itemView, boolean isLoading) {
            super(itemView);

            if (isLoading) {
                return;
            }

            binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    /**
     * Turns list indexes into adapter positions by adding one while a header is shown, because the
     * header occupies position 0.
     */
    private class OnListChangedCallback extends ObservableList.OnListChangedCallback {

        @Override
        public void onChanged(ObservableList sender) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
            if (thematicHeader != null) {
                positionStart++;
            }
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
            if (thematicHeader != null) {
                positionStart++;
            }
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
            if (thematicHeader != null) {
                fromPosition++;
                toPosition++;
            }
            // Only a single-item move maps to notifyItemMoved; larger moves fall back to a full
            // refresh.
            if (itemCount == 1) {
                notifyItemMoved(fromPosition, toPosition);
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
            if (thematicHeader != null) {
                positionStart++;
            }
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    private class OnPropertyChangedCallback extends Observable.OnPropertyChangedCallback {

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Recomputes the loading condition after any property change and acts only when it
            // flips, so repeated changes never insert or remove the row twice.
            boolean hasItem = mediaItems.size() < mediaItems.getTotalCount();
            if (hasItem == hasLoadingItem) {
                return;
            }
            hasLoadingItem = hasItem;
            if (hasLoadingItem) {
                // hasLoadingItem is already true here, so getItemCount() - 1 is the new last
                // position.
                notifyItemInserted(getItemCount() - 1);
            } else {
                // hasLoadingItem is already false here, so getItemCount() equals the old last
                // position: with 5 items and no header, the loading row was at 5 and
                // getItemCount() now returns 5.
                notifyItemRemoved(getItemCount());
            }
        }
    }
}
