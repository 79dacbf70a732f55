/*
 * Hands out a single lazily created UpcomingWidgetDataSource, shared by every caller in the
 * process.
 */
package com.telrorix.widget.data;

import android.content.Context;

import com.telrorix.widget.data.upcoming.UpcomingWidgetDataSource;

public class WidgetDataSourceHolder {

    private static WidgetDataSourceHolder instance;

    private UpcomingWidgetDataSource upcomingWidgetDataSource;

    private WidgetDataSourceHolder() {

    }

    public static WidgetDataSourceHolder getInstance() {
        if (instance == null) {
            instance = new WidgetDataSourceHolder();
        }

        return instance;
    }

    /**
     * The context is used only when the instance is first built; later calls ignore it until
     * clear() drops the cached instance.
     */
    public UpcomingWidgetDataSource getUpcomingWidgetDataSource(Context context) {
        if (upcomingWidgetDataSource == null) {
            upcomingWidgetDataSource = new UpcomingWidgetDataSource(context);
        }

        return upcomingWidgetDataSource;
    }

    public void clear() {
        upcomingWidgetDataSource = null;
    }



}
