/*
 * Builds a vertically scrolling screen from stacked rows: setData turns each ComposedMediaModel
 * into a view and appends it to one vertical LinearLayout inside the ScrollView. The row-type
 * string selects a data-bound thematic header, a titled vertical grid, or a titled horizontal row.
 * The grid and row cases share one RecyclerView setup that takes its layout manager and decoration
 * from ComposedLayoutManagerFactory. columnType, itemSpacing and isRtl are read only while a row
 * is built, so initView should run before setData; later changes don't reach existing rows. Clicks
 * from every row adapter come back here and go to the registered listeners.
 */
package com.drabelix.smartlibrary.composed.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.composed.factory.ComposedLayoutManagerFactory;
import com.drabelix.smartlibrary.composed.model.ComposedMediaModel;
import com.drabelix.smartlibrary.composed.model.ComposedRowType;
import com.drabelix.smartlibrary.databinding.ItemThematicHeaderBinding;
import com.drabelix.smartlibrary.mediarow.MediaItemClickListener;
import com.drabelix.smartlibrary.mediarow.adapter.RowItemAdapter;
import com.drabelix.smartlibrary.mediarow.adapter.RowMediaItemAdapter;
import com.drabelix.smartlibrary.shared.helper.EndlessRecyclerViewScrollListener;
import com.drabelix.smartlibrary.shared.helper.MediaItemSizer;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.model.ThematicHeader;
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.ThematicHeaderViewModel;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.ArrayList;
import java.util.List;

// TODO: Create view pool for the recycler views
public class ComposedView extends ScrollView implements MediaItemClickListener {
    /**
     * Integer row types shared with ComposedLayoutManagerFactory; getItemViewType maps the
     * ComposedRowType strings onto them.
     */
    public static final int ROW_TYPE_SINGLE = 1;
    public static final int ROW_TYPE_DOUBLE = 2;
    public static final int ROW_TYPE_FEATURED = 3;
    public static final int ROW_TYPE_THEMATIC_HEADER = 4;
    public static final int ROW_TYPE_GRID = 5;

    /**
     * Kept from the constructor and passed to the layout factory; inflation elsewhere uses
     * getContext() instead.
     */
    private Context context;

    /**
     * Set by initView and read each time a row is built.
     */
    private String columnType;
    private int itemSpacing;
    private boolean isRtl;

    /**
     * Plain lists, so registering the same listener twice means it is called twice, and remove
     * drops only one entry.
     */
    private List<MediaItemClickListener> listeners = new ArrayList<>();
    private List<OnLoadMoreListener> onLoadMoreListeners = new ArrayList<>();

    /**
     * The ScrollView's single child; init creates it, and every row is appended to it.
     */
    private LinearLayout linearLayout;

    public interface OnLoadMoreListener {
        /**
         * Receives the model of the row that asked for more items and the page number reported by
         * that row's scroll listener.
         */
        void onLoadMore(ComposedMediaModel items, int page);
    }

    public ComposedView(Context context) {
        super(context);

        init(context);
    }

    public ComposedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ComposedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void addToView(View view) {
        // Rows are appended, so they appear in the order setData iterates them.
        linearLayout.addView(view);
    }

