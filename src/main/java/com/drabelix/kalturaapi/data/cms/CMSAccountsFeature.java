/*
 * Holds two login settings from the accounts feature as raw strings, with no accessors.
 */
package com.drabelix.kalturaapi.data.cms;

public class CMSAccountsFeature {

    private String login_at_startup;
    private String login_at_content_play;
}
