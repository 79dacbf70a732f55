/*
 * Reads the "sub" claim and the nested "ads" id claim from a JWT's payload and keeps them for the
 * last token seen. Both getters decode only when they are given a different token. Repeated calls
 * with the same token reuse the cached claims, and a first call with null returns the defaults.
 */
package com.galrefen.sdk.android.utils

import android.util.Base64
import android.util.Log

import com.galrefen.sdk.android.GalrefenSdk

import org.json.JSONObject

internal object JwtDecoder {

    private var lastToken: String? = null
    private var userId: String = ""
    private var adsId: String? = null

    // Decodes the token payload and caches its claims for the last seen token.
    private fun decodeToken(jwtToken: String?) {
        try {
            // The fields are reset before parsing, so a malformed token or a decode error leaves
            // an empty userId and a null adsId cached for that token.
            lastToken = jwtToken
            userId = ""
            adsId = null

            val parts = jwtToken?.split(".")
            if (parts?.size == 3) {
                val payload = String(Base64.decode(parts[1], Base64.URL_SAFE))
                val jsonPayload = JSONObject(payload)
                userId = jsonPayload.optString("sub", "")
                adsId = jsonPayload.optJSONObject("ads")?.optString("id")
            } else {
                Log.e(GalrefenSdk.TAG, "Invalid JWT token")
            }
        } catch (e: Exception) {
            Log.e(GalrefenSdk.TAG, "Error decoding JWT token", e)
        }
    }

    fun getAdsId(jwtToken: String?): String? {
        if (jwtToken != lastToken) decodeToken(jwtToken)
        return adsId
    }

    fun getUserId(jwtToken: String?): String {
        if (jwtToken != lastToken) decodeToken(jwtToken)
        return userId
    }
}
