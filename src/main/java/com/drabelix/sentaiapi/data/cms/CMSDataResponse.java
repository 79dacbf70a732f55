/*
 * Top-level CMS reply from CMSService.cmsData, split into the shared all section, the android
 * section and the smarttv section. Each section stays null when its key is missing, and the
 * setters let callers replace any section after deserialization.
 */
package com.drabelix.sentaiapi.data.cms;

public class CMSDataResponse
{

	/*
	 * 	"all": { ... },
	 *	"android": { ... },
	 *	"smarttv": { ... }
	 */

	private CMSAllData all;
	private CMSAndroidData android;
	private CMSSmartTVData smarttv;

	/*
	 * getters
	 */

	public CMSAllData getAll()
	{
		return all;
	}

	public CMSAndroidData getAndroid()
	{
		return android;
	}

	public CMSSmartTVData getSmarttv()
	{
		return smarttv;
	}

	/* setters
	 */

	public void setAll(CMSAllData all)
	{
		this.all = all;
	}

	public void setAndroid(CMSAndroidData android)
	{
		this.android = android;
	}

	@SuppressWarnings("WeakerAccess")
	public void setSmarttv(CMSSmartTVData smarttv)
	{
		this.smarttv = smarttv;
	}
}
