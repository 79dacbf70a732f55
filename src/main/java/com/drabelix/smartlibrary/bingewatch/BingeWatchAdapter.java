/*
 * Feeds a horizontal RecyclerView with media items, each bound through data binding to a
 * MediaItemViewModel that sends clicks back here to be passed to every registered
 * MediaItemClickListener. Position 0 always gets a title, and position 1 gets one too when setData
 * marks a leading lone item. After setData, items can be inserted, removed or refreshed one at a
 * time, with the matching RecyclerView notification.
 */
package com.drabelix.smartlibrary.bingewatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.mediarow.MediaItemClickListener;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.view.MediaItemView;
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class BingeWatchAdapter extends RecyclerView.Adapter<BingeWatchAdapter.MediaItemAdapterViewHolder>
        implements MediaItemView {

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_VIEW = 1;
    private List<MediaItem> mediaItems;
    private List<MediaItemClickListener> listeners;
    private float itemWidth;
    private float itemHeight;
    /**
     * Set by setData; true when the list starts with a lone item ahead of the series, which makes
     * positions 0 and 1 both title positions.
     */
    private boolean firstItem;
    private String leftTitle;
    private String rightTitle;

    public BingeWatchAdapter(float itemHeight, float itemWidth, String leftTitle, String rightTitle) {
        this.mediaItems = new ArrayList<>();
        this.listeners = new ArrayList<>();
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.leftTitle = leftTitle;
        this.rightTitle = rightTitle;
    }

    public void addItem(MediaItem mediaItem, int position) {
        mediaItems.add(position, mediaItem);
        notifyItemInserted(position);
    }

    public void addItemClickListener(MediaItemClickListener listener) {
        listeners.add(listener);
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With firstItem true, positions 0 and 1 give TYPE_TEXT and 2 onward TYPE_VIEW; with it
        // false only position 0 is TYPE_TEXT.
        return position == 0 || (position == 1 && firstItem) ? TYPE_TEXT : TYPE_VIEW;
    }

    @Override
    public void onBindViewHolder(final MediaItemAdapterViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_TEXT) {
            // Position 0 takes the left title only when firstItem is set; position 1, or position
            // 0 without a lone item, takes the right title.
            String text = (position == 0 && firstItem) ? leftTitle : rightTitle;
            holder.getBinding().setVariable(BR.title, text);
        }
        // Title positions also show a media item, so every position gets a view model, and the
        // adapter is passed as the MediaItemView so clicks reach onMediaItemClick.
        holder.getBinding().setVariable(BR.viewModel, new MediaItemViewModel(mediaItems.get(position), this,itemWidth,itemHeight));
        // Applies the bindings now rather than on the next frame, so a reused holder does not
        // briefly show the previous item.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public MediaItemAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_item_titled, parent, false);
        return new MediaItemAdapterViewHolder(itemView);
    }

    @Override
    public void onMediaItemClick(View v, MediaItem mediaItem, int position){
        // Listeners are called in the order they were added.
        if(listeners != null && listeners.size()>0){
            for(MediaItemClickListener listener : listeners){
                listener.onMediaItemClick(v, mediaItem, position);
            }
        }
    }

    public void removeItem(MediaItem mediaItem) {
        // The index is read before removal so the notification targets the old slot. If the item
        // is absent, indexOf gives -1 and nothing is removed or notified.
        int position = mediaItems.indexOf(mediaItem);
        if (position < 0) {
            return;
        }
        mediaItems.remove(mediaItem);
        notifyItemRemoved(position);
    }

    public void removeItemClickListener(MediaItemClickListener listener) {
        listeners.remove(listener);
    }

    public void setData(boolean hasSingleItem, List<MediaItem> data) {
        this.firstItem = hasSingleItem;
        // The given list is kept, not copied, so addItem and removeItem change the caller's list;
        // firstItem is set first because the rebind reads it through getItemViewType.
        this.mediaItems = data;
        notifyDataSetChanged();
    }

    public void updateItem(MediaItem mediaItem) {
        int position = mediaItems.indexOf(mediaItem);
        notifyItemChanged(position, mediaItem);
    }

    class MediaItemAdapterViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;

        private MediaItemAdapterViewHolder(View view) {
            super(view);
            // Attaches the generated binding to the inflated titled layout, which onBindViewHolder
            // then fills.
            binding = DataBindingUtil.bind(view);
        }

        private ViewDataBinding getBinding() {
            return binding;
        }
    }
}
