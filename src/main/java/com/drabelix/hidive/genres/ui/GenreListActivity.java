/*
 * Hosts a single DashboardFragment that lists the titles of the menu item passed in the starting
 * intent. BaseActivity.onCreate sets the layout through inflateAndBindData and then calls
 * loadExtras, which fills the menu field. That means the menu is already known when the fragment's
 * arguments are built after super.onCreate returns.
 */
package com.drabelix.hidive.genres.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.view.DashboardFragment;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.ui.view.BaseDrawerItemFragment;

/**
 * The titles of one genre or category: the dashboard section for the menu item the caller hands in
 * as R.string.extra_menu.
 */
public class GenreListActivity extends BaseActivity {

    private MenuSmartItem menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the fragment manager restores the existing
        // fragment, and replacing it here would throw away its state.
        if (savedInstanceState == null) {
            DashboardFragment fragment = new DashboardFragment();
            fragment.setArguments(BaseDrawerItemFragment.createArguments(this, menu));
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_genre_list;
    }

    @Override
    protected void loadExtras(Bundle extras) {
        // Reads the intent rather than the passed bundle, so the menu item is found again after a
        // recreation too.
        menu = (MenuSmartItem) getIntent().getSerializableExtra(getString(R.string.extra_menu));
    }

    @Override
    protected void reloadContent() {
        // the section reloads itself
    }

    @Override
    protected void inflateAndBindData() {
        setContentView(getLayoutId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
