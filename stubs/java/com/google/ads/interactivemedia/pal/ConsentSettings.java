// Stand-in for the PAL library's ConsentSettings (PAL is not served): the consent flags a
// NonceLoader is built with. Only the members the project calls.
package com.google.ads.interactivemedia.pal;

public final class ConsentSettings {
    final boolean allowStorage;
    final boolean directedForChildOrUnknownAge;

    private ConsentSettings(Builder builder) {
        allowStorage = builder.allowStorage;
        directedForChildOrUnknownAge = builder.directedForChildOrUnknownAge;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean allowStorage;
        private boolean directedForChildOrUnknownAge;

        public Builder allowStorage(Boolean value) {
            allowStorage = value;
            return this;
        }

        public Builder directedForChildOrUnknownAge(Boolean value) {
            directedForChildOrUnknownAge = value;
            return this;
        }

        public ConsentSettings build() {
            return new ConsentSettings(this);
        }
    }
}
