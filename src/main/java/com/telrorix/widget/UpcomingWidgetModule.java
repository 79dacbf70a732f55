/*
 * Lets JavaScript push widget data into native storage and redraw the home-screen widget. Each
 * bridge method turns the incoming React Native array or map into a model object and saves it
 * through the process-wide upcoming data source from WidgetDataSourceHolder. It then broadcasts an
 * update to every placed UpcomingWidgetProvider instance. Events and localization are saved
 * independently, so each call triggers its own redraw.
 */
package com.telrorix.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telrorix.widget.data.WidgetDataSourceHolder;
import com.telrorix.widget.data.upcoming.UpcomingWidgetDataSource;
import com.telrorix.widget.model.WidgetLocalization;
import com.telrorix.widget.model.upcoming.UpcomingEventList;
import com.telrorix.widget.provider.upcoming.UpcomingWidgetProvider;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public class UpcomingWidgetModule extends ReactContextBaseJavaModule {

    private static final String TAG = UpcomingWidgetModule.class.getName();
    private final UpcomingWidgetDataSource dataSource;

    public UpcomingWidgetModule(ReactApplicationContext reactContext) {
        super(reactContext);
        dataSource = WidgetDataSourceHolder.getInstance()
                .getUpcomingWidgetDataSource(reactContext.getApplicationContext());
    }

    @Override
    public String getName() {
        // JavaScript finds the module by this exact string, so renaming it breaks every caller on
        // that side.
        return "UpcomingWidgetModule";
    }

    @ReactMethod
    public void setUpcomingEvents(ReadableArray upcomingEvents) {
        Log.d(TAG, "Set upcoming events " + upcomingEvents);
        // Events that fail to parse are already dropped by fromArray before saving.
        dataSource.storeData(UpcomingEventList.fromArray(upcomingEvents));
        // The save comes first, and SharedPreferences apply() updates the in-memory values at
        // once, so the provider reads the new data when the broadcast arrives.
        forceUpdateWidget(getReactApplicationContext().getApplicationContext());
    }

    @ReactMethod
    public void setLocalisation(ReadableMap localisation) {
        Log.d(TAG, "Set localization " + localisation);
        dataSource.storeLocalization(WidgetLocalization.fromMap(localisation));
        forceUpdateWidget(getReactApplicationContext().getApplicationContext());
    }

    private void forceUpdateWidget(Context context) {
        Intent intent = new Intent(context, UpcomingWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The IDs cover every widget instance currently placed; with none placed the array is
        // empty and the broadcast still goes out.
        int ids[] = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, UpcomingWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }
}
