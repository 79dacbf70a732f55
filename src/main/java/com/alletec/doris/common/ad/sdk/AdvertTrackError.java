package com.alletec.doris.common.ad.sdk;

/**
 * A class describing an error related to a tracking event inside of analytics session.
 *
 */
public final class AdvertTrackError extends RuntimeException {

    /** A short description of the error. */
    public final String message;
    /** A url that is associated with the error. */
    public final String url;
    /** An event name that caused the error. */
    public final String event;
    /** A reference for advert that is associated with error and describes its content. */
    public final AdvertSession.AdvertInfo adInfo;

    /**
     * Construct a new instance with corresponding error details.
     *
     * @param message a short description of the error
     * @param url a url associated with the error
     * @param event an event name that caused track error
     * @param adInfo an advert that is associated with this error and contains its content
     */
    public AdvertTrackError(String message, String url, String event, AdvertSession.AdvertInfo adInfo) {
        // The message is stored in its own field and is not passed to RuntimeException, so
        // getMessage() returns null.
        this.message = message;
        this.url = url;
        this.event = event;
        this.adInfo = adInfo;
    }

}
