package com.alletec.doris.entity;

import static androidx.media3.common.util.Assertions.checkState;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * A builder for {@link ImaDaiProperties}.
 */
public final class ImaDaiPropertiesBuilder {

    /**
     * Fields have no nullability annotations but hold null by default, and build() passes them
     * through as null. The two validity longs default to 0.
     */
    private String assetKey;
    private String contentSourceId;
    private String videoId;
    private String authToken;
    private String apiKey;
    private Uri fallbackUri;
    private String language;
    private AdTagParameters adTagParameters;
    private long adTagParametersValidFrom;
    private long adTagParametersValidUntil;

    private boolean buildCalled;

    /**
     * Sets the asset key (unique identifier) of the live stream.
     */
    public ImaDaiPropertiesBuilder setAssetKey(@Nullable String assetKey) {
        checkState(!buildCalled);
        this.assetKey = assetKey;
        return this;
    }

    /**
     * Sets the content source id.
     */
    public ImaDaiPropertiesBuilder setContentSourceId(@Nullable String contentSourceId) {
        checkState(!buildCalled);
        this.contentSourceId = contentSourceId;
        return this;
    }

    /**
     * Sets the video id.
     */
    public ImaDaiPropertiesBuilder setVideoId(@Nullable String videoId) {
        checkState(!buildCalled);
        this.videoId = videoId;
        return this;
    }

    /**
     * Sets the stream auth token.
     */
    public ImaDaiPropertiesBuilder setAuthToken(@Nullable String authToken) {
        checkState(!buildCalled);
        this.authToken = authToken;
        return this;
    }

    /**
     * Sets Ima api key.
     */
    public ImaDaiPropertiesBuilder setApiKey(@Nullable String apiKey) {
        checkState(!buildCalled);
        this.apiKey = apiKey;
        return this;
    }

    /**
     * Sets the fallback url which is the main url of the stream.
     */
    public ImaDaiPropertiesBuilder setFallbackUrl(@Nullable String url) {
        checkState(!buildCalled);
        // Only null is mapped to null. An empty string still goes through Uri.parse, unlike the
        // isEmpty checks used in the other ad property classes.
        fallbackUri = url == null ? null : Uri.parse(url);
        return this;
    }

    /**
     * Sets the expected stream language.
     */
    public ImaDaiPropertiesBuilder setLanguage(@Nullable String language) {
        checkState(!buildCalled);
        this.language = language;
        return this;
    }

    /**
     * Sets parameters to assemble for the ad tag url.
     */
    public ImaDaiPropertiesBuilder setAdTagParameters(AdTagParameters adTagParameters) {
        checkState(!buildCalled);
        this.adTagParameters = adTagParameters;
        return this;
    }

    /**
     * Sets minimum fetching time for ad tag parameters.
     */
    public ImaDaiPropertiesBuilder setAdTagParametersValidFrom(long adTagParametersValidFrom) {
        checkState(!buildCalled);
        this.adTagParametersValidFrom = adTagParametersValidFrom;
        return this;
    }

    /**
     * Sets maximum fetching time for ad tag parameters.
     */
    public ImaDaiPropertiesBuilder setAdTagParametersValidUntil(long adTagParametersValidUntil) {
        checkState(!buildCalled);
        this.adTagParametersValidUntil = adTagParametersValidUntil;
        return this;
    }


    /**
     * Returns a new {@link ImaDaiProperties} instance.
     */
    public ImaDaiProperties build() {
        // Single-use like the other builders: after build(), every setter and a second build()
        // throw IllegalStateException.
        checkState(!buildCalled);
        buildCalled = true;
        // Positional arguments of mostly String type. Keeping this order matched to the
        // ImaDaiProperties constructor is what stops values from being silently swapped.
        return new ImaDaiProperties(assetKey, contentSourceId, videoId, authToken, apiKey, fallbackUri,
                language, adTagParameters, adTagParametersValidFrom, adTagParametersValidUntil
        );
    }
}
