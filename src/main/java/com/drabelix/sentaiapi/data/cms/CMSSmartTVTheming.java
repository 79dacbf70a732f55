/*
 * Holds the bckgrnd and logo strings for smart TV theming, returned unchanged by the getters.
 */
package com.drabelix.sentaiapi.data.cms;

@SuppressWarnings({"unused", "MemberMayBeStatic"})
public class CMSSmartTVTheming
{
	private String bckgrnd;
	private String logo;

	public String getBckgrnd()
	{
		return bckgrnd;
	}

	public String getLogo()
	{
		return logo;
	}
}
