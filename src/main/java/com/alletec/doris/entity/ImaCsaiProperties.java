package com.alletec.doris.entity;

import static com.alletec.doris.utils.ObjectUtils.areEqual;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Describes properties for IMA CSAI source.
 */
public class ImaCsaiProperties implements Source.AdProperties {

    /**
     * Public final fields instead of getters. Each may be null, and the from() helpers turn empty
     * strings into null here.
     */
    @Nullable
    public final Uri preRollAdTagUri;

    @Nullable
    public final Uri midRollAdTagUri;

    @Nullable
    public final Uri midRollSlateUri;

    ImaCsaiProperties(@Nullable Uri preRollAdTagUri,
                      @Nullable Uri midRollAdTagUri,
                      @Nullable Uri midRollSlateUri) {
        this.preRollAdTagUri = preRollAdTagUri;
        this.midRollAdTagUri = midRollAdTagUri;
        this.midRollSlateUri = midRollSlateUri;
    }

    /**
     * Returns this instance, or null if neither a pre roll nor a mid roll ad tag URI is set.
     */
    @Nullable
    public ImaCsaiProperties normalize() {
        // The slate URI alone does not count, because with neither ad tag there are no ad requests
        // for it to fill. Such properties are treated as no IMA CSAI at all.
        if (preRollAdTagUri == null && midRollAdTagUri == null) {
            return null;
        }
        return this;
    }

    /**
     * Returns properties with given ad tag URI.
     *
     * @param adTagUri ad tag URI string.
     * @return a new {@link ImaCsaiProperties} instance.
     */
    public static ImaCsaiProperties from(@Nullable String adTagUri) {
        // Single-tag form: the URI becomes the pre-roll tag, and the mid-roll tag and slate stay
        // null.
        return from(adTagUri, null);
    }

    /**
     * Returns properties with pre and mid roll ad tag URIs.
     *
     * @param preRollAdTagUri pre roll ad tag URI string.
     * @param midRollAdTagUri mid roll ad tag URI string.
     * @return a new {@link ImaCsaiProperties} instance.
     */
    public static ImaCsaiProperties from(@Nullable String preRollAdTagUri, @Nullable String midRollAdTagUri) {
        return from(preRollAdTagUri, midRollAdTagUri, null);
    }

    /**
     * Returns properties with pre roll ad tag URI, mid roll ad tag URI and mid roll slate uri.
     *
     * @param preRollAdTagUri pre roll ad tag URI string.
     * @param midRollAdTagUri mid roll ad tag URI string.
     * @param midRollSlateUri mid roll slate URI.
     * @return a new {@link ImaCsaiProperties} instance.
     */
    public static ImaCsaiProperties from(@Nullable String preRollAdTagUri,
                                         @Nullable String midRollAdTagUri,
                                         @Nullable String midRollSlateUri) {
        // Null and "" both map to null, so a blank tag can never be parsed into an empty Uri.
        // normalize() then sees the properties as empty.
        return from(
                TextUtils.isEmpty(preRollAdTagUri) ? null : Uri.parse(preRollAdTagUri),
                TextUtils.isEmpty(midRollAdTagUri) ? null : Uri.parse(midRollAdTagUri),
                TextUtils.isEmpty(midRollSlateUri) ? null : Uri.parse(midRollSlateUri)
        );
    }

    /**
     * Returns properties with pre roll ad tag URI, mid roll ad tag URI and mid roll slate uri.
     *
     * @param preRollAdTagUri pre roll ad tag URI.
     * @param midRollAdTagUri mid roll ad tag URI.
     * @param midRollSlateUri mid roll slate URI.
     * @return a new {@link ImaCsaiProperties} instance.
     */
    public static ImaCsaiProperties from(@Nullable Uri preRollAdTagUri,
                                         @Nullable Uri midRollAdTagUri,
                                         @Nullable Uri midRollSlateUri) {
        // Always allocates a new instance, even when all three URIs are null. Call normalize() to
        // collapse that case to null.
        return new ImaCsaiProperties(preRollAdTagUri, midRollAdTagUri, midRollSlateUri);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof ImaCsaiProperties)) return false;
        ImaCsaiProperties that = (ImaCsaiProperties) o;
        return areEqual(preRollAdTagUri, that.preRollAdTagUri) &&
                areEqual(midRollAdTagUri, that.midRollAdTagUri) &&
                areEqual(midRollSlateUri, that.midRollSlateUri);
    }

    @Override
    public int hashCode() {
        int result = preRollAdTagUri != null ? preRollAdTagUri.hashCode() : 0;
        result = 31 * result + (midRollAdTagUri != null ? midRollAdTagUri.hashCode() : 0);
        result = 31 * result + (midRollSlateUri != null ? midRollSlateUri.hashCode() : 0);
        return result;
    }
}
