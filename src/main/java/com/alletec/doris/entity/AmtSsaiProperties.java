/*
 * Holds one fixed set of AMT SSAI settings: an ad tracking URI, a DZ configuration id, DZ and MT
 * log levels, and flags for initialization and the production environment. equals and hashCode
 * compare these settings field by field. Callers fill the nested Builder through its setters and
 * call build once. build turns the URL string into a Uri and returns null when initialization is
 * requested without a usable URL, so callers must be ready for a null result.
 */
package com.alletec.doris.entity;

import static androidx.media3.common.util.Assertions.checkState;
import static com.alletec.doris.utils.ObjectUtils.areEqual;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Describes properties for AMT SSAI source.
 */
public class AmtSsaiProperties implements Source.AdProperties {

    @Nullable
    private final String dzConfigId;
    private final boolean isInitialized;
    private final boolean isProduction;
    /**
     * This can be null only when initialization is off and no URL was given; while that flag is
     * on, build never stores null here.
     */
    private final Uri adTrackingUri;
    private final int dzLogLevel;
    private final int mtLogLevel;

    /**
     * The constructor is package-private, so instances come from Builder.build, which applies the
     * null-URI rule before calling it.
     */
    AmtSsaiProperties(@Nullable Uri adTrackingUri,
                      @Nullable String dzConfigId, int dzLogLevel, int mtLogLevel,
                      boolean isInitialized, boolean isProduction) {
        this.adTrackingUri = adTrackingUri;
        this.dzConfigId = dzConfigId;
        this.dzLogLevel = dzLogLevel;
        this.mtLogLevel = mtLogLevel;
        this.isInitialized = isInitialized;
        this.isProduction = isProduction;
    }

    /**
     * Returns ad tracking URI.
     */
    public Uri getAdTrackingUri() {
        return adTrackingUri;
    }

    /**
     * Returns DZ configuration id
     */
    @Nullable
    public String getDzConfigId() {
        return dzConfigId;
    }

    /**
     * Returns DZ log level.
     */
    public int getDzLogLevel() {
        return dzLogLevel;
    }

    /**
     * Returns MT log level.
     */
    public int getMtLogLevel() {
        return mtLogLevel;
    }

    /**
     * Returns if AMT SSAI should be initialized.
     */
    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Returns if production environment should be used.
     */
    public boolean isProduction() {
        return isProduction;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof AmtSsaiProperties)) return false;
        AmtSsaiProperties that = (AmtSsaiProperties) o;
        // This compares the same six fields that hashCode mixes, so equal instances always share a
        // hash; the nullable URI and id go through areEqual instead of a direct equals call.
        return areEqual(adTrackingUri, that.adTrackingUri) &&
                areEqual(dzConfigId, that.dzConfigId) &&
                dzLogLevel == that.dzLogLevel &&
                mtLogLevel == that.mtLogLevel &&
                isInitialized == that.isInitialized &&
                isProduction == that.isProduction;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field, with null references counting as 0
        // and each flag as 1 or 0, so two instances that differ only in isProduction differ by
        // exactly 1 in the final step.
        int result = adTrackingUri != null ? adTrackingUri.hashCode() : 0;
        result = 31 * result + (dzConfigId != null ? dzConfigId.hashCode() : 0);
        result = 31 * result + dzLogLevel;
        result = 31 * result + mtLogLevel;
        result = 31 * result + (isInitialized ? 1 : 0);
        result = 31 * result + (isProduction ? 1 : 0);
        return result;
    }

    /**
     * A builder for {@link AmtSsaiProperties}.
     */
    public static class Builder {

        @Nullable
        private String adTrackingUrl;
        @Nullable
        private String dzConfigId;
        /**
         * Log levels that are never set stay at 0.
         */
        private int dzLogLevel;
        private int mtLogLevel;
        /**
         * Both flags default to true, so a builder given no URL returns null from build unless
         * setInitialized(false) is called.
         */
        private boolean isInitialized = true;
        private boolean isProduction = true;

        /**
         * This turns true on the first build; after that, every setter and build fail their state
         * check, so each builder yields at most one instance.
         */
        private boolean buildCalled;

        /**
         * Sets the ad tracking URL.
         */
        public Builder setAdTrackingUrl(@Nullable String adTrackingUrl) {
            checkState(!buildCalled);
            this.adTrackingUrl = adTrackingUrl;
            return this;
        }

        /**
         * Sets the DZ configuration id.
         */
        public Builder setDzConfigId(@Nullable String dzConfigId) {
            checkState(!buildCalled);
            this.dzConfigId = dzConfigId;
            return this;
        }

        /**
         * Sets the DZ log level.
         */
        public Builder setDzLogLevel(int dzLogLevel) {
            checkState(!buildCalled);
            this.dzLogLevel = dzLogLevel;
            return this;
        }

        /**
         * Sets the MT log level.
         */
        public Builder setMtLogLevel(int mtLogLevel) {
            checkState(!buildCalled);
            this.mtLogLevel = mtLogLevel;
            return this;
        }

        /**
         * Sets if AMT should be initialized.
         */
        public Builder setInitialized(boolean initialized) {
            checkState(!buildCalled);
            isInitialized = initialized;
            return this;
        }

        /**
         * Sets if production environment should be used.
         */
        public Builder setProduction(boolean isProduction) {
            checkState(!buildCalled);
            this.isProduction = isProduction;
            return this;
        }

        /**
         * Returns a new {@link AmtSsaiProperties} instance, or null if it should be initialized without an ad
         * tracking URL.
         */
        public AmtSsaiProperties build() {
            checkState(!buildCalled);
            buildCalled = true;
            // Null and empty strings both count as absent, and any other text is parsed as is; for
            // example, setAdTrackingUrl("") leaves the URI null here.
            final Uri adTrackingUri = TextUtils.isEmpty(adTrackingUrl) ? null : Uri.parse(adTrackingUrl);
            // With the default flags, an absent URL makes build return null; with initialization
            // off, the instance is still built and carries a null URI.
            if (isInitialized && adTrackingUri == null) {
                return null;
            }
            return new AmtSsaiProperties(adTrackingUri, dzConfigId, dzLogLevel, mtLogLevel, isInitialized, isProduction);
        }
    }
}
