/*
 * Application section of the CMS config, holding three strings with no accessors.
 */
package com.drabelix.kalturaapi.data.cms;

public class CMSApplicationData {

    private String appname;

    private String template;

    private String identifier;
}
