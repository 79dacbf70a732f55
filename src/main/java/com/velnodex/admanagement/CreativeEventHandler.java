package com.velnodex.admanagement;

/**
 * Events the client signals on a creative.
 */
public interface CreativeEventHandler {

    void onClickThrough();

    void onTrackingEvent(String event);

    /**
     * A change of visibility drives the creativeView and close events of Constant.mVisibleEvents.
     */
    void setVisible(boolean visible);
}
