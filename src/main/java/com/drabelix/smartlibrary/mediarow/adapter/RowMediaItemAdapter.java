/*
 * Concrete row adapter that binds every item to the same media item layout and can give the first
 * item of a featured row a double-size cell. A featured row uses a span of two, getItemViewType
 * marks position 0 with a flag bit, and onBindViewHolder reads that bit to take the featured width
 * and height from the sizer instead of the single-span ones.
 */
package com.drabelix.smartlibrary.mediarow.adapter;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.helper.MediaItemSizer;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.view.MediaItemView;
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel;
import com.drabelix.smartlibrary.shared.rowitem.model.RowItem;

public class RowMediaItemAdapter extends RowItemAdapter {

    private int featuredItemSpan;

    /**
     * Sets the sign bit, so a featured view type stays distinct from the plain one and
     * RecyclerView keeps their holders in separate pools.
     */
    public static final int MASK_FEATURED = 0x80000000;
    public static final int MASK_ITEM = 0x00FFFFFF;

    public RowMediaItemAdapter(boolean isRowFeatured, String columnType, MediaItemSizer itemSizer) {
        super(columnType, itemSizer);
        // A span of 2 marks a featured row; 1 means every item uses the plain single-span size.
        featuredItemSpan = (isRowFeatured) ? 2 : 1;
    }

    @Override
    protected MediaItemViewModel createViewModel(int itemType, RowItem rowItem, MediaItemView mediaItemView, int itemWidth, int itemHeight) {
        // The cast assumes every row item in this adapter is a MediaItem.
        return new MediaItemViewModel((MediaItem) rowItem, mediaItemView, itemWidth, itemHeight);
    }

    protected int getFeaturedItemHeight() {
        return getItemSizer().getItemHeight(featuredItemSpan);
    }

    protected int getFeaturedItemWidth() {
        return getItemSizer().getItemWidth(featuredItemSpan);
    }

    @Override
    protected int getItemLayoutId(int itemType) {
        return R.layout.media_item;
    }

    @Override
    protected int getItemType(RowItem rowItem) {
        //@todo: determine the item type ...
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = super.getItemViewType(position);
        // Only position 0 of a featured row gets the flag: with a span of 2, position 0 yields 0 |
        // MASK_FEATURED and position 1 stays 0.
        if (featuredItemSpan > 1 && position == 0) {
            itemType |= MASK_FEATURED;
        }
        return itemType;
    }

    @Override
    public void onBindViewHolder(RowItemAdapterViewHolder holder, int position) {
        int type = getItemViewType(position);
        RowItem rowItem = getItems().get(position);

        // The size follows the flag bit in the view type, the same type the holder was created
        // for, rather than the position directly.
        boolean isFeatured = (type & MASK_FEATURED) != 0;

        int itemWidth = isFeatured ? getFeaturedItemWidth() : getItemWidth();
        int itemHeight = isFeatured ? getFeaturedItemHeight() : getItemHeight();

        MediaItemViewModel viewModel = createViewModel(type, rowItem, this, itemWidth, itemHeight);
        holder.getBinding().setVariable(BR.viewModel, viewModel);
        holder.getBinding().executePendingBindings();
    }
}
