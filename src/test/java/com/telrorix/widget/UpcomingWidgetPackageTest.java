/*
 * Runs the upcoming-events widget end to end. JS sets the localisation and two events through the
 * module. The provider fills a widget placed through the shadow AppWidgetManager, and the
 * service's factory builds the list row. A tap on that row must start the host's activity with the
 * event's link. The test plays the launcher: it binds the factory, applies its RemoteViews into
 * the widget's list and shows the widget in an activity window, so the row has a size and can be
 * tapped.
 */
package com.telrorix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.drabelix.hidive.Screens;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.telrorix.host.HostReactContext;
import com.telrorix.host.ShadowArguments;
import com.telrorix.widget.data.WidgetDataSourceHolder;
import com.telrorix.widget.model.WidgetConfiguration;
import com.telrorix.widget.provider.upcoming.UpcomingWidgetProvider;
import com.telrorix.widget.provider.upcoming.UpcomingWidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CompletableFuture;

/** R22: upcoming events set from JS, shown by the home-screen widget; a tap opens the event's link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class UpcomingWidgetPackageTest {

    @Test
    public void eventsFromJsAreListedAndATapOpensTheirLink() {
        Application app = RuntimeEnvironment.getApplication();
        // The host app's part: how its widget looks and where a tap leads.
        WidgetDataSourceHolder.getInstance().getUpcomingWidgetDataSource(app).storeConfiguration(
                new WidgetConfiguration("com.example.host.MainActivity", "examplehost", Color.RED, Color.WHITE, 0));

        UpcomingWidgetModule module = (UpcomingWidgetModule) new UpcomingWidgetPackage()
                .createNativeModules(new HostReactContext(app)).get(0);
        // Event times are set from now, so one event is always past and one future, whatever the
        // clock says.
        long now = System.currentTimeMillis();
        module.setLocalisation(JavaOnlyMap.of("translation", JavaOnlyMap.of("translation_title", "Coming up",
                "translation_no_result", "Nothing planned"), "language", "en", "region", "GB", "isRtl", false));
        // e0 ended an hour ago and e1 starts in an hour; only e1 is expected in the list.
        module.setUpcomingEvents(JavaOnlyArray.of(event("e0", "Yesterday's match", now - 7_200_000, now - 3_600_000),
                event("e1", "Cup final", now + 3_600_000, now + 7_200_000)));

        // The user places the widget; the provider fills it.
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(widgets).createWidget(UpcomingWidgetProvider.class, R.layout.upcoming_widget_layout);
        View widget = shadowOf(widgets).getViewFor(widgetId);
        // The title comes from translation_title in the localisation set above.
        assertEquals("Coming up", ((TextView) widget.findViewById(R.id.upcoming_title)).getText().toString());
        ListView list = widget.findViewById(R.id.upcoming_list);
        assertEquals(View.VISIBLE, list.getVisibility());

        // The launcher's part: it binds the widget's service and lists the rows of its factory.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(UpcomingWidgetService.class)
                .create().get().onGetViewFactory(new Intent());
        factory.onCreate();
        // The past event e0 is left out, so one row remains.
        assertEquals(1, factory.getCount());
        RemoteViews row = onBinderThread(() -> factory.getViewAt(0));
        // Marks the row as a collection item before it is applied, as it is when a list widget's
        // rows are shown.
        ReflectionHelpers.callInstanceMethod(row, "addFlags",
                ReflectionHelpers.ClassParameter.from(int.class, 2 /* FLAG_WIDGET_IS_COLLECTION_CHILD */));
        // Inflates the row with the widget's list as its parent.
        View rowView = row.apply(app, list);
        assertEquals("Cup final", ((TextView) rowView.findViewById(R.id.upcoming_item_title)).getText().toString());
        // A one-row adapter takes the place of the launcher's collection adapter, so the list
        // shows the applied row and the tap can reach it.
        list.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return 1; }
            @Override public Object getItem(int position) { return row; }
            @Override public long getItemId(int position) { return factory.getItemId(position); }
            @Override public View getView(int position, View convertView, ViewGroup parent) { return rowView; }
        });

        // The launcher shows the widget in its window; the user touches the row.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(widget);
        shadowOf(Looper.getMainLooper()).idle();
        // Once laid out, the row is shorter than the list, which shows that it was measured inside
        // the list.
        assertTrue(rowView.getHeight() < list.getHeight());
        Screens.tap(rowView);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link joins the configured scheme examplehost, a live path with the event id e1, and
        // fromWidget=1.
        assertEquals("examplehost://live/e1?fromWidget=1", opened.getDataString());
        assertTrue(opened.getComponent().getClassName().endsWith("MainActivity"));
    }

    /**
     * Dates are passed as strings of epoch milliseconds, and thumbnailUrl is null.
     */
    private static JavaOnlyMap event(String id, String title, long start, long end) {
        return JavaOnlyMap.of("id", id, "title", title, "thumbnailUrl", null,
                "startDate", Long.toString(start), "endDate", Long.toString(end));
    }

    /** The factory runs on a binder thread (its image load blocks); the main looper keeps running meanwhile. */
    private static <T> T onBinderThread(java.util.function.Supplier<T> work) {
        // supplyAsync runs the work on the common ForkJoin pool, off the test's main thread.
        CompletableFuture<T> result = CompletableFuture.supplyAsync(work);
        while (!result.isDone()) {
            // The test thread owns the main looper, so a factory that waits on main-thread work
            // would never finish without this loop.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // join rethrows a failure of the work, wrapped in a CompletionException.
        return result.join();
    }
}
