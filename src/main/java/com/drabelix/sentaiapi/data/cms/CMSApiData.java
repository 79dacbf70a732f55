/*
 * Api section of the CMS data, holding the Kaltura DMS settings, a namespace string without a
 * getter, and the sentai settings.
 */
package com.drabelix.sentaiapi.data.cms;

@SuppressWarnings("unused")
public class CMSApiData
{
	/*
	 * example
	 * "api":{"namespace":"...","kaltura_dms":{ ... }
	 *
	 */
	private CMSKalturaDMS kaltura_dms;
	private String namespace;
	private CMSSentai sentai;

	public CMSKalturaDMS getKaltura_dms()
	{
		return kaltura_dms;
	}

	public CMSSentai getSentai()
	{
		return sentai;
	}
}
