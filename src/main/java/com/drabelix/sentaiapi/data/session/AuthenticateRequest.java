package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of authenticate: the user's e-mail and password.
 */
public class AuthenticateRequest {
    @SerializedName("Email")
    private String email;
    /**
     * There are no getters; the values leave this class only through serialisation as Email and
     * Password.
     */
    @SerializedName("Password")
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
