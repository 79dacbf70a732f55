/*
 * Supplies extra HTTP request headers for the player's requests from a SentaiHeaders object and
 * leaves every request address unchanged. Headers are added only while CurrentUser reports a
 * logged-in user; otherwise an empty map is returned.
 */
package com.drabelix.hidive.videoplayer.model;

import android.net.Uri;

import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.sentaiapi.data.session.SentaiHeaders;
import com.drabelix.smartexoplayer.httpoverrides.HttpOverride;

import java.util.HashMap;
import java.util.List;

public class SentaiHeadersHttpOverride implements HttpOverride {

    private final SentaiHeaders sentaiHeaders;

    public SentaiHeadersHttpOverride(SentaiHeaders sentaiHeaders) {
        this.sentaiHeaders = sentaiHeaders;
    }

    @Override
    public Uri applyUriChanges(Uri uri) {
        return uri;
    }

    @Override
    public HashMap<String, String> getCustomHeaders() {
        HashMap<String, String> customHeaders = new HashMap<>();
        if (CurrentUser.isLoggedIn()) {
            // Calls prepare with an empty string and copies its entries in order, so a later entry
            // with a repeated key replaces the earlier value in the map.
            List<SentaiHeaders.Entry> preparedHeaders = this.sentaiHeaders.prepare("");
            for (int i = 0; i < preparedHeaders.size(); i++) {
                customHeaders.put(preparedHeaders.get(i).getKey(), preparedHeaders.get(i).getValue());
            }
        }

        return customHeaders;
    }
}
