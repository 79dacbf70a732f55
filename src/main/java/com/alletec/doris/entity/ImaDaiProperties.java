/*
 * Carries IMA DAI stream settings (asset key, content source and video ids, auth token, API key,
 * fallback URI and language), plus ad tag parameters and a validity window for them. The
 * identifying fields are final and are set once through the package-private constructor. The ad
 * tag parameters and both window bounds have setters, so they can be replaced after construction.
 * equals and hashCode cover all ten fields, including the ones that can change.
 */
package com.alletec.doris.entity;

import static com.alletec.doris.utils.ObjectUtils.areEqual;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Describes properties for IMA DAI source.
 */
public class ImaDaiProperties implements Source.AdProperties {

    @Nullable
    private final String assetKey;
    @Nullable
    private final String contentSourceId;
    @Nullable
    private final String videoId;
    @Nullable
    private final String authToken;
    @Nullable
    private final String apiKey;
    @Nullable
    private final Uri fallbackUri;
    @Nullable
    private final String language;
    /**
     * This field is not final, so setAdTagParameters can swap or clear it, which changes equals
     * and hashCode; an instance used as a hash key must not have it changed while it is stored.
     */
    @Nullable
    private AdTagParameters adTagParameters;

    /**
     * Both bounds default to 0 when the builder leaves them unset, and this class never compares
     * them with each other or with a clock.
     */
    private long adTagParametersValidFrom;
    private long adTagParametersValidUntil;

    ImaDaiProperties(@Nullable String assetKey,
                     @Nullable String contentSourceId, @Nullable String videoId,
                     @Nullable String authToken, @Nullable String apiKey,
                     @Nullable Uri fallbackUri, @Nullable String language,
                     @Nullable AdTagParameters adTagParameters, long adTagParametersValidFrom, long adTagParametersValidUntil) {
        this.assetKey = assetKey;
        this.contentSourceId = contentSourceId;
        this.videoId = videoId;
        this.authToken = authToken;
        this.apiKey = apiKey;
        this.fallbackUri = fallbackUri;
        this.language = language;
        this.adTagParameters = adTagParameters;
        this.adTagParametersValidFrom = adTagParametersValidFrom;
        this.adTagParametersValidUntil = adTagParametersValidUntil;
    }

    @Nullable
    public String getAssetKey() {
        return assetKey;
    }

    @Nullable
    public String getContentSourceId() {
        return contentSourceId;
    }

    @Nullable
    public String getVideoId() {
        return videoId;
    }

    @Nullable
    public String getAuthToken() {
        return authToken;
    }

    @Nullable
    public String getApiKey() {
        return apiKey;
    }

    @Nullable
    public Uri getFallbackUri() {
        return fallbackUri;
    }

    /**
     * Only the asset key decides this: a null key means VOD, so properties with a content source
     * id and video id but no asset key report true, and any non-null key, even an empty one,
     * reports false.
     */
    public boolean isVod() {
        return assetKey == null;
    }

    @Nullable
    public String getLanguage() {
        return language;
    }

    public void setAdTagParameters(@Nullable AdTagParameters adTagParameters) {
        this.adTagParameters = adTagParameters;
    }

    @Nullable
    public AdTagParameters getAdTagParameters() {
        return adTagParameters;
    }

    public long getAdTagParametersValidFrom() {
        return adTagParametersValidFrom;
    }

    public void setAdTagParametersValidFrom(long adTagParametersValidFrom) {
        this.adTagParametersValidFrom = adTagParametersValidFrom;
    }

    public long getAdTagParametersValidUntil() {
        return adTagParametersValidUntil;
    }

    public void setAdTagParametersValidUntil(long adTagParametersValidUntil) {
        this.adTagParametersValidUntil = adTagParametersValidUntil;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof ImaDaiProperties)) return false;
        ImaDaiProperties that = (ImaDaiProperties) o;
        // This compares, field by field, the same ten fields that hashCode mixes, which keeps the
        // hashes of equal instances equal; adTagParameters is compared through its own equality.
        return areEqual(assetKey, that.assetKey) &&
                areEqual(contentSourceId, that.contentSourceId) &&
                areEqual(videoId, that.videoId) &&
                areEqual(authToken, that.authToken) &&
                areEqual(apiKey, that.apiKey) &&
                areEqual(fallbackUri, that.fallbackUri) &&
                areEqual(language, that.language) &&
                areEqual(adTagParameters, that.adTagParameters) &&
                adTagParametersValidFrom == that.adTagParametersValidFrom &&
                adTagParametersValidUntil == that.adTagParametersValidUntil;
    }

    @Override
    public int hashCode() {
        int result = assetKey != null ? assetKey.hashCode() : 0;
        result = 31 * result + (contentSourceId != null ? contentSourceId.hashCode() : 0);
        result = 31 * result + (videoId != null ? videoId.hashCode() : 0);
        result = 31 * result + (authToken != null ? authToken.hashCode() : 0);
        result = 31 * result + (apiKey != null ? apiKey.hashCode() : 0);
        result = 31 * result + (fallbackUri != null ? fallbackUri.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (adTagParameters != null ? adTagParameters.hashCode() : 0);
        // Long.hashCode XORs the upper and lower 32 bits, so a window value of 2^32 hashes to 1,
        // the same as the value 1.
        result = 31 * result + Long.hashCode(adTagParametersValidFrom);
        result = 31 * result + Long.hashCode(adTagParametersValidUntil);
        return result;
    }
}
