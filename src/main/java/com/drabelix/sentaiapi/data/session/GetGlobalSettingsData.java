/*
 * Global settings payload: a receiver app id, the menu entries, the subtitle colour options, and
 * three string-to-string maps for pages, resources and URLs. Gson builds each map from a JSON
 * object whose values are strings. Every getter returns the stored reference, so each caller sees
 * the same collection instance.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class GetGlobalSettingsData {
    @SerializedName("GoogleCastReceiverAppId")
    private String googleCastReceiverAppId;
    @SerializedName("Menu")
    private List<MenuItem> menu;
    @SerializedName("Pages")
    private Map<String, String> pages;
    @SerializedName("Resources")
    private Map<String, String> resources;
    @SerializedName("SubtitleColors")
    private List<SubtitleColor> subtitleColors;
    @SerializedName("Urls")
    private Map<String, String> urls;

    public String getGoogleCastReceiverAppId() {
        return googleCastReceiverAppId;
    }

    public List<MenuItem> getMenu() {
        return menu;
    }

    public Map<String, String> getPages() {
        return pages;
    }

    public Map<String, String> getResources() {
        return resources;
    }

    public List<SubtitleColor> getSubtitleColors() {
        return subtitleColors;
    }

    public Map<String, String> getUrls() {
        return urls;
    }
}
