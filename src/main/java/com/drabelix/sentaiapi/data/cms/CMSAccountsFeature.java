/*
 * Carries the login_at_content_play and login_at_startup strings as private fields without
 * accessors.
 */
package com.drabelix.sentaiapi.data.cms;

@SuppressWarnings({"MemberMayBeStatic", "unused"})
public class CMSAccountsFeature
{
	private String login_at_content_play;
	private String login_at_startup;
}
