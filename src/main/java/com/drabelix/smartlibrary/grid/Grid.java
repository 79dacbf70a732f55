/*
 * A RecyclerView that lays media items out with a vertical GridLayoutManager, taking column count
 * and cell size from XML attributes, setters or a MediaItemSizer combined with the view's own
 * size. setData posts init to the view's queue so it runs later on the UI thread, normally after
 * layout has given the view a width. init resolves the sizes with calculateItemSize, builds a
 * GridItemAdapter with the item size, swaps in a spacing decoration that centres each item in its
 * cell, and installs a fresh layout manager. Item clicks travel from the adapter through this
 * view's onMediaItemClick to the listener set with setListener. Sizing setters only take effect if
 * called before init runs.
 */
package com.drabelix.smartlibrary.grid;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.helper.MediaItemSizer;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItemsList;
import com.drabelix.smartlibrary.shared.mediaitem.view.MediaItemView;

public class Grid extends RecyclerView implements MediaItemView {

    private GridLayoutManager layoutManager;
    private Context context;
    private GridItemAdapter gridItemAdapter;
    private SpacesItemDecoration itemDecoration;
    private MediaItemView listener;

    //Raw values intended for fixed size rows and cols
    private int numberOfColumns;
    /**
     * A value of 0 means unknown and lets calculateItemSize derive it; the same holds for the
     * count and size fields around it.
     */
    protected int numberOfRows;
    private float itemWidth;
    private float itemHeight;

    //Calculated values:
    private float gridWidth;
    /**
     * Cell sizes, item plus its share of the gaps; a value preset by a setter is used to derive
     * the count only when that count is 0.
     */
    private float gridHeight;

    //Raw values
    private float maxItemWidth;
    /**
     * Gap subtracted from the cell width to get the item width, and added to the item width when
     * counting columns.
     */
    private float minHorizontalSpace;
    private float minVerticalSpace;


    public Grid(Context context) {
        super(context);
        this.context = context;
    }

    public Grid(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        fromAttributes(attrs);
    }

    public Grid(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        fromAttributes(attrs);
    }

    /**
     * Gives every item equal padding on both sides and on top and bottom; init passes half of cell
     * size minus item size, so an item plus its two paddings fills exactly one cell.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int sidePadding;
        private int topBottomPadding;

        public SpacesItemDecoration(int sidePadding, int topBottomPadding) {
            this.sidePadding = sidePadding;
            this.topBottomPadding = topBottomPadding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.right = outRect.left = sidePadding;
            outRect.top = outRect.bottom = topBottomPadding;
        }
    }

    /**
     * Results are written back into the fields, so once a count or item size is nonzero a later
     * call keeps it instead of deriving it again for a new container size. Example: width 1000px,
     * item_width 300, minHorizontalSpace 20, no column count gives max(1, (int)(1000/320)) = 3
     * columns, a cell width of 1000/3 = 333 by integer division, and (333-300)/2 = 16px side
     * padding.
     */
    private void calculateItemSize() {
        //Calculate the width and height of the grid container based on its
        //own size minus its padding.
        int containerWidth  = this.getContainerWidth();
        int containerHeight = this.getContainerHeight();
        Log.d("GRID", " containerWidth = " + containerWidth);
        Log.d("GRID", " containerHeight = " + containerHeight);

        // Item width falls back to maxItemWidth when not given and is then capped by it, e.g.
        // width 0 with max 200 becomes 200.
        itemWidth = 0 < (float)itemWidth ? itemWidth : maxItemWidth;
        if(0 < maxItemWidth && itemWidth > maxItemWidth){
            itemWidth = maxItemWidth;
        }

        // max(1, ...) keeps at least one column even when the container is narrower than one item;
        // rows have no such floor and may come out 0.
        if(0 == numberOfColumns && 0 < itemWidth){
          numberOfColumns = Math.max(1, (int)(containerWidth/(itemWidth + minHorizontalSpace)));
        }

        if(0 == numberOfRows && 0 < itemHeight){
            numberOfRows = (int)(containerHeight/(itemHeight + minVerticalSpace));
        }

        // The reverse case: with only a column count, item width is the container's integer share
        // minus the gap, e.g. 1000/4 = 250 minus 20 gives 230.
        if(0 == itemWidth && 0 < numberOfColumns){
           itemWidth = containerWidth/numberOfColumns - minHorizontalSpace;
        }

        if(0 == itemHeight && 0 < numberOfRows){
            itemHeight = containerHeight/numberOfRows - minVerticalSpace;
        }

        // If no column count could be found but a cell width was preset with setGridWidth, the
        // count is derived from that cell width instead.
        if(0 < numberOfColumns) {
            gridWidth = containerWidth / numberOfColumns;
        }else if(0 < gridWidth){
            numberOfColumns = (int)(containerWidth / gridWidth);
        }

        if(0 < numberOfRows) {
            gridHeight = containerHeight / numberOfRows;
        }else if(0 < gridHeight){
            numberOfRows = (int)(containerHeight / gridHeight);
        }

        Log.d("GRID", " numberOfColumns = " + numberOfColumns);
        Log.d("GRID", " numberOfRows = " + numberOfRows);
        Log.d("GRID", " itemWidth = " + itemWidth);
        Log.d("GRID", " itemHeight = " + itemHeight);
        Log.d("GRID", " minHorizontalSpace = " + minHorizontalSpace);
        Log.d("GRID", " minVerticalSpace = " + minVerticalSpace);
    }

