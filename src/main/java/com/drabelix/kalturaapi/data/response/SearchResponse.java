/*
 * Carries the list of assets that a search reply returns under the key assets.
 */
package com.drabelix.kalturaapi.data.response;

import com.drabelix.kalturaapi.data.SearchItem;

import java.util.List;

public class SearchResponse {

    private List<SearchItem> assets;

    public List<SearchItem> getAssets() {
        return assets;
    }
}
