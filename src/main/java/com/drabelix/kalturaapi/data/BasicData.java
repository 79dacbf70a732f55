/*
 * Gson mapping of a user's basic profile, keyed by the server's m_-prefixed names and nested in
 * UserData under m_oBasicData. Only email, first name, last name and user name have getters, so
 * the other fields are read from JSON but not reachable from outside.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

public class BasicData {

    @SerializedName("m_sAddress")
    private String address;
    @SerializedName("m_sAffiliateCode")
    private String affiliateCode;

    @SerializedName("m_sCity")
    private String city;

    @SerializedName("m_sFirstName")
    private String firstname;
    @SerializedName("m_sLastName")
    private String lastname;
    @SerializedName("m_sPhone")
    private String phone;
    @SerializedName("m_sEmail")
    private String email;

    /**
     * Keys are matched exactly as spelled, including m_State and m_Country without the s marker,
     * so renaming a key leaves its field null.
     */
    @SerializedName("m_State")
    private String state;

    @SerializedName("m_sUserName")
    private String username;

    /**
     * Nested object mapped through UserType rather than a plain string.
     */
    @SerializedName("m_UserType")
    private UserType userType;

    @SerializedName("m_ExternalToken")
    private String externalToken;
    @SerializedName("m_Country")
    private String country;

    @SerializedName("m_sTwitterToken")
    private String twitterToken;
    @SerializedName("m_sZip")
    private String zip;
    @SerializedName("m_sTwitterTokenSecret")
    private boolean twitterTokenSecret;
    @SerializedName("m_CoGuid")
    private String coGuid;
    @SerializedName("m_sFacebookID")
    private String facebookId;
    @SerializedName("m_bIsFacebookImagePermitted")
    private boolean facebookImagePermited;
    @SerializedName("m_sFacebookToken")
    private boolean facebookToken;
    @SerializedName("m_sFacebookImage")
    private String facebookImage;

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getUsername() {
        return username;
    }
}
