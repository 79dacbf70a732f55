/*
 * An immutable value built through its nested Builder: each setter stores one option and returns
 * the builder for chaining, and build copies the values into final public fields. The label
 * fallback happens in the constructor, so it holds for every build, while palSdkData and
 * adLanguage stay null when not given. equals and hashCode cover all eight fields, comparing the
 * objects with Objects.equals.
 */
package com.alletec.doris.common.ad;

import androidx.annotation.Nullable;

import com.alletec.doris.common.ad.pal.PalSdkData;
import com.alletec.doris.common.ad.ui.AdLabels;

import java.util.Objects;

/**
 * Ad settings of a source that hold for all its ads: UI options, labels, the ad language and PAL
 * data. Unset flags are false and unset labels are the default labels.
 */
public final class AdGlobalSettings {
    public final boolean hideAdUiElements;
    public final boolean isWhyThisAdIconEnabled;
    public final boolean isOmSdkEnabled;
    public final boolean isLoopPauseAdsEnabled;
    public final boolean isPauseAdsEnabled;
    @Nullable
    public final PalSdkData palSdkData;
    @Nullable
    public final String adLanguage;
    public final AdLabels adLabels;

    private AdGlobalSettings(Builder builder) {
        hideAdUiElements = builder.hideAdUiElements;
        isWhyThisAdIconEnabled = builder.whyThisAdIconEnabled;
        isOmSdkEnabled = builder.omSdkEnabled;
        isLoopPauseAdsEnabled = builder.loopPauseAdsEnabled;
        isPauseAdsEnabled = builder.pauseAdsEnabled;
        palSdkData = builder.palSdkData;
        adLanguage = builder.adLanguage;
        // Each build without labels gets its own new AdLabels, so equality between two such
        // settings rests on AdLabels.equals, not on identity.
        adLabels = builder.adLabels != null ? builder.adLabels : new AdLabels();
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null and other types give false; the class is final, so
        // no subclass can make the comparison one-sided.
        if (!(o instanceof AdGlobalSettings)) return false;
        AdGlobalSettings that = (AdGlobalSettings) o;
        return hideAdUiElements == that.hideAdUiElements && isWhyThisAdIconEnabled == that.isWhyThisAdIconEnabled
                && isOmSdkEnabled == that.isOmSdkEnabled && isLoopPauseAdsEnabled == that.isLoopPauseAdsEnabled
                && isPauseAdsEnabled == that.isPauseAdsEnabled && Objects.equals(palSdkData, that.palSdkData)
                && Objects.equals(adLanguage, that.adLanguage) && Objects.equals(adLabels, that.adLabels);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, with the flags boxed, so equal
        // settings hash alike.
        return Objects.hash(hideAdUiElements, isWhyThisAdIconEnabled, isOmSdkEnabled, isLoopPauseAdsEnabled,
                isPauseAdsEnabled, palSdkData, adLanguage, adLabels);
    }

    public static final class Builder {
        private boolean hideAdUiElements;
        private boolean whyThisAdIconEnabled;
        private boolean omSdkEnabled;
        private boolean loopPauseAdsEnabled;
        private boolean pauseAdsEnabled;
        private PalSdkData palSdkData;
        private String adLanguage;
        /**
         * Builder fields start at Java defaults, with flags false and objects null; a setter
         * called twice keeps the last value.
         */
        private AdLabels adLabels;

        public Builder setHideAdUiElements(boolean hideAdUiElements) {
            this.hideAdUiElements = hideAdUiElements;
            return this;
        }

        public Builder setWhyThisAdIconEnabled(boolean enabled) {
            this.whyThisAdIconEnabled = enabled;
            return this;
        }

        public Builder setOmSdkEnabled(boolean enabled) {
            this.omSdkEnabled = enabled;
            return this;
        }

        public Builder setLoopPauseAdsEnabled(boolean enabled) {
            this.loopPauseAdsEnabled = enabled;
            return this;
        }

        public Builder setPauseAdsEnabled(boolean enabled) {
            this.pauseAdsEnabled = enabled;
            return this;
        }

        public Builder setPalSdkData(@Nullable PalSdkData palSdkData) {
            this.palSdkData = palSdkData;
            return this;
        }

        public Builder setAdLanguage(@Nullable String adLanguage) {
            this.adLanguage = adLanguage;
            return this;
        }

        public Builder setAdLabels(@Nullable AdLabels adLabels) {
            this.adLabels = adLabels;
            return this;
        }

        /**
         * Each call makes a new settings object from the builder's current values, so one builder
         * can build several, and later setter calls leave objects already built unchanged.
         */
        public AdGlobalSettings build() {
            return new AdGlobalSettings(this);
        }
    }
}
