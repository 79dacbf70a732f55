/*
 * Gson pair of data type and value strings, read from m_sDataType and m_sValue.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

public class DynamicUserData {

    @SerializedName("m_sDataType")
    private String dataType;
    @SerializedName("m_sValue")
    private String value;

}
