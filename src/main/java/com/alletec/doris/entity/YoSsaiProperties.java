package com.alletec.doris.entity;

import android.text.TextUtils;

import androidx.media3.common.util.Assertions;

import com.alletec.doris.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

public class YoSsaiProperties implements Source.AdProperties {
    private final YoVideoType yoVideoType;
    private final boolean useProxiedInitialisation;
    private final Map<String, String> adManifestParams;
    private final int yoLogFlags;

    YoSsaiProperties(YoVideoType yoVideoType, boolean useProxiedInitialisation, Map<String, String> adManifestParams, final int yoLogFlags) {
        this.yoVideoType = yoVideoType;
        this.useProxiedInitialisation = useProxiedInitialisation;
        this.adManifestParams = adManifestParams;
        // Negative flags are stored as -1. The builder clamps them to 0, so -1 only comes from
        // direct construction.
        this.yoLogFlags = yoLogFlags < 0 ? -1 : yoLogFlags;
    }

    /**
     * Returns type of video whether it is live, rolling dvr live or VOD.
     */
    public YoVideoType getYoVideoType() {
        return yoVideoType;
    }

    /**
     * Return true if the stream should initialise the player with proxied stream.
     */
    public boolean isUseProxiedInitialisation() {
        return useProxiedInitialisation;
    }

    /**
     * Returns the extended url which contains ad manifest params.
     * @param sourceRawUrl the raw url of the template source.
     * @return the ad manifest extended url, if exists any parameters, the raw url itself otherwise.
     */
    public String appendAdManifestParams(final String sourceRawUrl) {
        String extendedSourceUrl = sourceRawUrl;
        if (adManifestParams != null && !adManifestParams.isEmpty()) {
            // A "?" at index 0 does not count as an existing query. Example: "a.m3u8?x=1" with
            // {k=v} gives "a.m3u8?x=1&k=v".
            boolean hasQueryParam = sourceRawUrl.indexOf("?") > 0 ? true : false;
            StringBuilder sb = new StringBuilder(sourceRawUrl);
            // Keys and values are added without URL encoding, in HashMap iteration order, which is
            // not defined.
            for (Map.Entry<String, String> param : adManifestParams.entrySet()) {
                sb.append(hasQueryParam ? '&' : '?');
                sb.append(param.getKey());
                sb.append('=');
                sb.append(param.getValue());
                hasQueryParam = true;
            }
            extendedSourceUrl = sb.toString();
        }
        return extendedSourceUrl;
    }

    /**
     * Returns log flags.
     */
    public int getYoLogFlags() {
        return yoLogFlags;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof YoSsaiProperties)) {
            return false;
        }
        YoSsaiProperties that = (YoSsaiProperties) other;
        // adManifestParams is left out of equals and hashCode, so two instances that differ only
        // in their params are equal.
        return ObjectUtils.areEqual(yoVideoType, that.yoVideoType)
                && useProxiedInitialisation == that.useProxiedInitialisation
                && yoLogFlags == that.yoLogFlags;
    }

    @Override
    public int hashCode() {
        int result = yoVideoType != null ? yoVideoType.hashCode() : 0;
        result = 31 * result + (useProxiedInitialisation ? 1 : 0);
        result = 31 * result + yoLogFlags;
        return result;
    }

    public enum YoVideoType {
        NONE,
        LIVE,
        DVRLIVE,
        VOD
    }

    /**
     * Builds Yo Server Side Ad instance.
     */
    public static class Builder {

        private final Map<String, String> adManifestParams;
        private int yoLogFlags;
        private boolean useProxiedInitialisation;
        private YoVideoType yoVideoType;
        /** The value which indicates this Yo Server Side Ad Builder object is already used to build a
         * Yo Server Side Ad Object. It cannot be reused afterwards. */
        private boolean buildCalled;

        public Builder() {
            // The same map is passed to the built instance, not a copy.
            adManifestParams = new HashMap<>();
        }

        /**
         * Sets type of video whether it is VOD or LIVE.
         */
        public Builder setYoVideoType(YoVideoType yoVideoType) {
            Assertions.checkState(!buildCalled);
            this.yoVideoType = yoVideoType;
            return this;
        }

        /**
         * Sets whether the stream should initialise the player with proxied stream.
         */
        public Builder setUseProxiedInitialisation(boolean useProxiedInitialisation) {
            Assertions.checkState(!buildCalled);
            this.useProxiedInitialisation = useProxiedInitialisation;
            return this;
        }

        /**
         * Adds a single ad manifest parameter; ignored if the key is empty or the value is null.
         */
        public Builder addAdManifestParam(final String key, final String value) {
            Assertions.checkState(!buildCalled);
            // An empty key or a null value is dropped, and a repeated key keeps the last value.
            if (!TextUtils.isEmpty(key) && value != null) {
                adManifestParams.put(key, value);
            }
            return this;
        }

        /**
         * Sets log flags for Yo logs. Negative values are clamped to 0.
         */
        public Builder setYoLogFlags(final int yoLogFlags) {
            Assertions.checkState(!buildCalled);
            this.yoLogFlags = Math.max(0, yoLogFlags);
            return this;
        }

        /**
         * Builds the {@link YoSsaiProperties}.
         * If the builder object isn't initialised with a valid yo type, returns null.
         * @throws IllegalStateException If builder was used to build a {@code YoSsaiProperties} object before.
         */
        public YoSsaiProperties build() {
            Assertions.checkState(!buildCalled);
            // The builder is marked used before the type check, so even a null result uses it up.
            buildCalled = true;
            // A missing or NONE type means no Yo SSAI, so null is returned.
            if (yoVideoType == null || yoVideoType == YoVideoType.NONE) {
                return null;
            }
            return new YoSsaiProperties(yoVideoType, useProxiedInitialisation, adManifestParams, yoLogFlags);
        }
    }
}
