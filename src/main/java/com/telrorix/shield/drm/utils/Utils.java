/*
 * Turns DRM data into request values: a scheme or UUID into a key-system name, the token into an
 * Authorization header map, and key ids into a Base64 info header.
 */
package com.telrorix.shield.drm.utils;

import android.text.TextUtils;
import android.util.Base64;

import androidx.media3.common.C;

import com.telrorix.shield.drm.entity.ActionToken;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    public static String DRM_SCHEME = "widevine";


    public static String createXDrmInfoHeader(String drmScheme, List keyIds) {
        JSONObject info = new JSONObject();
        try {
            info.put("system", drmScheme);
            JSONArray keyIdsArray = new JSONArray(keyIds);
            info.put("key_ids", keyIdsArray);
            // The header is the JSON object {"system": scheme, "key_ids": [...]} encoded as Base64
            // on a single line; if building the JSON fails, the method returns null.
            return Base64.encodeToString(info.toString().getBytes(), Base64.NO_WRAP);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSystem(UUID uuid) {
        // Only Widevine is recognised; any other UUID maps to "unknown".
        return C.WIDEVINE_UUID.equals(uuid) ? "com.widevine.alpha" : "unknown";
    }

    public static String getSystem(String drmScheme) {
        // The match against DRM_SCHEME is exact and case-sensitive, so "Widevine" maps to
        // "unknown".
        return DRM_SCHEME.equals(drmScheme) ? "com.widevine.alpha" : "unknown";
    }

    public static String getAuthorisation(String token) {
        return String.format("Bearer %s",token);
    }

    public static HashMap<String, String> getParams(ActionToken actionToken) {
        HashMap<String, String> params = new HashMap<>();
        // With a null or empty token the map stays empty, so callers send no Authorization header.
        if (!TextUtils.isEmpty(actionToken.getCroToken())) {
            params.put("Authorization", getAuthorisation(actionToken.getCroToken()));
        }
        return params;
    }
}
