package com.drabelix.sentaiapi.data.cms;

@SuppressWarnings({"MemberMayBeStatic", "unused"})
public class CMSAndroidSkining
{
	/*
	 * Example
 	 *		"skinning": {
	 * 			"theme": {
	 * 			"primary": "#25a8e0",
	 * 			"secondary": "#00c0e9",
	 * 			"accent": "#fbd841",
	 * 			"list_light": "#f1f2f1",
	 * 			"list_dark": "#eeefee",
	 * 			"text": "#333f48",
	 * 			"icon": "#000000"
	 *      	 }
	 *   	}
	 */

	private CMSAndroidTheme theme;

	public CMSAndroidTheme getTheme()
	{
		return theme;
	}
}
