/*
 * Draws a copy of the current section header pinned at the top of a RecyclerView. In onDraw it
 * finds the nearest header item at or above the first visible row. It then creates and binds a
 * detached view holder for that item, measures and lays it out, and clips the rows so they draw
 * only below it. onDrawOver removes that clip and draws the header with a shadow and an arrow.
 * When the next header scrolls up against the pinned one, pinnedHeaderTop goes negative and pushes
 * the pinned header up. The adapter reports which view types are headers through
 * PinnedHeaderAdapter, and the answers are cached per type. The inherited gesture handling reports
 * taps on the visible part of the header.
 */
package com.drabelix.smartlibrary.guide.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.R;

import java.util.HashMap;

public class StickyHeaderDecoration extends StickyHeaderTouchListener {
    /**
     * The adapter seen on the last draw. A different adapter on the parent resets every cached
     * value.
     */
    private RecyclerView.Adapter adapter = null;

    private View pinnedHeaderView = null;

    private Rect clipBounds;
    /**
     * Zero, or negative by the number of pixels the next header has pushed the pinned one up.
     */
    private int pinnedHeaderTop;
    private int clipSaveCount;

    private int headerPosition = -1;
    /**
     * Caches the adapter's header answer for each view type, so it is asked once per type until
     * the adapter changes.
     */
    private HashMap<Integer, Boolean> pinnedViewTypes = new HashMap<>();

    /**
     * The arrow's left edge is placed this many pixels in from the header's right edge.
     */
    private int arrowRightMargin = 100;

    public StickyHeaderDecoration(RecyclerView recycler) {
        super(recycler.getContext());
        // Only touch handling is registered here; the constructor does not add this object as an
        // item decoration.
        recycler.addOnItemTouchListener(this);
    }

    private void checkCache(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (this.adapter != adapter) {
            disableCache();
            // An adapter that does not implement PinnedHeaderAdapter is stored as null.
            this.adapter = adapter instanceof PinnedHeaderAdapter ? adapter : null;
        }
    }

    private void createPinnedHeader(RecyclerView parent) {
        checkCache(parent);

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        final LinearLayoutManager linearLayout = (LinearLayoutManager) layoutManager;

        // If the first visible row is 7 and headers sit at rows 0 and 5, the pinned position is 5.
        final int visibleHeaderPos =
                findPinnedHeaderPosition(linearLayout.findFirstVisibleItemPosition());

        if (visibleHeaderPos < 0) {
            return;
        }
        headerPosition = visibleHeaderPos;

        // A new holder is created and bound on each call and never added to the RecyclerView, so
        // it is drawn only by hand in onDrawOver.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(
                parent, adapter.getItemViewType(visibleHeaderPos));
        adapter.bindViewHolder(holder, visibleHeaderPos);
        pinnedHeaderView = holder.itemView;

