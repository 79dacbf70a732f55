package com.alletec.doris.common.ad.util;

import android.text.TextUtils;

import com.alletec.doris.common.ad.sdk.AdvertBreak;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.sdk.AdvertNonLinearClip;
import com.alletec.doris.utils.DateTimeUtils;
import com.alletec.doris.utils.ThreadUtils;

/**
 * Utilities for working with advertisements and advertisement breaks.
 */
public class AdUtil {

    /** Constant representing an unset index. */
    public static final int INDEX_UNSET = -1;

    /** Constant representing an unset (or undefined) time. */
    public static final long TIME_UNSET = -1;

    private AdUtil() {}

    /**
     * Gets the index of the specified break.
     *
     * @param uid the {@link AdvertBreak} uid
     * @param breaks the breaks to search in
     * @return the index of the specified break or {@link #INDEX_UNSET}
     */
    public static int getBreakIndex(String uid, AdvertBreak[] breaks) {
        // A null uid or null array makes the loop run zero times, so the search yields INDEX_UNSET
        // instead of throwing. A null entry in the array would still throw.
        int amount = uid != null && breaks != null ? breaks.length : 0;

        for (int i = 0; i < amount; i++) {
            // The match is exact here, unlike getAdIndex(String, AdvertBreak), which matches clip
            // uids by prefix. With duplicate uids the first break wins.
            if (breaks[i].uid.equals(uid)) {
                return i;
            }
        }

        return INDEX_UNSET;
    }

    /**
     * Gets the desired break.
     *
     * @param index the break index
     * @param breaks the breaks to search in
     * @return the {@link AdvertBreak} or <code>null</code> if not found
     */
    public static AdvertBreak getAdBreak(int index, AdvertBreak[] breaks) {
        int amount = breaks == null ? 0 : breaks.length;

        // A negative index, such as INDEX_UNSET, or an index past the end returns null, so a
        // failed lookup chains straight into this method.
        return index >= 0 && index < amount ? breaks[index] : null;
    }

    /**
     * Gets the desired break.
     *
     * @param uid the {@link AdvertBreak} uid
     * @param breaks the breaks to search in
     * @return the {@link AdvertBreak} or <code>null</code> if not found
     */
    public static AdvertBreak getAdBreak(String uid, AdvertBreak[] breaks) {
        // A failed lookup gives INDEX_UNSET (-1), which the index overload turns into null.
        int index = getBreakIndex(uid, breaks);

        return getAdBreak(index, breaks);
    }

    /**
     * Gets the index of a clip in the specified break.
     *
     * @param uid the {@link AdvertBreakClip} uid
     * @param ab the break to search in
     * @return the index of the specified clip or {@link #INDEX_UNSET}
     */
    public static int getAdIndex(String uid, AdvertBreak ab) {
        // A null uid or null break means no iterations. The adverts array of a non-null break must
        // itself be non-null.
        int amount = uid != null && ab != null ? ab.adverts.length : 0;

        for (int i = 0; i < amount; i++) {
            // This is a prefix match: a clip uid "abc-1" matches a search for "abc". The first
            // clip in array order wins, and an empty uid matches the first clip.
            if (ab.adverts[i].uid.startsWith(uid)) {
                return i;
            }
        }

        return INDEX_UNSET;
    }

    /**
     * Gets the index of a clip in the specified break. The search starts from the specified desired index and then moves "backwards" if needed.
     *
     * @param fromIndex the desired index
     * @param adId the {@link AdvertBreakClip} adId
     * @param ab the break to search in
     * @return the index of the specified clip or {@link #INDEX_UNSET}
     */
    public static int getAdIndex(int fromIndex, String adId, AdvertBreak ab) {
        // A null or empty adId never matches, and negative start indexes are rejected before any
        // array access.
        if (fromIndex < 0 || TextUtils.isEmpty(adId)) {
            return INDEX_UNSET;
        }
        // A null break gives last = -1, so the loop below never runs and never dereferences ab.
        int last = (ab == null ? 0 : ab.adverts.length) - 1;

        // The start index is clamped to the last valid position, so fromIndex 10 with 4 adverts
        // starts at 3. The search then walks toward 0, and the nearest match at or before the
        // desired index wins.
        for (int i = Math.min(last, fromIndex); i >= 0; i--) {
            if (adId.equals(ab.adverts[i].adId)) {
                return i;
            }
        }

        return INDEX_UNSET;
    }

