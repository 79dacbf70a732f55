/*
 * Checks NestedRecyclerView's nested scrolling and focus handling inside Robolectric activities.
 * Both layouts build the list with listOfRows and idle the main looper so layout runs before the
 * list's children are used. The scroll test places a 100 px list of 20 rows above a 500 px spacer
 * in a 100 px page, so the list and the page could both scroll. The focus tests place a focusable
 * view above a 300 px list of five rows.
 */
package com.drabelix.classlibrary.helpers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list inside a scrolling page, with a scrolling child of its own. */
@RunWith(RobolectricTestRunner.class)
public class NestedRecyclerViewTest {

    @Test
    public void scrollTheListTakesFromItsChildIsNotPassedUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NestedRecyclerView list = listOfRows(activity, 20);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, 100);
        content.addView(new View(activity), ViewGroup.LayoutParams.MATCH_PARENT, 500);
        NestedScrollView page = new NestedScrollView(activity);
        page.addView(content);
        activity.setContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        shadowOf(Looper.getMainLooper()).idle();

        View child = new View(activity);
        // The list accepts a vertical nested scroll from a child view, then gets 40 px of
        // unconsumed downward distance from it.
        list.onNestedScrollAccepted(child, child, ViewCompat.SCROLL_AXIS_VERTICAL);
        list.onNestedScroll(child, 0, 0, 0, 40);

        // 20 rows of 50 px make 1000 px of content in a 100 px list, so the list can take all 40
        // px. The page staying at 0 shows nothing was passed up.
        assertEquals(40, list.computeVerticalScrollOffset());
        assertEquals(0, page.getScrollY());
    }

    /** A list of rows 50 px high; each row holds a focusable view in a plain frame. */
    private static NestedRecyclerView listOfRows(Activity activity, int count) {
        NestedRecyclerView list = new NestedRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                FrameLayout row = new FrameLayout(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                View inner = new View(activity);
                inner.setFocusableInTouchMode(true);
                row.addView(inner, ViewGroup.LayoutParams.MATCH_PARENT, 50);
                // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        return list;
    }

    /** A list of five rows under a focusable view. */
    private static NestedRecyclerView listWithNestedFocusables() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NestedRecyclerView list = listOfRows(activity, 5);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        View above = new View(activity);
        above.setFocusableInTouchMode(true);
        content.addView(above, ViewGroup.LayoutParams.MATCH_PARENT, 50);
        content.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, 300);
        activity.setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void clearFocusAfterANestedViewHadFocusRemembersItsItem() {
        NestedRecyclerView list = listWithNestedFocusables();
        ((ViewGroup) list.getChildAt(1)).getChildAt(0).requestFocus();
        // Row 1's inner view held focus when the focus was cleared, so its position, 1, is kept.
        list.clearFocus();
        assertEquals(1, list.getMarkedPosToFocusSteal());
    }

    @Test
    public void focusOnANestedViewCanMoveUpOutOfTheList() {
        NestedRecyclerView list = listWithNestedFocusables();
        View nested = ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        nested.requestFocus();
        // From the first row's inner view, focus moving up must land on the view above the list,
        // which is child 0 of the list's parent.
        assertSame(((ViewGroup) list.getParent()).getChildAt(0), nested.focusSearch(View.FOCUS_UP));
    }
}
