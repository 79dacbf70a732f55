/*
 * Gson mapping of a user record. The site GUID, the domain-master flag and the nested BasicData
 * are readable, while the operator, state, domain and suspend values are parsed as ints without
 * getters.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

public class UserData {

    @SerializedName("m_isDomainMaster")
    private boolean isDomainMaster;

    @SerializedName("m_sSiteGUID")
    private String siteGuid;

    @SerializedName("m_oBasicData")
    private BasicData basicData;

    @SerializedName("m_nSSOOperatorID")
    private int operatorId;

    @SerializedName("m_eUserState")
    private int userState;

    /**
     * The key is matched letter for letter as written; changing it leaves domainId at 0.
     */
    @SerializedName("m_domianID")
    private int domainId;

    @SerializedName("m_eSuspendState")
    private int suspendDate;

    public BasicData getBasicData() {
        return basicData;
    }

    public String getSiteGuid() {
        return siteGuid;
    }

    public boolean isDomainMaster() {
        return isDomainMaster;
    }
}
