package com.velnodex.admanagement;

/**
 * Events the client signals on an advert.
 */
public interface AdvertEventHandler {

    /**
     * Reports one of the three ViewableImpression outcomes for the current advert.
     */
    void onViewableEvent(ViewableEvent viewableEvent);

    void onErrorEvent(int errorCode);

    void onImpressionEvent();
}