    /**
     * we enforce default values
     *
     * @param attrs AttributeSet
     */
    private void fromAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.Grid, 0, 0);

        try {
            numberOfColumns = a.getInteger(R.styleable.Grid_numOfColumns, 0);
            numberOfRows = a.getInteger(R.styleable.Grid_numOfRows, 0);
            itemWidth = a.getDimension(R.styleable.Grid_item_width, 0.0f);
            itemHeight = a.getDimension(R.styleable.Grid_item_height, 0.0f);
            minHorizontalSpace = a.getDimension(R.styleable.Grid_min_horizontal_space, 0.0f);
            minVerticalSpace = a.getDimension(R.styleable.Grid_min_vertical_space, 0.0f);
            maxItemWidth = a.getDimension(R.styleable.Grid_max_item_width, 0.0f);
        } finally {
            a.recycle();
        }
    }

    private int getContainerHeight() {
        int height = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        // Before layout, or when padding takes all the space, the height falls back to
        // smart_lib_grid_min_height so the row count has something positive to divide; width has
        // no such fallback.
        return height > 0 ? height : (int) getResources().getDimension(R.dimen.smart_lib_grid_min_height);
    }

    private int getContainerWidth() {
        int containerWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        return containerWidth;
    }

    public float getGridHeight() {
        return gridHeight;
    }

    public float getGridWidth() {
        return gridWidth;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public float getItemWidth() {
        return itemWidth;
    }

    /**
     * Returns the manager installed by init, so it is null before init even if a layout manager
     * was set some other way.
     */
    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public MediaItemView getListener() {
        return listener;
    }

    public float getMinHorizontalSpace() {
        return minHorizontalSpace;
    }

    public float getMinVerticalSpace() {
        return minVerticalSpace;
    }

    public int getNumberOfColumns() {
        return numberOfColumns;
    }

    public int getNumberOfRows() {
        return numberOfRows;
    }

    /**
     * Safe to call again: the old decoration is removed first so spacing does not stack. The
     * adapter's setData sends no change notification; rows appear because setting the adapter and
     * layout manager here requests a new layout that runs afterwards.
     */
    public void init(MediaItemsList mediaItems) {
        //Calculate the cells sizes
        this.calculateItemSize();
        Log.d("Grid", "init... ... ");
        Log.d("GRID", " numberOfColumns = " + numberOfColumns);
        Log.d("GRID", " numberOfRows = " + numberOfRows);

        gridItemAdapter = new GridItemAdapter(itemWidth, itemHeight, this);

        if(null != itemDecoration){
            removeItemDecoration(itemDecoration);
        }
        itemDecoration = new SpacesItemDecoration((int)(gridWidth - itemWidth)/2, (int)(gridHeight - itemHeight)/2);
        addItemDecoration(itemDecoration);

        this.setAdapter(gridItemAdapter);
        // The span count is kept at least 1, since rows can come out 0 and a preset column count
        // could be 0.
        layoutManager = new GridLayoutManager(this.context, Math.max(1, getNumberOfColumns()), GridLayoutManager.VERTICAL, false);
        this.setLayoutManager(layoutManager);

        gridItemAdapter.setData(mediaItems);

        Log.d("GRID", " numberOfColumns = " + numberOfColumns);
        Log.d("GRID", " numberOfRows = " + numberOfRows);
    }

    @Override
    public void onMediaItemClick(View view, MediaItem mediaItem, int position) {
        // The listener must be set before any click arrives, as it is called without a null check.
        listener.onMediaItemClick(view, mediaItem, position);
    }

    public void setData(MediaItemsList mediaItems) {
        final MediaItemsList finalMediaItems = mediaItems;
        // Each call posts its own init, so repeated calls run in order and the last list wins.
        this.post(new Runnable() {
        public void run() {
            init(finalMediaItems);
        }});
    }

    public void setGridHeight(float gridHeight) {
        this.gridHeight = gridHeight;
    }

    public void setGridWidth(float gridWidth) {
        this.gridWidth = gridWidth;
    }

    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Replaces item width, height, column count and vertical gap from the sizer, leaving the
     * horizontal gap unchanged.
     */
    public void setItemSizer(MediaItemSizer mediaItemSizer) {
        itemWidth = mediaItemSizer.getItemWidth(1);
        itemHeight = mediaItemSizer.getItemHeight(1);
        numberOfColumns = mediaItemSizer.getColumnCount();
        //FIXME MediaItemSizer.getItemSpacing() vs Grid.setMinVerticalSpace
        minVerticalSpace = mediaItemSizer.getItemSpacing();
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setListener(MediaItemView listener) {
        this.listener = listener;
    }

    public void setMinHorizontalSpace(float minHorizontalSpace) {
        this.minHorizontalSpace = minHorizontalSpace;
    }

    public void setMinVerticalSpace(float minVerticalSpace) {
        this.minVerticalSpace = minVerticalSpace;
    }

    public void setNumberOfColumns(int numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
    }

    public void setNumberOfRows(int numberOfRows) {
        this.numberOfRows = numberOfRows;
    }
}
