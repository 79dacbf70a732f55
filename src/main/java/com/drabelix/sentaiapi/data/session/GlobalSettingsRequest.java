/*
 * Request body with a single flag, SupportsHtml, which stays false until setSupportHtml is called.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

public class GlobalSettingsRequest {
    @SerializedName("SupportsHtml")
    private boolean supportHtml;

    public void setSupportHtml(boolean support) {
        supportHtml = support;
    }
}
