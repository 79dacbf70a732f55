/*
 * Smart TV section holding an enabled flag without a getter and the theming settings.
 */
package com.drabelix.sentaiapi.data.cms;

@SuppressWarnings("unused")
public class CMSSmartTVData
{
	/*
	 * example "smarttv": {...}
	 */

	private boolean enabled;
	private CMSSmartTVTheming theming;

	public CMSSmartTVTheming getTheming()
	{
		return theming;
	}
}
