/*
 * Gives the widget list a new UpcomingWidgetViewsFactory for each request and ignores the intent.
 */
package com.telrorix.widget.provider.upcoming;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class UpcomingWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new UpcomingWidgetViewsFactory(this);
    }
}
