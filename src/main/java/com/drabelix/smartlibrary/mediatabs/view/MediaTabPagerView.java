/*
 * Builds a vertical pager screen from an inflated layout holding a TabLayout, a ViewPager and a
 * SlowSwipeRefreshLayout, whose refresh gesture can be turned off through the
 * swipe_refresh_enabled attribute. setAdapter hands the adapter to the pager and binds the tabs to
 * it. A tab-selection listener keeps currentSelectedTab up to date, and a pull to refresh passes
 * that index to dispatchOnSwipeRefresh. That method looks up the tab's model and notifies the
 * deprecated single listener first, then every registered OnSwipeRefreshListener. The tabs can
 * also be moved out next to a Toolbar, after which the refresh area is pushed down by the tab
 * height.
 */
package com.drabelix.smartlibrary.mediatabs.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.mediatabs.adapter.MediaTabsPagerAdapter;
import com.drabelix.smartlibrary.mediatabs.model.TabsModel;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.ArrayList;
import java.util.List;

public class MediaTabPagerView extends LinearLayout {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SlowSwipeRefreshLayout swipeRefresh;
    private boolean swipeRefreshEnabled;
    private MediaTabsPagerAdapter tabsPagerAdapter;

    private MediaTabRefreshListener mediaTabRefreshListener;
    /**
     * Listeners are kept in add order and duplicates are allowed, so a listener added twice is
     * called twice per refresh.
     */
    private List<OnSwipeRefreshListener> onSwipeRefreshListeners = new ArrayList<>();
    /**
     * Index of the last tab reported by the selection listener; it starts at 0 and is what a pull
     * to refresh uses, whereas getCurrentTabPosition asks the TabLayout directly.
     */
    private int currentSelectedTab;

    public interface OnSwipeRefreshListener {
        void onSwipeRefresh(TabsModel model);
    }

    public MediaTabPagerView(final Context context) {
        super(context);
        init(context, null, 0);
    }

