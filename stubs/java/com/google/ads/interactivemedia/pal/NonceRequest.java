// Stand-in for the PAL library's NonceRequest (PAL is not served): the fields of a nonce request,
// set through its builder. Only the members the project calls.
package com.google.ads.interactivemedia.pal;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class NonceRequest {
    /** The request's fields by name, in name order; unset fields are absent. */
    final Map<String, Object> fields;
    final Integer nonceLengthLimit;

    private NonceRequest(Builder builder) {
        fields = new TreeMap<>(builder.fields);
        nonceLengthLimit = builder.nonceLengthLimit;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<String, Object> fields = new TreeMap<>();
        private Integer nonceLengthLimit;

        private Builder put(String name, Object value) {
            if (value == null) fields.remove(name); else fields.put(name, value);
            return this;
        }

        public Builder continuousPlayback(Boolean value) { return put("continuousPlayback", value); }
        public Builder descriptionURL(String value) { return put("descriptionURL", value); }
        public Builder iconsSupported(Boolean value) { return put("iconsSupported", value); }
        public Builder omidPartnerName(String value) { return put("omidPartnerName", value); }
        public Builder omidPartnerVersion(String value) { return put("omidPartnerVersion", value); }
        public Builder platformSignalCollector(PlatformSignalCollector value) { return put("platformSignalCollector", value); }
        public Builder playerType(String value) { return put("playerType", value); }
        public Builder playerVersion(String value) { return put("playerVersion", value); }
        public Builder ppid(String value) { return put("ppid", value); }
        public Builder sessionId(String value) { return put("sessionId", value); }
        public Builder supportedApiFrameworks(Set<Integer> value) { return put("supportedApiFrameworks", value); }
        public Builder videoPlayerHeight(Integer value) { return put("videoPlayerHeight", value); }
        public Builder videoPlayerWidth(Integer value) { return put("videoPlayerWidth", value); }
        public Builder willAdAutoPlay(Boolean value) { return put("willAdAutoPlay", value); }
        public Builder willAdPlayMuted(Boolean value) { return put("willAdPlayMuted", value); }

        public Builder nonceLengthLimit(Integer value) {
            nonceLengthLimit = value;
            return this;
        }

        public NonceRequest build() {
            return new NonceRequest(this);
        }
    }
}
