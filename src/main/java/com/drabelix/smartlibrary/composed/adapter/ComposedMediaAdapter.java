/*
 * Drives an outer RecyclerView in which each item is one section model. A section is shown either
 * as a data-bound thematic header or as a titled nested RecyclerView of media items. The section's
 * row-type string picks the view type. Each holder builds its inner list's layout manager,
 * decoration and RowMediaItemAdapter from the current column type, spacing and RTL flag. Clicks
 * inside inner lists are fanned out to registered click listeners, and an inner list's endless
 * scroll reports the bound section and page to load-more listeners. Attached RecyclerViews are
 * tracked so a column type change can rebuild every holder.
 */
package com.drabelix.smartlibrary.composed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.composed.factory.ComposedLayoutManagerFactory;
import com.drabelix.smartlibrary.composed.model.ComposedMediaModel;
import com.drabelix.smartlibrary.databinding.ItemThematicHeaderBinding;
import com.drabelix.smartlibrary.mediarow.MediaItemClickListener;
import com.drabelix.smartlibrary.mediarow.adapter.RowMediaItemAdapter;
import com.drabelix.smartlibrary.shared.helper.EndlessRecyclerViewScrollListener;
import com.drabelix.smartlibrary.shared.helper.MediaItemSizer;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.ThematicHeaderViewModel;

import java.util.ArrayList;
import java.util.List;

public class ComposedMediaAdapter extends RecyclerView.Adapter<ComposedMediaAdapter.ComposedViewHolder> implements MediaItemClickListener {

    /**
     * ROW_TYPE_SINGLE is also the fallback for any row string not matched in
     * getItemViewType(String).
     */
    public static final int ROW_TYPE_SINGLE = 1;
    public static final int ROW_TYPE_DOUBLE = 2;
    public static final int ROW_TYPE_FEATURED = 3;
    public static final int ROW_TYPE_THEMATIC_HEADER = 4;
    public static final int ROW_TYPE_GRID = 5;

    /**
     * setData(List) stores the caller's list itself, so setData(position, model) writes into that
     * same list.
     */
    private List<ComposedMediaModel> composedMediaModels = new ArrayList<>();
    private Context context;
    private String columnType;
    private boolean isRtl;
    private int itemSpacing;
    private List<MediaItemClickListener> listeners = new ArrayList<>();
    private List<OnLoadMoreListener> onLoadMoreListeners = new ArrayList<>();
    private List<RecyclerView> attachedRecyclerViews = new ArrayList<>();

    public ComposedMediaAdapter(String columnType, int itemSpacing, Context context, boolean isRtl) {
        this.columnType = columnType;
        this.context = context;
        this.itemSpacing = itemSpacing;
        this.isRtl = isRtl;
    }

    public void addItemClickListener(MediaItemClickListener itemClickListener) {
        listeners.add(itemClickListener);
    }

