/*
 * Supplies the rows of the upcoming-events widget list. It reads configuration and localization
 * once in onCreate and loads the future events there and again on every onDataSetChanged. For each
 * event, getViewAt builds a row with a rounded thumbnail, the formatted time and day, a live
 * marker and, when a configuration exists, a deep-link click. onDestroy clears the shared data
 * source holder.
 */
package com.telrorix.widget.provider.upcoming;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.telrorix.widget.R;
import com.telrorix.widget.data.WidgetDataSourceHolder;
import com.telrorix.widget.data.upcoming.UpcomingWidgetDataSource;
import com.telrorix.widget.model.WidgetConfiguration;
import com.telrorix.widget.model.WidgetLocalization;
import com.telrorix.widget.model.upcoming.UpcomingEvent;
import com.telrorix.widget.model.upcoming.UpcomingEventList;
import com.telrorix.widget.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class UpcomingWidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private static final String TAG = UpcomingWidgetViewsFactory.class.toString();
    private Context context;
    /**
     * Starts empty so that getCount returns 0 before onCreate; loadEvents replaces the list rather
     * than changing it in place.
     */
    private List<UpcomingEvent> eventList;
    private WidgetConfiguration configuration;
    private WidgetLocalization localization;

    public UpcomingWidgetViewsFactory(Context context) {
        this.context = context;
        eventList = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        UpcomingWidgetDataSource dataSource = WidgetDataSourceHolder.getInstance().getUpcomingWidgetDataSource(context);
        configuration = dataSource.getConfiguration();
        localization = dataSource.getLocalization();
        loadEvents();
    }

    @Override
    public void onDataSetChanged() {
        loadEvents();
    }

    @Override
    public void onDestroy() {
        // Clears the holder that both this factory and the provider look the data source up in.
        WidgetDataSourceHolder.getInstance().clear();
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public RemoteViews getViewAt(int i) {
        var event = eventList.get(i);
        // A null entry yields no view for that position.
        if (event == null) {
            return null;
        }

        var eventView = new RemoteViews(context.getPackageName(), R.layout.upcoming_widget_layout_list_item);
        loadImage(eventView, event.getThumbnailUrl());
        eventView.setTextViewText(R.id.upcoming_item_title, event.getTitle());
        // The start date is passed as epoch milliseconds and formatted in the locale of the
        // localization, or in US English when there is none.
        eventView.setTextViewText(R.id.upcoming_item_time, Utils.getEventHour(event.getStartDate(), localization));

        var day = Utils.getEventDay(event.getStartDate(), localization);
        // first is the zero-padded day of the month and second the upper-cased short weekday name.
        eventView.setTextViewText(R.id.upcoming_item_day_numeric, day.first);
        eventView.setTextViewText(R.id.upcoming_item_day_text, day.second);
        eventView.setViewVisibility(R.id.upcoming_item_live_text, event.isLiveEvent() ? View.VISIBLE : View.INVISIBLE);

        // Without a configuration the row keeps the layout's colors and gets no click fill-in.
        if (configuration != null) {
            eventView.setTextColor(R.id.upcoming_item_day_numeric, configuration.getPrimaryColor());
            eventView.setInt(R.id.upcoming_item_divider_top, "setBackgroundColor", configuration.getPrimaryColor());

            String eventId = event.getId();
            Intent fillInIntent = new Intent();
            fillInIntent.setData(Uri.parse(configuration.getDeeplinkPrefix() + "://live/" + eventId + "?fromWidget=" + 1));
            eventView.setOnClickFillInIntent(R.id.upcoming_item_container, fillInIntent);
        }
        return eventView;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // Ids come from each event's hashCode, so hasStableIds holds only while equal events hash
        // alike across reloads, and two events with the same hash share an id.
        return eventList.get(i).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private void loadEvents() {
        UpcomingWidgetDataSource dataSource = WidgetDataSourceHolder.getInstance().getUpcomingWidgetDataSource(context);
        UpcomingEventList eventList = dataSource.fetchData();
        if (eventList == null) {
            // A null fetch empties the list, so the widget shows no rows instead of stale ones.
            this.eventList = Collections.emptyList();
            return;
        }

        this.eventList = eventList.getFutureEvents();
    }

    private void loadImage(RemoteViews eventView, String imageUrl) {
        // Requests a 220 by 124 bitmap with 14-pixel rounded corners; get() blocks until it is
        // ready, which getViewAt may do because the factory runs off the main thread.
        var futureBitmap = Glide.with(context)
                .asBitmap()
                .transform(new RoundedCorners(14))
                .load(imageUrl)
                .submit(220, 124);

        try {
            eventView.setImageViewBitmap(R.id.upcoming_item_thumbnail, futureBitmap.get());
        } catch (InterruptedException | ExecutionException e) {
            Log.d(TAG, "Error when thumbnail image to widget: " + e);
        }
    }
}
