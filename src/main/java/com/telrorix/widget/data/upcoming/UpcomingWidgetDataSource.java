/*
 * Saves the upcoming event list as one JSON string under its own key, next to the shared
 * configuration and localization.
 */
package com.telrorix.widget.data.upcoming;

import android.content.Context;

import com.telrorix.widget.data.WidgetDataSource;
import com.telrorix.widget.model.upcoming.UpcomingEventList;

public class UpcomingWidgetDataSource extends WidgetDataSource<UpcomingEventList> {

    public UpcomingWidgetDataSource(Context context) {
        super(context);
    }

    @Override
    public void storeData(UpcomingEventList data) {
        String upcomingEventsJson = gson.toJson(data);
        sharedPreferences.edit().putString("widget_upcoming_data", upcomingEventsJson).apply();
    }

    @Override
    public UpcomingEventList fetchData() {
        String upcomingEventsJson = sharedPreferences.getString("widget_upcoming_data", null);
        if (upcomingEventsJson != null) {
            // Gson fills the private fields by reflection, so renaming fields in the event model
            // classes changes the stored JSON and stops older saved data from mapping.
            return gson.fromJson(upcomingEventsJson, UpcomingEventList.class);
        }
        return null;
    }
}
