/*
 * Holds watch-history assets and a total count, which is kept as text, so callers must parse it
 * themselves.
 */
package com.drabelix.kalturaapi.data.response;

import com.drabelix.kalturaapi.data.Asset;

import java.util.List;

public class WatchHistoryResponse {

    private List<Asset> assets;
    private String total_items;

    public List<Asset> getAssets() {
        return assets;
    }

    public String getTotalItems() {
        return total_items;
    }
}
