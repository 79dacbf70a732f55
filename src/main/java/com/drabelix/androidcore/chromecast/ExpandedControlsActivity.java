/*
 * Extends the Cast framework's expanded controller screen with an options menu holding the cast
 * button; SmartOptionsProvider names this class for both the notification and the expanded
 * controls.
 */
package com.drabelix.androidcore.chromecast;

import android.view.Menu;

import com.drabelix.androidcore.R;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

public class ExpandedControlsActivity extends ExpandedControllerActivity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The parent menu is built first, then this menu and the route button are added to it;
        // returning true lets the menu show.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        CastButtonFactory.setUpMediaRouteButton(this, menu,
                R.id.media_route_menu_item);
        return true;
    }
}
