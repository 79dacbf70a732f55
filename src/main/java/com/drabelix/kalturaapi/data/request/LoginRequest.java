/*
 * Login body with user name, password and InitObj. The username argument is stored in the field
 * userName.
 */
package com.drabelix.kalturaapi.data.request;

import com.drabelix.kalturaapi.data.InitObj;

public class LoginRequest {

    private String userName;
    private String password;

    private InitObj initObj;


    public LoginRequest(String username, String password, InitObj initObj) {
        this.userName = username;
        this.password = password;
        this.initObj = initObj;
    }
}
