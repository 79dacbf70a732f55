/*
 * Carries the outcome of a login: the status, the site GUID and domain id returned with it, and
 * the logged-in user's model, all set field by field.
 */
package com.drabelix.hidive.global.api.smartModel.login;

import com.drabelix.hidive.global.api.kalturaTvinci.model.LoginStatus;
import com.drabelix.hidive.global.api.smartModel.user.UserSmartModel;

public class LoginSmartModel {

    private LoginStatus status;
    private String siteGuid;
    /**
     * An int, so it reads 0 rather than null until setDomainId is called.
     */
    private int domainId;
    private UserSmartModel user;

    public int getDomainId() {
        return domainId;
    }

    public String getSiteGuid() {
        return siteGuid;
    }

    public LoginStatus getStatus() { return status; }

    public UserSmartModel getUser() {
        return user;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public void setSiteGuid(String siteGuid) {
        this.siteGuid = siteGuid;
    }

    public void setStatus(LoginStatus status) {
        this.status = status;
    }

    public void setUser(UserSmartModel user) {
        this.user = user;
    }

}
