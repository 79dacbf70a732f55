/*
 * Wraps a content area and a NavigationView drawer in a drawer layout and forwards most menu calls
 * to that drawer. The layout is built in onFinishInflate, which also moves a tagged app bar into
 * the coordinator. It also registers a drawer click listener that closes the drawer before
 * notifying this view's own listeners. attachActivity must be called before setContentFragment,
 * onPostCreate, onOptionsItemSelected or setOverflowButtonColor, because it creates the fragment
 * manager reference and the drawer toggle they use.
 */
package com.drabelix.smartlibrary.menu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.menu.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SmartMenuView extends DrawerLayout
{

    // <editor-fold defaultstate="collapsed" desc="View References">
    private AppBarLayout appBarLayout;
    private FrameLayout content;
    private NavigationView drawer;
    private CoordinatorLayout coordinatorLayout;
    // </editor-fold>

    private int extraBottomPadding;
    /**
     * Pixel sizes read from XML, each defaulting to 0, and added once to the drawer's existing
     * padding.
     */
    private int extraLeftPadding;
    private int extraRightPadding;
    private int extraTopPadding;
    private FragmentManager fragmentManager;
    /**
     * Listeners notified through dispatchOnClick after a drawer click has closed the drawer; they
     * are kept apart from those registered on the drawer itself.
     */
    private List<NavigationView.OnClickListener> onClickListeners;
    private ActionBarDrawerToggle toggleHelper;

    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public SmartMenuView(Context context)
    {
        this(context, null);
    }

    public SmartMenuView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SmartMenuView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
        // Asks the system to apply window insets, such as the status bar area, to this layout.
        setFitsSystemWindows(true);
        onClickListeners = new ArrayList<>();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Private methods">

    private void addExtraPadding()
    {
        // Adds to the drawer's current padding instead of replacing it, so a second run would add
        // the extra amounts twice.
        drawer.setPadding(drawer.getPaddingLeft() + extraLeftPadding, drawer.getPaddingTop() + extraTopPadding, drawer.getPaddingRight() + extraRightPadding, drawer.getPaddingBottom() + extraBottomPadding);
    }

    private void init(Context context)
    {
        ViewGroup.inflate(context, R.layout.menu_view, this);
        content = findViewById(R.id.content);
        drawer = findViewById(R.id.drawer);

        // The app bar is found by its tag anywhere under the root view and moved from this layout
        // into the coordinator. It is removed first because a view can have only one parent.
        final View rootView = getRootView();
        appBarLayout = rootView.findViewWithTag("bar_layout");
        coordinatorLayout = findViewById(R.id.coordinator);
        if (appBarLayout != null)
        {
            removeView(appBarLayout);
            coordinatorLayout.addView(appBarLayout);
        }

        // This listener is registered before any other drawer listener. So each click closes the
        // drawer and notifies this view's listeners before any listener added through
        // addMenuItemClickListener runs.
        drawer.addOnClickListener(new NavigationView.OnClickListener()
        {
            @Override
            public void onMenuClicked(BaseModel target)
            {
                closeDrawer(Gravity.START);
                dispatchOnClick(target);
            }
        });
        addExtraPadding();
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr)
    {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmartMenuView, defStyleAttr, 0);
        extraTopPadding = ta.getDimensionPixelSize(R.styleable.SmartMenuView_extraTopPadding, 0);
        extraBottomPadding = ta.getDimensionPixelSize(R.styleable.SmartMenuView_extraBottomPadding, 0);
        extraLeftPadding = ta.getDimensionPixelSize(R.styleable.SmartMenuView_extraLeftPadding, 0);
        extraRightPadding = ta.getDimensionPixelSize(R.styleable.SmartMenuView_extraRightPadding, 0);
        ta.recycle();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Public methods">
    public void addMenuItemClickListener(NavigationView.OnClickListener listener)
    {
        // Registers directly on the drawer, so the listener runs after the built-in one that
        // closes the drawer; drawer stays null until onFinishInflate has run.
        drawer.addOnClickListener(listener);
    }

    public void addOnClickListener(NavigationView.OnClickListener listener)
    {
        onClickListeners.add(listener);
    }

    public void attachActivity(AppCompatActivity activity)
    {
        fragmentManager = activity.getSupportFragmentManager();
        // The toggle ties the action bar's home button to this drawer and uses the two strings as
        // accessibility descriptions of the open and closed states.
        toggleHelper = new ActionBarDrawerToggle(activity, this, R.string.drawer_open, R.string.drawer_close);
        addDrawerListener(toggleHelper);
    }

    public void dispatchOnClick(BaseModel target)
    {
        for (NavigationView.OnClickListener listener : onClickListeners)
        {
            listener.onMenuClicked(target);
        }
    }

    public int getMenuExpandStyle()
    {
        return drawer.getMenuExpandStyle();
    }

    public BaseModel getSelectedMenuItem()
    {
        return drawer.getSelectedMenuItem();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // init runs here rather than in the constructor because the inflated children, including
        // the tagged app bar, exist only after inflation; a view created only in code never runs
        // init.
        init(getContext());
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true when the toggle handled the item, such as the home button; attachActivity
        // must have run first.
        return toggleHelper.onOptionsItemSelected(item);
    }

    public void onPostCreate()
    {
        // Brings the toggle indicator in line with whether the drawer is currently open or closed.
        toggleHelper.syncState();
    }

    public void openDrawer()
    {
        openDrawer(Gravity.START);
    }

    public void removeMenuItemClickListener(NavigationView.OnClickListener listener)
    {
        drawer.removeOnClickListener(listener);
    }

    public void removeOnClickListener(NavigationView.OnClickListener listener)
    {
        onClickListeners.remove(listener);
    }

    public void setContentFragment(Fragment fragment)
    {
        // Replaces whatever fragment is in the content container; commit schedules the transaction
        // instead of running it immediately.
        fragmentManager.beginTransaction().replace(R.id.content, fragment).commit();
    }

    public void setMenuExpandStyle(int expandStyle)
    {
        drawer.setMenuExpandStyle(expandStyle);
    }

    public void setModel(List<BaseModel> topLevel)
    {
        drawer.setModel(topLevel);
    }

    public void setOverflowButtonColor(int color)
    {
        // Tints the toggle's drawer arrow drawable with SRC_ATOP, so only the pixels it draws take
        // the colour.
        toggleHelper.getDrawerArrowDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setSelectedMenuItem(BaseModel target)
    {
        drawer.setSelectedMenuItem(target);
    }
    // </editor-fold>
}
