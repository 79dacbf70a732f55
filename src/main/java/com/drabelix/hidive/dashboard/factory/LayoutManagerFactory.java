/*
 * Chooses the RecyclerView layout manager for the dashboard, either a single-column list or a
 * grid. A GridLayoutManager is a LinearLayoutManager, so one return type covers both.
 */
package com.drabelix.hidive.dashboard.factory;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

public class LayoutManagerFactory {

    public static final int PORTRAIT_GRID_ROW_ITEMS = 2;
    public static final int LANDSCAPE_GRID_ROW_ITEMS = 3;

    public static LinearLayoutManager obtainLayoutManager(Activity activity, boolean useListLayout, boolean isTablet, boolean isOrientationPortrait, boolean isPortrait) {
        LinearLayoutManager manager;

        // Reduces to useListLayout || (isPortrait && !isTablet). For example, useListLayout false,
        // isTablet true and isOrientationPortrait false skips this branch and yields a
        // three-column grid.
        if (!(!useListLayout && (!isPortrait || isTablet))) {
            manager = new LinearLayoutManager(activity);
        } else {
            if (isOrientationPortrait) {
                manager = new GridLayoutManager(activity, PORTRAIT_GRID_ROW_ITEMS);
            } else {
                manager = new GridLayoutManager(activity, LANDSCAPE_GRID_ROW_ITEMS);
            }
        }

        return manager;
    }
}
