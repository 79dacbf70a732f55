package com.drabelix.smartlibrary.browse;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.R;

import java.util.ArrayList;

/**
 A {@link NestedScrollView} use to display a series of components in a vertical list.
 The components are displayed depending on the order in which they have been added.
 */
public class BrowsePage extends NestedScrollView {

    private static final String SAVE_INSTANCE_KEY_POSITIONS = "SAVE_INSTANCE_KEY_POSITIONS";
    private static final String SAVE_INSTANCE_KEY_OFFSETS = "SAVE_INSTANCE_KEY_OFFSETS";
    private static final String SAVE_INSTANCE_SCROLL_Y = "SAVE_INSTANCE_SCROLL_Y";
    private static final String SAVE_SUPER_STATE = "SAVE_SUPER_STATE";

    private LinearLayout innerLayout = null;

    public BrowsePage(Context context) {
        super(context);
        init(context);
    }

    public BrowsePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds the vertical inner layout once. NestedScrollView accepts only one direct child, and
     * all components go into it.
     */
    private void init(Context context){
        if (innerLayout == null){
            innerLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            innerLayout.setLayoutParams(layoutParams);
            innerLayout.setOrientation(LinearLayout.VERTICAL);
            addView(innerLayout);
        }
    }

    /**
     * Add a component to the scroll view.
     *
     * @param component view to be displayed in the scroll view.
     * @param header string to be display above the {@code component}.
     */
    public void addComponent(View component, String header) {
        if (header != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent, so the layout params in the title_view root are not
            // applied.
            TextView desc = (TextView) inflater.inflate(R.layout.title_view, null);
            desc.setText(header);
            innerLayout.addView(desc);
        }
        innerLayout.addView(component);
    }

    /**
     * Add a component with a header to the scroll view.
     *
     * @param component view to be displayed in the scroll view.
     * @param header  view to be display just above the {@code component}.
     */
    public void addComponentWithHeader(View component, View header) {
        if(header != null) {
            innerLayout.addView(header);
        }
        innerLayout.addView(component);
    }

    /**
     * Get the RecyclerView first visible items position
     */
    int getFirstVisiblePosition(RecyclerView recyclerView){
        int pos = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so one cast covers both. Other managers
        // report position 0.
        if(layoutManager instanceof LinearLayoutManager || layoutManager instanceof GridLayoutManager) {
            // Returns NO_POSITION (-1) when the row has no visible items.
            pos = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        }
        return pos;
    }

    /**
     * Get the first visible item relative offset to the RecyclerView
     */
    int getOffsetPosition(RecyclerView recyclerView, int position){
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int pos = 0;
        if(layoutManager instanceof LinearLayoutManager || layoutManager instanceof GridLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
            View view = linearLayoutManager.findViewByPosition(position);
            // an empty row has no visible item view
            if (view != null) {
                // The offset is measured along the scroll axis: the left edge for horizontal rows,
                // the top edge for vertical ones.
                pos =
                        ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL?  view.getLeft() : view.getTop();
            }
        }
       return pos;
    }

    /**
     * Get the First visible item relative offset position of all the Recycler views
     *
     */
    public ArrayList<Integer> getOffsets() {
        ArrayList<Integer> offsets = new ArrayList<>();
        int count = innerLayout.getChildCount();
        for(int index = 0; index < count; index++){
            View view = innerLayout.getChildAt(index);
            if(view instanceof RecyclerView){
                RecyclerView recyclerView = (RecyclerView)view;
                int firstVisibleItemIndex = getFirstVisiblePosition(recyclerView);
                int offsetPosition = getOffsetPosition(recyclerView, firstVisibleItemIndex);
                offsets.add(offsetPosition);
            }
        }
        return offsets;
    }

    /**
     * Get the First visible items position of all the Recycler views
     *
     */
    public ArrayList<Integer> getPositions() {
        ArrayList<Integer> positions = new ArrayList<>();
        int count = innerLayout.getChildCount();
        for(int index = 0; index < count; index++){
            View view = innerLayout.getChildAt(index);
            if(view instanceof RecyclerView){
                RecyclerView recyclerView = (RecyclerView)view;
                int firstVisibleItemIndex = getFirstVisiblePosition(recyclerView);
                positions.add(firstVisibleItemIndex);
            }
        }
        return positions;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if(state instanceof Bundle) {
            Bundle instanceState = (Bundle)state;
            // Both lists are expected to be present and at least as long as the current number of
            // RecyclerView rows. Otherwise restorePositions fails.
            ArrayList<Integer> positions = (ArrayList<Integer>)instanceState.getSerializable(SAVE_INSTANCE_KEY_POSITIONS);
            ArrayList<Integer> offsets = (ArrayList<Integer>)instanceState.getSerializable(SAVE_INSTANCE_KEY_OFFSETS);
            int scrollY = (int)instanceState.getInt(SAVE_INSTANCE_SCROLL_Y);
            // Rows are restored before the page scroll so the page can be scrolled to the saved
            // spot right after.
            restorePositions(positions, offsets);
            //  Need to scroll to the location just after restore
            setScrollY(scrollY);
            // The real super state is unwrapped from the Bundle before it is passed to the parent.
            state = instanceState.getParcelable(SAVE_SUPER_STATE);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle instanceState = new Bundle();
        // The parent's state is nested inside the Bundle, and onRestoreInstanceState unwraps it.
        instanceState.putParcelable(SAVE_SUPER_STATE, super.onSaveInstanceState());
        instanceState.putSerializable(SAVE_INSTANCE_KEY_POSITIONS, getPositions());
        instanceState.putSerializable(SAVE_INSTANCE_KEY_OFFSETS, getOffsets());
        instanceState.putInt(SAVE_INSTANCE_SCROLL_Y, getScrollY());
        Log.d(this.toString(), " SAVE_INSTANCE_SCROLL_Y ==  " + getScrollY());
        return instanceState;
    }

    public void removeAllComponents() {
        innerLayout.removeAllViews();
    }

    /**
     * Restore all current RecyclerView position using the position and offset arrays
     */
    public void restorePositions(ArrayList<Integer> positions, ArrayList<Integer> offsets){
        Log.d(this.toString(), " restorePositions ... ");
        int recyclerCount = 0;
        int count = innerLayout.getChildCount();
        for(int index = 0; index < count; index++){
            View view = innerLayout.getChildAt(index);
            if(view instanceof RecyclerView) {
                int pos = positions.get(recyclerCount);
                int offsetPosition = offsets.get(recyclerCount);
                RecyclerView recyclerView = (RecyclerView)view;
                // Requires each RecyclerView to have an adapter set, or getItemCount fails.
                Log.d(this.toString(), " restorePositions, row = " + recyclerCount +" ,  pos to scroll = " + pos + " , item count = " + recyclerView.getAdapter().getItemCount());
                scrollToPosition(recyclerView,pos, offsetPosition);
                recyclerCount++;
            }
        }
    }

    /**
     * Scroll the RecyclerView to a given relative position and offset
     */
    void scrollToPosition(RecyclerView recyclerView, int position, int offset){
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager || layoutManager instanceof GridLayoutManager) {
            ((LinearLayoutManager)layoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

}
