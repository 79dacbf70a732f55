/*
 * Carries what one DRM-protected item needs: the content id and URL, the license server URL, a
 * bearer token and the DRM scheme. The second constructor carries only a scheme and an offline
 * license. Gson converts the token to and from JSON, using the key names given in the annotations.
 */
package com.telrorix.shield.drm.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ActionToken {
    @SerializedName("id")
    private String id;
    @SerializedName("contentUrl")
    private String contentUrl;
    @SerializedName("licensingServerUrl")
    private String licensingServerUrl;
    @SerializedName("croToken")
    private String croToken;
    @SerializedName("drmScheme")
    private String drmScheme;
    @SerializedName("offlineLicense")
    private String offlineLicense;


    public ActionToken(String id, String contentUrl, String licensingServerUrl, String croToken, String drmScheme) {
        this.id = id;
        this.contentUrl = contentUrl;
        this.licensingServerUrl = licensingServerUrl;
        this.croToken = croToken;
        this.drmScheme = drmScheme;
    }

    /**
     * Leaves id, both URLs and the token null, so checkIsValid returns false for tokens built this
     * way.
     */
    public ActionToken(String drmScheme, String offlineLicense) {
        this.drmScheme = drmScheme;
        this.offlineLicense = offlineLicense;
    }

    public boolean checkIsValid(){
        // True only when id, contentUrl, licensingServerUrl, croToken and drmScheme are all
        // non-null and non-empty; offlineLicense is not checked.
        return (!TextUtils.isEmpty(licensingServerUrl) && !TextUtils.isEmpty(croToken) && !TextUtils.isEmpty(drmScheme) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(contentUrl));
    }

    public String getId() {
        return id;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getLicensingServerUrl() {
        return licensingServerUrl;
    }

    public String getCroToken() {
        return croToken;
    }

    public String getDrmScheme() {
        return drmScheme;
    }

    public String getOfflineLicense() {
        return offlineLicense;
    }

    public static ActionToken fromJson(String actionTokenJson) {
        Gson gson = new Gson();
        // Keys missing from the JSON leave their fields null, and a null or empty input string
        // gives back null instead of a token.
        return gson.fromJson(actionTokenJson, ActionToken.class);
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
