/*
 * Account record read from replies: the email, a numeric id and a service level string. The id is
 * zero when its key is missing.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("Email")
    private String email;
    @SerializedName("Id")
    private int id;
    @SerializedName("ServiceLevel")
    private String serviceLevel;

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }
}
