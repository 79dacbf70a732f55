package com.drabelix.sentaiapi.data.cms;

/**
 * The CMS submit data is deserialized into this object. It encapsulates all the branding and
 * configuration information for the Android apps.
 */


@SuppressWarnings({"MemberMayBeStatic", "unused"})
public class CMSAndroidData
{
	/*
	 * Example
	 * "androidData": {"skinning":{"theme": { ... } } , "splash":{ ... } , "bckgrnd":{ ... } }
	 */
	private CMSAndroidResource bckgrnd;
	// Field names are the JSON keys; the misspelled class name does not matter, but renaming
	// skinning or bckgrnd would.
	private CMSAndroidSkining skinning;
	private CMSAndroidResource splash;

	/*
	 * Getters
	 */

	public CMSAndroidResource getBckgrnd()
	{
		return bckgrnd;
	}

	public CMSAndroidSkining getSkinning()
	{
		return skinning;
	}

	public CMSAndroidResource getSplash()
	{
		return splash;
	}
}