    /**
     * Gets the desired clip.
     *
     * @param index the clip index
     * @param ab the break to search in
     * @return the {@link AdvertBreakClip} or <code>null</code> if not found
     */
    public static AdvertBreakClip getBreakClip(int index, AdvertBreak ab) {
        int amount = ab == null ? 0 : ab.adverts.length;

        // Out-of-range or INDEX_UNSET indexes return null instead of throwing.
        return index >= 0 && index < amount ? ab.adverts[index] : null;
    }

    /**
     * Gets the desired clip.
     *
     * @param uid the {@link AdvertBreakClip} uid
     * @param ab the break to search in
     * @return the {@link AdvertBreakClip} or <code>null</code> if not found
     */
    public static AdvertBreakClip getBreakClip(String uid, AdvertBreak ab) {
        // This resolves by uid prefix, so the clip returned may have a longer uid than the one
        // passed.
        int index = getAdIndex(uid, ab);

        return getBreakClip(index, ab);
    }

    /**
     * Gets the index of a NonLinear ad.
     *
     * @param adId the {@link AdvertNonLinearClip} AdId
     * @param nonLinears the NonLinear ads array to search in
     * @return the index of the specified NonLinear ad or {@link #INDEX_UNSET}
     */
    public static int getNonLinearAdIndex(String adId, AdvertNonLinearClip[] nonLinears) {
        // A null adId or null array skips the search. The comparison is exact, and the first match
        // wins.
        int amount = adId != null && nonLinears != null ? nonLinears.length : 0;

        for (int i = 0; i < amount; i++) {
            if (adId.equals(nonLinears[i].adId)) {
                return i;
            }
        }

        return INDEX_UNSET;
    }

    /**
     * Gets the desired NonLinear ad.
     *
     * @param index the NonLinear ad index
     * @param nonLinears the NonLinear ads array to search in
     * @return the {@link AdvertNonLinearClip} or <code>null</code> if not found
     */
    public static AdvertNonLinearClip getAdvertNonLinear(int index, AdvertNonLinearClip[] nonLinears) {
        int amount = nonLinears == null ? 0 : nonLinears.length;

        // A negative or out-of-range index gives null, which keeps the adId overload null-safe.
        return index >= 0 && index < amount ? nonLinears[index] : null;
    }

    /**
     * Gets the desired NonLinear ad.
     *
     * @param adId the {@link AdvertNonLinearClip} AdId
     * @param nonLinears the NonLinear ads to search in
     * @return the {@link AdvertNonLinearClip} or <code>null</code> if not found
     */
    public static AdvertNonLinearClip getAdvertNonLinear(String adId, AdvertNonLinearClip[] nonLinears) {
        int index = getNonLinearAdIndex(adId, nonLinears);

        return getAdvertNonLinear(index, nonLinears);
    }

    /**
     * Gets the uid of the break. Can be used instead of {@link AdvertBreak#uid}.
     *
     * @param ab the break
     * @return the break uid or <code>null</code> if the break is <code>null</code>
     */
    public static String getBreakUid(AdvertBreak ab) {
        return ab != null ? ab.uid : null;
    }

    /**
     * Gets the uid of the clip. Can be used instead of {@link AdvertBreakClip#uid}.
     *
     * @param ac the clip
     * @return the clip uid or <code>null</code> if the clip is <code>null</code>
     */
    public static String getAdvertUid(AdvertBreakClip ac) {
        return ac != null ? ac.uid : null;
    }

    /**
     * Gets a text that summarizes the breaks data.
     *
     * @param breaks the breaks
     * @return the text
     */
    public static String toText(AdvertBreak[] breaks) {
        // A null array is reported as breakCount=0 with no entries, rather than throwing.
        int count = breaks == null ? 0 : breaks.length;
        StringBuilder sb = new StringBuilder("Breaks{").append("breakCount=").append(count);

        if (count > 0) {
            for (AdvertBreak ab : breaks) {
                sb.append(", ").append(ab.toText());
            }
        }

        return sb.append('}').toString();
    }

    public static float msToS(long timeMs) {
        return DateTimeUtils.msToS(timeMs);
    }

    public static boolean isInMainLooper() {
        return ThreadUtils.isInMainLooper();
    }
}
