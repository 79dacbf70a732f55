/*
 * Redraws each upcoming-events home-screen widget when the system asks for an update. For every
 * widget id it reads the shared data source and applies localized texts, layout direction, colors,
 * the logo and a click template. It then either binds the list to UpcomingWidgetService and asks
 * the list to refresh, or shows a no-result message whose tap opens the app's launch activity. The
 * widget id serves as the PendingIntent request code, so each widget keeps its own intents.
 */
package com.telrorix.widget.provider.upcoming;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.telrorix.widget.R;
import com.telrorix.widget.data.WidgetDataSourceHolder;
import com.telrorix.widget.data.upcoming.UpcomingWidgetDataSource;
import com.telrorix.widget.model.WidgetConfiguration;
import com.telrorix.widget.model.WidgetLocalization;
import com.telrorix.widget.model.upcoming.UpcomingEventList;

import java.util.HashMap;

public class UpcomingWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        UpcomingWidgetDataSource dataSource = WidgetDataSourceHolder.getInstance().getUpcomingWidgetDataSource(context);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.upcoming_widget_layout);

        updateLocalization(dataSource, views);
        updateConfiguration(context, dataSource, views, appWidgetId);

        UpcomingEventList eventList = dataSource.fetchData();

        // A null list and a list with no future events both count as empty, and that choice
        // decides which of the two layouts below is pushed.
        boolean showNoResult = eventList == null || eventList.getFutureEvents().isEmpty();
        showNoResultView(context, views, showNoResult, appWidgetId);

        if (!showNoResult) {
            // The adapter has to be set on the views before updateAppWidget pushes them;
            // notifyAppWidgetViewDataChanged then makes the list factory reload through
            // onDataSetChanged.
            setRemoteAdapter(context, views);
            appWidgetManager.updateAppWidget(appWidgetId, views);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.upcoming_list);
            return;
        }

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private void updateLocalization(UpcomingWidgetDataSource dataSource, RemoteViews views) {
        WidgetLocalization localization = dataSource.getLocalization();
        // With no localization, the layout's own texts and layout direction stay in place.
        if (localization == null) {
            return;
        }

        HashMap<String, String> translation = localization.getTranslation();
        views.setTextViewText(R.id.upcoming_title, translation.get("translation_title"));
        views.setTextViewText(R.id.upcoming_no_result_text, translation.get("translation_no_result"));
        // 1 and 0 are the numeric values of View.LAYOUT_DIRECTION_RTL and LAYOUT_DIRECTION_LTR,
        // since RemoteViews calls setLayoutDirection by name with an int.
        views.setInt(R.id.container, "setLayoutDirection", localization.isRtl() ? 1 : 0);
    }

    private void updateConfiguration(Context context, UpcomingWidgetDataSource dataSource, RemoteViews views, int appWidgetId) {
        WidgetConfiguration configuration = dataSource.getConfiguration();
        if (configuration == null) {
            return;
        }
        views.setInt(R.id.widget_background_image, "setColorFilter", configuration.getBackgroundColor());
        views.setImageViewResource(R.id.upcoming_logo, configuration.getLogoResId());

        // The template sets the host activity and ACTION_VIEW, and each row adds its deep-link
        // data through a fill-in intent, which is why createPendingIntent makes the intent
        // mutable.
        Intent intent = new Intent();
        intent.setClassName(context, configuration.getHostActivityName());
        intent.setAction(Intent.ACTION_VIEW);
        views.setPendingIntentTemplate(R.id.upcoming_list, createPendingIntent(context, appWidgetId, intent));
    }

    private void setRemoteAdapter(Context context, RemoteViews views) {
        Intent intent = new Intent(context, UpcomingWidgetService.class);
        views.setRemoteAdapter(R.id.upcoming_list, intent);
    }

    private void showNoResultView(Context context, RemoteViews views, boolean show, int appWidgetId) {
        // INVISIBLE rather than GONE keeps the space of both views in the layout.
        views.setViewVisibility(R.id.upcoming_list, show ? View.INVISIBLE : View.VISIBLE);
        views.setViewVisibility(R.id.upcoming_no_result_text, show ? View.VISIBLE : View.INVISIBLE);

        // Only the empty state gets a click on the whole container; when the list is populated,
        // the per-row fill-ins are used instead.
        if (show) {
            var intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            views.setOnClickPendingIntent(R.id.container, createPendingIntent(context, appWidgetId, intent));
        }
    }

    private PendingIntent createPendingIntent(Context context, int appWidgetId, Intent intent) {
        // The widget id as request code gives each widget its own PendingIntent, and
        // FLAG_UPDATE_CURRENT updates an existing matching one instead of creating another.
        return PendingIntent.getActivity(
                context,
                appWidgetId,
                intent,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
    }
}
