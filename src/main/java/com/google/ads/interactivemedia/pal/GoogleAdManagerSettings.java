package com.google.ads.interactivemedia.pal;

public abstract class GoogleAdManagerSettings {

    /**
     * Both flags start false, so build() with no further setters gives false for each.
     */
    public static GoogleAdManagerSettings.Builder builder() {
        GoogleAdManagerSettings.Builder builder =
                new zze();
        builder.disableFirstPartyIdentifiers(false);
        builder.disableLimitedAdsStorage(false);
        return builder;
    }

    public abstract boolean disableFirstPartyIdentifiers();
    public abstract boolean disableLimitedAdsStorage();

    /**
     * Returns a builder holding this instance's values, so one flag can change while the other
     * keeps its value.
     */
    public abstract Builder toBuilder();

    /**
     * Each setter returns the builder, so calls can be chained before build().
     */
    public abstract static class Builder {
        /**
         * Sets whether first-party identifiers are disabled.
         * This defaults to {@code false}.
         *
         * @param disabledFirstPartyIdentifiers whether first-party
         *                                      identifiers are disabled
         * @return this {@link GoogleAdManagerSettings.Builder}
         */
        public abstract Builder
        disableFirstPartyIdentifiers(boolean disabledFirstPartyIdentifiers);

        /**
         * Sets whether limited ads storage is disabled.
         * This defaults to {@code false}.
         *
         * @param disableLimitedAdsStorage whether storage is disabled
         */
        public abstract Builder
        disableLimitedAdsStorage(boolean disableLimitedAdsStorage);

        public abstract GoogleAdManagerSettings build();
    }
}