    public MediaTabPagerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MediaTabPagerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MediaTabPagerView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Colours come from the shared SmartStyleManager palette: primary for the background, tertiary
     * for unselected tab text, text-primary for the selected tab and accent for the indicator.
     */
    private void applyTabsStyle() {
        tabLayout.setBackgroundColor(SmartStyleManager.getInstance().getColourPalette().getPrimary());
        tabLayout.setTabTextColors(SmartStyleManager.getInstance().getColourPalette().getTertiary(), SmartStyleManager.getInstance().getColourPalette().getTextPrimary());
        tabLayout.setSelectedTabIndicatorColor(SmartStyleManager.getInstance().getColourPalette().getAccent());
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        // Inflating into this view must come first, since the findViewById calls below look up
        // children created by the layout.
        inflate(context, R.layout.media_tab_view, this);

        setOrientation(VERTICAL);

        // Reads this view's styleable attributes, with defStyle as the default style attribute and
        // no default style resource.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.MediaTabPagerView, defStyle, 0);

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        swipeRefresh = findViewById(R.id.swipe_refresh);

        // This must run before the check below, because swipeRefreshEnabled stays false until it
        // is read; a missing attribute reads as true.
        initAttrs(a);

        // With refresh off, the layout is disabled and no refresh listener is set, so
        // dispatchOnSwipeRefresh is then reached only by direct calls.
        if (!swipeRefreshEnabled) {
            swipeRefresh.setEnabled(false);
        } else {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    dispatchOnSwipeRefresh(currentSelectedTab);
                }
            });
        }

        setTabsLayoutListener();
        applyTabsStyle();
    }

    private void initAttrs(TypedArray a) {
        swipeRefreshEnabled = a.getBoolean(R.styleable.MediaTabPagerView_swipe_refresh_enabled, true);
    }

    private void setTabsLayoutListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentSelectedTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Stops the refresh spinner; when refresh was disabled at inflation the layout is left alone.
     */
    public void disableRefreshLoading() {
        if (swipeRefreshEnabled) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Requires setAdapter to have been called, since the tab model comes from the adapter. The
     * deprecated listener gets the position, and the newer ones get the model looked up for it.
     */
    public void dispatchOnSwipeRefresh(int position) {
        TabsModel model = tabsPagerAdapter.getTab(position);
        if (mediaTabRefreshListener != null) {
            // Deprecated listener is still notified, see {@link MediaTabRefreshListener}
            mediaTabRefreshListener.onMediaTabRefresh(position);
        }
        // Listeners should not add or remove listeners from inside onSwipeRefresh, because this
        // loop iterates the list directly.
        for (OnSwipeRefreshListener listener : onSwipeRefreshListeners)
            listener.onSwipeRefresh(model);
    }

    public void addOnSwipeRefreshListener(OnSwipeRefreshListener onSwipeRefreshListener) {
        onSwipeRefreshListeners.add(onSwipeRefreshListener);
    }

    public void removeOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        // Removes one matching entry, so a listener added twice stays registered once.
        onSwipeRefreshListeners.remove(listener);
    }

    /**
     * @param mediaTabRefreshListener
     * @deprecated use addOnSwipeRefreshListener instead
     */
    @Deprecated
    public void setOnSwipeRefreshListener(MediaTabRefreshListener mediaTabRefreshListener) {
        this.mediaTabRefreshListener = mediaTabRefreshListener;
    }

    @Deprecated
    public void addToolBar(Toolbar toolbar) {
        // Remove Toolbar from it's parent if it is there
        if (toolbar.getParent() != null) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
        }
        // Detaching first is needed because addView throws IllegalStateException for a child that
        // still has a parent; index 0 puts the toolbar above the tabs in this vertical layout.
        this.addView(toolbar, 0);
    }

    // Moves the tab layout next to the given Toolbar, inside the Toolbar's parent
    public void attachToTabLayout(Toolbar toolbar) {
        // Does nothing unless both views currently have a parent; the tab layout is appended as
        // the last child of the toolbar's parent.
        if (tabLayout.getParent() != null && toolbar.getParent() != null) {
            // Remove tab layout from it's parent
            ((ViewGroup) tabLayout.getParent()).removeView(tabLayout);

            // Insert tab layout in the tool bar's parent
            ((ViewGroup) toolbar.getParent()).addView(tabLayout);
            // Set the refresh margin top to make it appear below the tab layout, once laid out
            post(new Runnable() {
                // This is posted because the tab layout height is 0 until a layout pass has run.
                // The margin is changed and a layout is then requested.
                @Override
                public void run() {
                    ((MarginLayoutParams) swipeRefresh.getLayoutParams()).topMargin = tabLayout.getHeight();
                    swipeRefresh.requestLayout();
                }
            });
        }

    }

    public int getCurrentTabPosition() {
        return tabLayout.getSelectedTabPosition();
    }

    /**
     * Out-of-range positions are ignored because getTabAt returns null for them; once setAdapter
     * has bound the tabs, selecting one also moves the pager.
     */
    public void gotoTabByPosition(int tabPosition) {
        TabLayout.Tab currentTab = tabLayout.getTabAt(tabPosition);
        if (currentTab != null) {
            currentTab.select();
        }
    }

    public void gotoTabByTabId(String tabId) {
        // Also needs setAdapter first; if the adapter returns a position with no tab, getTabAt
        // yields null and nothing is selected.
        int tabPosition = tabsPagerAdapter.getTabsPosition(tabId);
        TabLayout.Tab currentTab = tabLayout.getTabAt(tabPosition);
        if (currentTab != null) {
            currentTab.select();
        }
    }

    public void setAdapter(MediaTabsPagerAdapter tabsPagerAdapter) {
        this.tabsPagerAdapter = tabsPagerAdapter;
        viewPager.setAdapter(tabsPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's pages and keeps tab and page
        // selection in step, which fires the listener that updates currentSelectedTab.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * @deprecated use OnSwipeRefreshListener instead
     */
    @Deprecated
    public interface MediaTabRefreshListener {
        /**
         * Receives only the tab index, not the tab's model.
         */
        void onMediaTabRefresh(int tabPosition);
    }
}
