/*
 * Kaltura DMS connection settings from the api section, namely appname, base URL, cver, platform
 * and credentials. Each is a string returned unchanged by its getter.
 */
package com.drabelix.sentaiapi.data.cms;

@SuppressWarnings("unused")
public class CMSKalturaDMS
{
	/*
	 * "kaltura_dms":{"appname":"...","base_url":"https://uds.kaltura.com",
	 *		"cver":"7.18.0","password":"**************","pltfrm":"android","username":"*******"}
	 */

	private String appname;
	/**
	 * The underscored names match the JSON keys directly, since fields are matched by name.
	 */
	private String base_url;
	private String cver;
	private String password;
	private String pltfrm;
	private String username;

	public String getAppname()
	{
		return appname;
	}

	public String getBase_url()
	{
		return base_url;
	}

	public String getCver()
	{
		return cver;
	}

	public String getPassword()
	{
		return password;
	}

	public String getPltfrm()
	{
		return pltfrm;
	}

	public String getUsername()
	{
		return username;
	}
}
