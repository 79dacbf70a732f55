/*
 * Shows a list of AvatarModel as a grid of AvatarViews by putting a RecyclerView with a
 * GridLayoutManager and an AvatarAdapter inside a FrameLayout. The number of items per row comes
 * from a resource integer, which the rowItemsCount attribute can override. The grid's span count
 * is narrowed to the item count whenever the list or the row size changes. Click listeners and the
 * list are passed straight through to the adapter.
 */
package com.drabelix.smartlibrary.avatar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.R;

import java.util.List;

public class AvatarSelector extends FrameLayout {

    private int                itemsInRow;
    private GridLayoutManager  layoutManager;
    private RecyclerView       recyclerView;
    private AvatarAdapter      adapter;


    public AvatarSelector(@NonNull Context context) {
        super(context);
        initView(context, null);
    }


    public AvatarSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public AvatarSelector(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }



    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AvatarSelector(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int
            defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        TypedArray themedAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.AvatarSelector,
                0, 0);
        try {
            // The resource value is read first and passed as the fallback, so the attribute only
            // wins when it is set in XML or in a style.
            this.itemsInRow = context.getResources().getInteger(R.integer.avatar_selector_items_count);

            this.itemsInRow = themedAttributes.getInteger(
                    R.styleable.AvatarSelector_rowItemsCount,
                    itemsInRow);
        } finally {
            themedAttributes.recycle();
        }

        // The grid starts with the full itemsInRow span; it is only narrowed later, by
        // updateGridWidth, after setAvatars or setItemsInRow.
        this.layoutManager = new GridLayoutManager(context, itemsInRow);
        this.adapter = new AvatarAdapter();

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        addView(recyclerView);
    }


    private void updateGridWidth() {
        int itemCount = adapter.getItemCount();
        // The count is clamped to at least 1 because GridLayoutManager throws for a span count
        // below 1, which an empty or null list would otherwise cause.
        int max = Math.max(1, itemCount);
        // For example, with itemsInRow 4: two avatars give span 2, so the pair fills the row; ten
        // avatars give span 4; an empty list gives span 1.
        int spanCount = Math.min(itemsInRow, max);

        layoutManager.setSpanCount(spanCount);
    }


    public List<AvatarModel> getAvatars() {
        // Returns the same list reference the adapter holds, so edits to it bypass setAvatars and
        // do not update the span.
        return adapter.getAvatars();
    }


    public int getItemsInRow() {
        return itemsInRow;
    }


    public void setAvatars(List<AvatarModel> avatars) {
        // The adapter is updated first so that getItemCount already reflects the new list when the
        // span is recomputed.
        adapter.setAvatars(avatars);

        updateGridWidth();
    }


    public void setItemsInRow(int itemsInRow) {
        this.itemsInRow = itemsInRow;

        updateGridWidth();
    }


    public void setOnAvatarClickListener(OnAvatarClickListener avatarClickListener) {
        adapter.setOnAvatarClickListener(avatarClickListener);
    }
}
