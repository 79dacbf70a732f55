package com.drabelix.androidcore.chromecast;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

/**
 * The cast button that SmartMediaRouteActionProvider puts in the menu.
 */
public class SmartMediaRouteButton extends MediaRouteButton {

    /**
     * There is only a context constructor, so the button is built in code rather than inflated
     * with attributes.
     */
    public SmartMediaRouteButton(Context context) {
        super(context);
    }
}
