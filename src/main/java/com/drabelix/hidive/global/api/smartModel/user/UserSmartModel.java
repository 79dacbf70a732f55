/*
 * Holds a user's profile fields and can be built from a stored UserRoom record, copying its user
 * name, email, name, last name, site GUID and domain-master flag.
 */
package com.drabelix.hidive.global.api.smartModel.user;

import com.drabelix.hidive.global.util.persistence.database.UserRoom;

import java.io.Serializable;

public class UserSmartModel implements Serializable {

    private String email;
    private String lastname;
    private String name;
    /**
     * A Boolean, so it can be null as well as true or false.
     */
    private Boolean isDomainMaster;
    private String siteGuid;
    private String userName;

    public UserSmartModel() {
    }

    public UserSmartModel(UserRoom.UserRoomItem user) {
        if(user == null) {
            // A null record leaves every field null, the same as the empty constructor.
            return;
        }

        this.userName = user.getUserName();
        this.email = user.getEmail();
        this.name = user.getName();
        this.lastname = user.getLastname();
        this.siteGuid = user.getSiteGuid();
        this.isDomainMaster = user.getDomainMaster();
    }

    public String getAvatarLetters() {
        // The empty string makes the sum a String, since char plus char would give an int. Name
        // and last name must be non-null and non-empty; for example, "Xa" and "Yb" give "XY".
        return name.charAt(0) + "" + lastname.charAt(0);
    }

    public String getEmail() {
        return email;
    }

    public Boolean getIsDomainMaster() {
        return isDomainMaster;
    }

    public String getLastname() {
        return lastname;
    }

    public String getName() {
        return name;
    }

    public String getSiteGuid() {
        return siteGuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setDomainMaster(Boolean domainMaster) {
        isDomainMaster = domainMaster;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSiteGuid(String siteGuid) {
        this.siteGuid = siteGuid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
