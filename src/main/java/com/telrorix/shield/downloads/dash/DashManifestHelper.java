/*
 * Walks a parsed DASH manifest by period, then adaptation set, then representation, to collect
 * either the key IDs found in DRM scheme data or the format of each representation. Both methods
 * build a fresh list and share no state, so they can be called in any order on the same manifest.
 */
package com.telrorix.shield.downloads.dash;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.dash.manifest.AdaptationSet;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.Period;
import androidx.media3.exoplayer.dash.manifest.Representation;
import androidx.media3.extractor.mp4.KidExtractor;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for {@link DashManifest} parsing.
 */
public class DashManifestHelper {

    /**
     * @param manifest DashManifest to process.
     * @return Default Kids for all periods.
     */
    public static List<String> getDefaultKIds(DashManifest manifest) {
        // The list keeps first-seen order, and the contains check below drops repeats, so a key ID
        // shared by several representations or periods appears only once.
        List<String> defaultKIds = new ArrayList<>();
        int pCount = manifest.getPeriodCount();
        for (int pIndex = 0; pIndex < pCount; pIndex++) {
            Period period = manifest.getPeriod(pIndex);
            List<AdaptationSet> adaptationSets = period.adaptationSets;
            for (AdaptationSet as : adaptationSets) {
                for (Representation rep : as.representations) {
                    // A representation with no format or no DRM init data contributes no key IDs
                    // and is skipped without raising an error.
                    if (rep.format == null || rep.format.drmInitData == null) {
                        continue;
                    }
                    for (int isdIndex = 0; isdIndex < rep.format.drmInitData.schemeDataCount; isdIndex++) {
                        DrmInitData.SchemeData schemeData = rep.format.drmInitData.get(isdIndex);
                        // A scheme entry without a payload has nothing to extract from, so it is
                        // skipped.
                        if (schemeData == null || schemeData.data == null) {
                            continue;
                        }
                        // The key IDs are read from the raw scheme payload, and a null result is
                        // skipped like an empty one.
                        String[] kIds = KidExtractor.extractKidList(schemeData.data);
                        if (kIds == null) {
                            continue;
                        }
                        for (String kid : kIds) {
                            if (!defaultKIds.contains(kid)) {
                                defaultKIds.add(kid);
                            }
                        }
                    }
                }
            }
        }
        return defaultKIds;
    }

    /**
     * @param manifest DashManifest to process.
     * @return List of Formats for all periods.
     */
    public static List<Format> getFormats(DashManifest manifest) {
        // Unlike getDefaultKIds, this method does no deduplication or null filtering.
        List<Format> formats = new ArrayList<>();
        int pCount = manifest.getPeriodCount();
        for (int pIndex = 0; pIndex < pCount; pIndex++) {
            Period period = manifest.getPeriod(pIndex);
            List<AdaptationSet> adaptationSets = period.adaptationSets;
            for (AdaptationSet as : adaptationSets) {
                for (Representation rep : as.representations) {
                    // Each representation adds exactly one entry, so the list length equals the
                    // total representation count across all periods.
                    formats.add(rep.format);
                }
            }
        }
        return formats;
    }

}