    private void bindRecyclerView(RecyclerView recyclerView, ComposedMediaModel composedMediaModel) {
        // The layout manager is created before the scroll listener, because the listener is built
        // around that same instance. The adapter is set last, after layout and decoration are in
        // place.
        int rowType = getItemViewType(composedMediaModel.getComposedRowType());

        RecyclerView.LayoutManager layoutManager = createLayoutManager(context, rowType, columnType, isRtl);
        recyclerView.setLayoutManager(layoutManager);

        // Each RecyclerView here is freshly inflated, so only one decoration is ever added to it.
        recyclerView.addItemDecoration(createItemDecoration(context, rowType, columnType, itemSpacing, isRtl));

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // The anonymous listener captures this row's model, so load-more callbacks
                // identify which row to extend.
                dispatchOnLoadMore(composedMediaModel, page);
            }
        });

        // The sizer gets the RecyclerView's combined horizontal padding; for example, 16 left and
        // 16 right pass 32 as the global padding.
        recyclerView.setAdapter(getRowAdapter(getDefaultItemSizer(recyclerView.getPaddingLeft() + recyclerView.getPaddingRight()), rowType, composedMediaModel));
    }

    private void bindTitle(TextView title, ComposedMediaModel composedMediaModel) {
        title.setText(composedMediaModel.getHeaderTitle());
        title.setTextColor(SmartStyleManager.getInstance().getColourPalette().getTextPrimary());
        // TextUtils.isEmpty treats null as empty, so a missing title hides the TextView instead of
        // leaving an empty gap.
        title.setVisibility(TextUtils.isEmpty(composedMediaModel.getHeaderTitle()) ? GONE : VISIBLE);
    }

    private View getComposedView(ComposedMediaModel composedMediaModel) {
        int rowType = getItemViewType(composedMediaModel.getComposedRowType());
        switch (rowType) {
            case ROW_TYPE_THEMATIC_HEADER:
                return getThematicHeader(composedMediaModel.getThematicHeader());
            case ROW_TYPE_GRID:
                return getGrid(composedMediaModel);
            default:
                return getRowList(composedMediaModel);
        }
    }

    /**
     * Combines the itemSpacing set by initView with the padding measured from the row's
     * RecyclerView.
     */
    private MediaItemSizer getDefaultItemSizer(int globalPadding) {
        return new MediaItemSizer(getContext()).withSpacing(itemSpacing).withGlobalPadding(globalPadding);
    }

    private View getGrid(ComposedMediaModel composedMediaModel) {
        // Inflated without a parent, so the root's XML layout params are dropped and
        // LinearLayout.addView applies its default params.
        View grid = inflate(getContext(), R.layout.composed_grid_view, null);

        TextView title = grid.findViewById(R.id.title);
        bindTitle(title, composedMediaModel);

        RecyclerView recyclerView = grid.findViewById(R.id.recycler_view);
        bindRecyclerView(recyclerView, composedMediaModel);

        return grid;
    }

    private int getItemViewType(String composedRowType) {
        // A null row type throws here, because switching on a null String fails. Any unmatched
        // string, such as "triple_row", becomes ROW_TYPE_SINGLE.
        switch (composedRowType) {
            case ComposedRowType.DOUBLE_ROW:
                return ROW_TYPE_DOUBLE;
            case ComposedRowType.FEATURED_DOUBLE_ROW:
                return ROW_TYPE_FEATURED;
            case ComposedRowType.THEMATIC_HEADER:
                return ROW_TYPE_THEMATIC_HEADER;
            case ComposedRowType.GRID:
                return ROW_TYPE_GRID;
            default:
                return ROW_TYPE_SINGLE;
        }
    }

    private RowItemAdapter getRowAdapter(MediaItemSizer mediaItemSizer, int rowType, ComposedMediaModel composedMediaModel) {
        RowItemAdapter rowItemAdapter = createRowMediaItemAdapter(rowType, columnType, mediaItemSizer);
        // Registers this view as the adapter's click listener, so every row's clicks pass through
        // onMediaItemClick.
        rowItemAdapter.addItemClickListener(this);
        rowItemAdapter.setData(composedMediaModel.getMediaItemList());

        return rowItemAdapter;
    }

    private View getRowList(ComposedMediaModel composedMediaModel) {
        View container = inflate(getContext(), R.layout.composed_item_view, null);

        TextView title = container.findViewById(R.id.title);
        bindTitle(title, composedMediaModel);

        RecyclerView recyclerView = container.findViewById(R.id.recycler_view);
        bindRecyclerView(recyclerView, composedMediaModel);

        return container;
    }

    private View getThematicHeader(ThematicHeader thematicHeader) {
        View view = inflate(getContext(), R.layout.item_thematic_header, null);

        ItemThematicHeaderBinding itemThematicHeaderBinding = DataBindingUtil.bind(view);
        itemThematicHeaderBinding.setViewModel(new ThematicHeaderViewModel(thematicHeader));
        // Applies the binding at once, so the header is filled in before it is added to the
        // layout.
        itemThematicHeaderBinding.executePendingBindings();

        return view;
    }

    private void init(Context context) {
        // ScrollView accepts only one direct child, so all rows go into the LinearLayout added
        // below rather than onto this view.
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        this.context = context;

        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        addView(linearLayout);
    }

    public void addItemClickListener(MediaItemClickListener listener) {
        listeners.add(listener);
    }

    public void addOnLoadMoreListener(ComposedView.OnLoadMoreListener onLoadMoreListener) {
        onLoadMoreListeners.add(onLoadMoreListener);
    }

    public void clearItemClickListeners() {
        listeners.clear();
    }

    /**
     * Protected hooks that default to ComposedLayoutManagerFactory; a subclass can override them
     * to change layout or spacing per row type.
     */
    protected RecyclerView.ItemDecoration createItemDecoration(Context context, int rowType, String columnType, int itemSpacing, boolean isRtl) {
        return ComposedLayoutManagerFactory.getItemDecoration(context, rowType, columnType, itemSpacing, isRtl);
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context context, int rowType, String columnType, boolean isRtl) {
        return ComposedLayoutManagerFactory.getLayoutManager(context, rowType, columnType, isRtl);
    }

    @NonNull
    protected RowMediaItemAdapter createRowMediaItemAdapter(int rowType, String columnType, MediaItemSizer mediaItemSizer) {
        // The featured flag is true only for ROW_TYPE_FEATURED, matching the factory's featured
        // layout and decoration.
        return new RowMediaItemAdapter(rowType == ROW_TYPE_FEATURED, columnType, mediaItemSizer);
    }

    protected void dispatchOnLoadMore(ComposedMediaModel composedMediaModel, int page) {
        // Listeners are called in the order they were registered.
        for (ComposedView.OnLoadMoreListener listener : onLoadMoreListeners) {
            listener.onLoadMore(composedMediaModel, page);
        }
    }

    public void initView(String columnType, int itemSpacing, boolean isRtl) {
        this.columnType = columnType;
        this.itemSpacing = itemSpacing;
        this.isRtl = isRtl;
    }

    @Override
    public void onMediaItemClick(View view, MediaItem mediaItem, int position) {
        if (listeners != null && listeners.size() > 0) {
            // Forwards the click to each registered listener in the order they were added.
            for (MediaItemClickListener listener : listeners) {
                listener.onMediaItemClick(view, mediaItem, position);
            }
        }
    }

    public void removeItemClickListener(MediaItemClickListener listener) {
        listeners.remove(listener);
    }

    public void removeOnLoadMoreListener(ComposedView.OnLoadMoreListener onLoadMoreListener) {
        onLoadMoreListeners.remove(onLoadMoreListener);
    }

    public void setData(List<ComposedMediaModel> composedMediaModels) {
        // Each call appends to the rows already shown; nothing is removed first, so calling it
        // twice stacks both lists.
        for (ComposedMediaModel composedMediaModel : composedMediaModels) {
            addToView(getComposedView(composedMediaModel));
        }
    }
}
