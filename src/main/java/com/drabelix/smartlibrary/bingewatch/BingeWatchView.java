/*
 * Hosts a horizontal RecyclerView of binge-watch items inside a LinearLayout. The constructors
 * read padding and clipping settings from XML attributes; initView then builds a fresh
 * RecyclerView, adapter and item decoration from a BingeWatchModel and leaves the view hidden
 * until show is called. Listener calls go straight to the current adapter, so initView must run
 * before them.
 */
package com.drabelix.smartlibrary.bingewatch;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.mediarow.MediaItemClickListener;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class BingeWatchView extends LinearLayout {
    private BingeWatchAdapter mediaItemAdapter;
    private RecyclerView recyclerView;
    private float paddingLeft;
    private float paddingRight;
    private boolean clipToPadding;

    public BingeWatchView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BingeWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BingeWatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void applyAttrs(RecyclerView recyclerView) {
        // Only horizontal padding is set, and the float dimensions are truncated to whole pixels.
        recyclerView.setPadding((int) paddingLeft, 0, (int) paddingRight, 0);
        recyclerView.setClipToPadding(clipToPadding);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.BingeWatchView, defStyle, 0);
        paddingLeft = a.getDimension(R.styleable.BingeWatchView_paddingLeft, 0);
        paddingRight = a.getDimension(R.styleable.BingeWatchView_paddingRight, 0);
        // Each setting falls back to 0 or false when its attribute is absent.
        clipToPadding = a.getBoolean(R.styleable.BingeWatchView_clipToPadding, false);
    }

    public void addItemClickListener(MediaItemClickListener listener) {
        // mediaItemAdapter is null until initView has run.
        mediaItemAdapter.addItemClickListener(listener);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void initView(BingeWatchModel model, float viewHeight, float viewWidth){
        // Each call replaces the previous RecyclerView and adapter, so listeners added to the old
        // adapter are not carried over.
        removeAllViews();
        recyclerView = new RecyclerView(getContext());

        mediaItemAdapter = new BingeWatchAdapter(viewHeight, viewWidth, model.getLeftTitle(), model.getRightTitle());
        // Copied so that putting the lone item at the front does not change the model's own list.
        List<MediaItem> mediaItems = new ArrayList<>(model.getItems());
        boolean hasSingleItem = model.getSingleItem() != null;
        if (hasSingleItem) {
            mediaItems.add(0, model.getSingleItem());
        }
        recyclerView.setAdapter(mediaItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        // The decoration and adapter get the same flag, so spacing and titles agree on whether
        // position 0 is the lone item.
        recyclerView.addItemDecoration(new BingeWatchItemDecoration(hasSingleItem, getContext()));
        mediaItemAdapter.setData(hasSingleItem, mediaItems);
        applyAttrs(recyclerView);
        addView(recyclerView);
        // The row stays hidden after setup until show is called.
        hide();

    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void removeItemClickListener(MediaItemClickListener listener) {
        mediaItemAdapter.removeItemClickListener(listener);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

}
