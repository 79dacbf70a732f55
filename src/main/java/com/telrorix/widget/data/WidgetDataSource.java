/*
 * Base for widget storage that keeps JSON strings, made with Gson, in the app's private
 * SharedPreferences. Subclasses define how their own payload type T is stored and fetched. The
 * base also handles the configuration and localization objects that all widgets share, each under
 * its own fixed key. Each getter returns null when nothing is stored under its key.
 */
package com.telrorix.widget.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrorix.widget.model.WidgetConfiguration;
import com.telrorix.widget.model.WidgetLocalization;
import com.google.gson.Gson;

public abstract class WidgetDataSource<T> {

    private Context context;

    protected final Gson gson;
    protected final SharedPreferences sharedPreferences;

    public WidgetDataSource(Context context) {
        this.context = context.getApplicationContext();
        this.gson = new Gson();
        // The file is named after the package, so all data sources share one file and must use
        // distinct keys.
        this.sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public abstract void storeData(T data);

    public abstract T fetchData();

    public void storeConfiguration(WidgetConfiguration widgetConfiguration) {
        String configurationJson = gson.toJson(widgetConfiguration);
        // apply() writes to disk in the background, while later reads in this process see the
        // value at once.
        sharedPreferences.edit().putString("widget_configuration", configurationJson).apply();
    }

    public WidgetConfiguration getConfiguration() {
        String configurationJson = sharedPreferences.getString("widget_configuration", null);
        if (configurationJson != null) {
            return gson.fromJson(configurationJson, WidgetConfiguration.class);
        }
        return null;
    }

    public void storeLocalization(WidgetLocalization localization) {
        String localizationJson = gson.toJson(localization);
        sharedPreferences.edit().putString("widget_localization", localizationJson).apply();
    }

    public WidgetLocalization getLocalization() {
        String localizationJson = sharedPreferences.getString("widget_localization", null);
        if (localizationJson != null) {
            return gson.fromJson(localizationJson, WidgetLocalization.class);
        }
        return null;
    }
}
