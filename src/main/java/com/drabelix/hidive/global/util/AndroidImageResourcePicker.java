/*
 * Picks one image URL from a resource that offers URLs for six screen densities, choosing by the
 * screen's densityDpi. pick creates a single-use picker and scores each URL against its density
 * band, from ldpi up to xxxhdpi. It keeps the first URL with the highest score. When every URL is
 * empty, it returns null.
 */
package com.drabelix.hidive.global.util;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.drabelix.sentaiapi.data.cms.CMSAndroidResource;

public class AndroidImageResourcePicker {

    private final CMSAndroidResource resources;
    private final int actualDensity;
    /**
     * These two fields hold the best result so far. tryResource updates them and getBestUrl reads
     * them once all bands are tried.
     */
    private int bestScore;
    private String bestUrl;

    private AndroidImageResourcePicker(CMSAndroidResource resources, DisplayMetrics metrics) {
        this.resources = resources;
        this.actualDensity = metrics.densityDpi;
        this.bestScore = 0;
        this.bestUrl = null;
    }

    private String getBestUrl() {
        return bestUrl;
    }

    /**
     * The score is 0 for an empty URL, 1 when the screen density is at or below the band's lower
     * bound, 2 when it is above the band's upper bound, and 3 when it falls inside (min, max].
     * Example at 320 dpi: the xhdpi band (240, 320] scores 3. Without that URL, ldpi, mdpi and
     * hdpi score 2 and the higher bands score 1, so ldpi is returned.
     */
    private int getScore(int intDensityMin, int intDensityMax, String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        if (actualDensity <= intDensityMin) {
            return 1;
        } else if (actualDensity > intDensityMax) {
            return 2;
        }
        return 3;
    }

    public static String pick(CMSAndroidResource resources, DisplayMetrics metrics) {
        AndroidImageResourcePicker picker = new AndroidImageResourcePicker(resources, metrics);
        picker.tryAllResources();
        return picker.getBestUrl();
    }

    private void tryAllResources() {
        // On equal scores the lower density resource tried first is kept.
        tryResource(0, DisplayMetrics.DENSITY_LOW, resources.getLdpi());
        tryResource(DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM, resources.getMdpi());
        tryResource(DisplayMetrics.DENSITY_MEDIUM, DisplayMetrics.DENSITY_HIGH, resources.getHdpi());
        tryResource(DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_XHIGH, resources.getXhdpi());
        tryResource(DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_XXHIGH, resources.getXxhdpi());
        tryResource(DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XXXHIGH, resources.getXxxhdpi());
    }

    private void tryResource(int intDensityMin, int intDensityMax, String url) {
        int score = getScore(intDensityMin, intDensityMax, url);
        // The strict comparison keeps the earlier URL on a tie. Because bestScore starts at 0, an
        // empty URL can never be chosen.
        if (score <= bestScore) return;
        bestScore = score;
        bestUrl = url;
    }

}