    public void addOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        onLoadMoreListeners.add(onLoadMoreListener);
    }

    protected RecyclerView.ItemDecoration createItemDecoration(Context context, int rowType, String columnType, int itemSpacing, boolean isRtl) {
        return ComposedLayoutManagerFactory.getItemDecoration(context, rowType, columnType, itemSpacing, isRtl);
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context context, int rowType, String columnType, boolean isRtl) {
        return ComposedLayoutManagerFactory.getLayoutManager(context, rowType, columnType, isRtl);
    }

    /**
     * The featured flag is true only for ROW_TYPE_FEATURED; subclasses may override to supply
     * another row adapter.
     */
    @NonNull
    protected RowMediaItemAdapter createRowMediaItemAdapter(int rowType, String columnType, MediaItemSizer mediaItemSizer) {
        return new RowMediaItemAdapter(rowType == ROW_TYPE_FEATURED, columnType, mediaItemSizer);
    }

    protected void dispatchOnLoadMore(ComposedMediaModel section, int page) {
        for (OnLoadMoreListener onLoadMoreListener : onLoadMoreListeners) {
            onLoadMoreListener.onLoadMore(section, page);
        }
    }

    @Override
    public int getItemCount() {
        return composedMediaModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(composedMediaModels.get(position).getComposedRowType());
    }

    /**
     * Example: "featured_double_row" maps to 3 and "grid" to 5; any other string maps to
     * ROW_TYPE_SINGLE.
     */
    protected int getItemViewType(String composedRowType) {
        switch (composedRowType) {
            case "double_row":
                return ROW_TYPE_DOUBLE;
            case "featured_double_row":
                return ROW_TYPE_FEATURED;
            case "thematic_header":
                return ROW_TYPE_THEMATIC_HEADER;
            case "grid":
                return ROW_TYPE_GRID;
            default:
                return ROW_TYPE_SINGLE;
        }
    }

    @Override
    public void onBindViewHolder(ComposedViewHolder holder, int position) {
        holder.bind(composedMediaModels.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachedRecyclerViews.add(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attachedRecyclerViews.remove(recyclerView);
    }

    /**
     * Single, double and featured rows share one layout. viewType is still passed on, so the
     * holder configures its inner list per type.
     */
    @Override
    public ComposedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ROW_TYPE_THEMATIC_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thematic_header, parent, false);
            return new ComposedViewHolder(view, viewType);
        } else if (viewType == ROW_TYPE_GRID) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.composed_grid_view, parent, false);
            return new ComposedViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.composed_item_view, parent, false);
            return new ComposedViewHolder(view, viewType);
        }
    }

    @Override
    public void onMediaItemClick(View v, MediaItem item, int position) {
        if (listeners != null && listeners.size() > 0) {
            for (MediaItemClickListener listener : listeners) {
                listener.onMediaItemClick(v, item, position);
            }
        }
    }

    public void removeItemClickListener(MediaItemClickListener itemClickListener) {
        listeners.remove(itemClickListener);
    }

    public void removeOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        onLoadMoreListeners.remove(onLoadMoreListener);
    }

    /**
     * The position must already exist in the list; only that one item is rebound.
     */
    public void setData(int position, ComposedMediaModel composedMediaModel) {
        composedMediaModels.set(position, composedMediaModel);
        notifyItemChanged(position);
    }

    public void setData(List<ComposedMediaModel> composedMediaModels) {
        this.composedMediaModels = composedMediaModels;
        notifyDataSetChanged();
    }

    /**
     * The column type is only read when a holder is created, so attached lists drop their holders
     * and create new ones with the new layout and sizing.
     */
    public void updateColumnType(String columnType) {
        this.columnType = columnType;
        // setAdapter calls the detach and attach callbacks even for the same adapter, and those
        // edit attachedRecyclerViews; iterating a copy keeps that from breaking the loop.
        // setAdapter recycles the current holders. Clearing the pool afterwards discards them, so
        // new holders are built with the new column type.
        for (RecyclerView recyclerView : new ArrayList<>(attachedRecyclerViews)) {
            recyclerView.setAdapter(this);
            recyclerView.getRecycledViewPool().clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Non-static so that holder construction reads the outer adapter's current context,
     * columnType, itemSpacing and isRtl.
     */
    class ComposedViewHolder extends RecyclerView.ViewHolder {
        private RowMediaItemAdapter adapter;
        private ItemThematicHeaderBinding thematicHeaderBinding;
        private TextView title;
        /**
         * Updated on each bind so the load-more callback, created once per holder, reports the
         * section shown after recycling.
         */
        private ComposedMediaModel section;

        private ComposedViewHolder(View itemView, final int viewType) {
            super(itemView);
            if (viewType == ROW_TYPE_THEMATIC_HEADER) {
                thematicHeaderBinding = DataBindingUtil.bind(itemView);
            } else {
                RecyclerView.LayoutManager layoutManager = createLayoutManager(context, viewType, columnType, isRtl);
                RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
                title = itemView.findViewById(R.id.title);

                // The inner list's left plus right padding, given to the sizer together with the
                // item spacing.
                int paddingOffset = recyclerView.getPaddingLeft() + recyclerView.getPaddingRight();
                MediaItemSizer sizer = new MediaItemSizer(context)
                        .withSpacing(itemSpacing)
                        .withGlobalPadding(paddingOffset);

                adapter = createRowMediaItemAdapter(viewType, columnType, sizer);
                // The outer adapter listens on every inner adapter, which is how item clicks reach
                // the listeners added here.
                adapter.addItemClickListener(ComposedMediaAdapter.this);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(createItemDecoration(context, viewType, columnType, itemSpacing, isRtl));
                recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
                    @Override
                    public void onLoadMore(int page) {
                        dispatchOnLoadMore(section, page);
                    }
                });
            }
        }

        /**
         * getItemViewType here is the holder's type, fixed at creation, so the fields set in the
         * constructor for that type are the ones in use.
         */
        public void bind(ComposedMediaModel composedMediaModel) {
            this.section = composedMediaModel;
            if (getItemViewType() == ROW_TYPE_THEMATIC_HEADER) {
                thematicHeaderBinding.setViewModel(new ThematicHeaderViewModel(composedMediaModel.getThematicHeader()));
                thematicHeaderBinding.executePendingBindings();
            } else {
                // TextUtils.isEmpty treats null like "", so a section without a header title hides
                // the title view.
                title.setVisibility(TextUtils.isEmpty(composedMediaModel.getHeaderTitle()) ? View.GONE : View.VISIBLE);
                title.setText(composedMediaModel.getHeaderTitle());
                adapter.setData(composedMediaModel.getMediaItemList());
            }
        }
    }

    /**
     * Receives the section whose inner list reached its end and the page number from the endless
     * scroll listener.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(ComposedMediaModel section, int page);
    }
}
