/*
 * Translated widget strings plus locale details, built from a JavaScript map and stored as JSON
 * through WidgetDataSource. fromMap returns null instead of throwing on bad input, so callers must
 * handle a missing localization.
 */
package com.telrorix.widget.model;

import android.util.Log;

import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class WidgetLocalization {

    private final HashMap<String, String> translation;
    private final String languageCode;
    private final String regionCode;
    private final boolean isRtl;

    public WidgetLocalization(HashMap<String, String> translation,
                              String languageCode,
                              String regionCode,
                              boolean isRtl) {
        this.translation = translation;
        this.languageCode = languageCode;
        this.regionCode = regionCode;
        this.isRtl = isRtl;
    }

    /**
     * Translation can be null when stored JSON lacked it; the fresh empty map returned then is not
     * kept, so changes to it are lost.
     */
    public HashMap<String, String> getTranslation() {
        if (translation == null) {
            return new HashMap<>();
        }
        return translation;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public boolean isRtl() {
        return isRtl;
    }

    public static WidgetLocalization fromMap(ReadableMap map) {
        if (map == null) {
            return null;
        }

        // An exception from any read below, such as a missing translation map, is logged and
        // turned into a null result.
        try {
            ReadableMap translationMap = map.getMap("translation");
            HashMap<String, String> translation = new HashMap<>();
            // Only these two keys are copied; any other entries in the incoming translation map
            // are dropped.
            translation.put("translation_title", translationMap.getString("translation_title"));
            translation.put("translation_no_result", translationMap.getString("translation_no_result"));

            String languageCode = map.getString("language");
            String regionCode = map.getString("region");
            boolean isRtl = map.getBoolean("isRtl");

            return new WidgetLocalization(translation, languageCode, regionCode, isRtl);
        } catch (Exception e) {
            Log.w("WidgetLocalization", "Error while parsing widget localization", e);
            return null;
        }
    }
}
