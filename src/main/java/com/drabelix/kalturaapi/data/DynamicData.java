/*
 * Gson wrapper holding one DynamicUserData under m_sUserData, with no accessor.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

public class DynamicData {

    @SerializedName("m_sUserData")
    private DynamicUserData userData;
}
