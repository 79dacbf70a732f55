/*
 * Builds settings sections by merging two string maps keyed by the same identifiers, and
 * separately turns a resource map into title and content items. Each merged key gets a readable
 * title made by splitting its camel-case form into words.
 */
package com.drabelix.hidive.global.api.smartMapper;

import android.text.TextUtils;

import com.drabelix.hidive.settings.model.Settings;
import com.drabelix.hidive.settings.model.SettingsItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmartSettingsMapper {

    public static Settings fromPagesAndUrls(Map<String, String> pages, Map<String, String> urls) {

        // Taking the union of keys gives each key at most one section. The section order follows
        // HashSet iteration, not the order of either map.
        Set<String> uniques = new HashSet<>();
        uniques.addAll(pages.keySet());
        uniques.addAll(urls.keySet());

        List<SettingsItem> sections = new ArrayList<>();
        for (String unique : uniques) {

            SettingsItem s = new SettingsItem();
            s.setTitle(titleFromKey(unique));

            String content = pages.get(unique);
            String contentFromUrl = urls.get(unique);

            // Page content wins, and the URL value is used only when the page value is null or
            // empty; a key with neither is dropped. For example, pages {"AboutUs": ""} and urls
            // {"AboutUs": "x"} give one section titled "About Us" with content "x".
            if (TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(contentFromUrl)) {
                    content = contentFromUrl;
                } else {
                    content = null;
                }
            }

            if (content != null) {
                s.setContent(content);
                sections.add(s);
            }
        }

        Settings settings = new Settings();
        settings.setSections(sections);
        // The URL list is always empty; URL values appear only as section content.
        settings.setUrls(new ArrayList<>());

        return settings;
    }

    /**
     * Keys become titles unchanged, and every entry is kept, even one with a null or empty value.
     */
    public static List<SettingsItem> mapResources(Map<String, String> resources) {
        List<SettingsItem> res = new ArrayList<>();
        for (Map.Entry<String, String> entry : resources.entrySet()) {
            SettingsItem si = new SettingsItem();
            si.setTitle(entry.getKey());
            si.setContent(entry.getValue());
            res.add(si);
        }

        return res;
    }

    /**
     * Inserts a space at three kinds of boundary: after an acronym before a capitalised word,
     * before a capital that follows a non-capital, and between a letter and a non-letter. It then
     * collapses runs of whitespace. For example, "FAQPage" becomes "FAQ Page" and "PrivacyPolicy2"
     * becomes "Privacy Policy 2".
     */
    private static String titleFromKey(String key) {
        return key.replaceAll(
                String.format("%s|%s|%s",
                        "(?<=[A-Z])(?=[A-Z][a-z])",
                        "(?<=[^A-Z])(?=[A-Z])",
                        "(?<=[A-Za-z])(?=[^A-Za-z])"
                ), " ").replaceAll("\\s+", " ");
    }
}
