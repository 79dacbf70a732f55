/*
 * Connection settings from the api section of the CMS config: app name, base URL, client version,
 * platform and credentials, all as raw strings.
 */
package com.drabelix.kalturaapi.data.cms;

/**
 * Class, which contains config data from server
 */

public class CMSKalturaDMS {

    /**
     * Values arrive exactly as the CMS JSON gave them, and nothing here validates or trims them.
     */
    private String appname;
    private String base_url;
    private String cver;
    private String password;
    private String pltfrm;
    private String username;

    public String getAppname() {
        return appname;
    }

    public String getBase_url() {
        return base_url;
    }

    public String getCver() {
        return cver;
    }

    public String getPassword() {
        return password;
    }

    public String getPltfrm() {
        return pltfrm;
    }

    public String getUsername() {
        return username;
    }
}