        ViewGroup.LayoutParams layoutParams = pinnedHeaderView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pinnedHeaderView.setLayoutParams(layoutParams);
        }

        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(),
                View.MeasureSpec.EXACTLY);
        int heightSpec;

        // layoutParams.height is read as a measure spec. A fixed pixel height has zero mode bits
        // (UNSPECIFIED) and is turned into EXACTLY. For example, a 120 px header in a list whose
        // inner height is 100 is measured at 100.
        int heightMode = View.MeasureSpec.getMode(layoutParams.height);
        int heightSize = View.MeasureSpec.getSize(layoutParams.height);

        if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            heightMode = View.MeasureSpec.EXACTLY;
        }

        final int maxHeight = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
        if (heightSize > maxHeight) {
            heightSize = maxHeight;
        }

        heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        pinnedHeaderView.measure(widthSpec, heightSpec);
        // Laid out at the origin, so its top is 0, and drawing depends only on the canvas
        // translation in onDrawOver.
        pinnedHeaderView.layout(0, 0, pinnedHeaderView.getMeasuredWidth(), pinnedHeaderView.getMeasuredHeight());
    }

    private void disableCache() {
        pinnedHeaderView = null;
        headerPosition = -1;
        pinnedViewTypes.clear();
    }

    private void drawArrow(Canvas canvas) {
        BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.arrow_drop_down);
        int width = drawable.getBitmap().getWidth();
        int height = drawable.getBitmap().getHeight();
        int left = pinnedHeaderView.getWidth() - arrowRightMargin;
        // Centres the arrow vertically. A 60 px header with a 24 px bitmap gives top = 18.
        int top = (pinnedHeaderView.getHeight() - height) / 2;
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }

    private void drawShadow(Canvas canvas) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.guide_shadow_gradient);
        int startTop = pinnedHeaderView.getHeight();
        // A 10 px shadow strip directly under the header, as wide as the header.
        drawable.setBounds(0, startTop, pinnedHeaderView.getWidth() + 0, startTop + 10);
        drawable.draw(canvas);
    }

    private int findPinnedHeaderPosition(int fromPosition) {
        // When the list is empty, the first visible position is -1, so the loop never runs and -1
        // is returned.
        if (fromPosition > adapter.getItemCount()) {
            return -1;
        }

        // Check for currently pinned header
        for (int pos = fromPosition; pos >= 0; pos--) {
            if (isPinnedViewType(adapter.getItemViewType(pos))) {
                return pos;
            }
        }
        return -1;
    }

    private boolean isHeaderView(RecyclerView parent, View view) {
        // Views being added or removed have NO_POSITION and are never treated as headers.
        final int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }

        return isPinnedViewType(adapter.getItemViewType(position));
    }

    private boolean isPinnedViewType(int viewType) {
        if (!pinnedViewTypes.containsKey(viewType)) {
            pinnedViewTypes.put(viewType, ((PinnedHeaderAdapter) adapter).isPinnedViewType(viewType));
        }
        // Filled by the line above, so the lookup never misses.
        return pinnedViewTypes.get(viewType);
    }

    @Override
    protected int getHeaderWidth() {
        if (pinnedHeaderView == null) {
            return 0;
        }
        return pinnedHeaderView.getWidth();
    }

    @Override
    public int getHeaderHeight() {
        if (pinnedHeaderView == null) {
            return 0;
        }
        // Gives the visible height only, so taps on the part pushed off-screen do not count. A 60
        // px header with top -20 gives 40.
        return pinnedHeaderView.getHeight() - Math.abs(pinnedHeaderTop);
    }

    public int getPinnedHeaderPosition() {
        return headerPosition;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        createPinnedHeader(parent);
        if (pinnedHeaderView != null) {
            View header = pinnedHeaderView;

            // A header right below the pinned one pushes the pinned header up
            int checkY = header.getTop() + header.getHeight() + 1;
            // Probes the middle column one pixel below the pinned header. The header's top is 0,
            // so a 60 px header gives checkY = 61.
            View curChild = parent.findChildViewUnder(canvas.getWidth() / 2, checkY);

            // If a header sits under that point, the offset is its top minus the pinned height. A
            // next header at top 40 gives 40 - 60 = -20.
            pinnedHeaderTop = isHeaderView(parent, curChild) ? curChild.getTop() - header.getHeight() : 0;

            // Clipping at the pinned header's visible bottom keeps rows from drawing behind it.
            // The save count lets onDrawOver undo exactly this clip.
            clipBounds = canvas.getClipBounds();
            clipBounds.top = pinnedHeaderTop + header.getHeight();
            clipSaveCount = canvas.save();
            canvas.clipRect(clipBounds);

        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (pinnedHeaderView != null) {
            canvas.restoreToCount(clipSaveCount);
            canvas.save();
            // Drops the clip from onDraw and reuses its bounds, extended to the top, so the header
            // and its shadow can draw over the rows.
            clipBounds.top = 0;
            canvas.clipRect(clipBounds);
            // The negative offset slides the header up. Drawing runs shadow, then header, then
            // arrow, so the arrow lies on top of the header.
            canvas.translate(0, pinnedHeaderTop);
            drawShadow(canvas);
            pinnedHeaderView.draw(canvas);
            drawArrow(canvas);
            canvas.restore();
        }
    }

    public void setHeaderClickListener(HeaderClickListener listener) {
        // Stored in the base class. Without a listener, touches are not intercepted at all.
        this.listener = listener;
    }

    public interface HeaderClickListener {
        void onHeaderClick(float x, float y);
    }

    public interface PinnedHeaderAdapter {
        /**
         * Returns whether items of this view type are section headers that should be pinned.
         */
        boolean isPinnedViewType(int viewType);
    }
}
