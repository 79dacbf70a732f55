package com.drabelix.androidcore.chromecast;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;

/**
 * Swaps in SmartMediaRouteButton as the button the menu action creates.
 */
public class SmartMediaRouteActionProvider extends MediaRouteActionProvider {
    // Note that the ActionProvider must have a constructor that takes
    // a single argument of type Context
    public SmartMediaRouteActionProvider(Context context) {
        super(context);
    }
    @Override
    public MediaRouteButton onCreateMediaRouteButton() {
        return new SmartMediaRouteButton(getContext());
    }

}
