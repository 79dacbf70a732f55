package com.drabelix.sentaiapi.data.cms;

/**
 * One image of the CMS Android data, as a URL per screen density bucket; a bucket may be absent.
 */
@SuppressWarnings("unused")
public class CMSAndroidResource
{
	/**
	 * Each getter returns null when the response leaves that density out; pick a fallback bucket
	 * in that case.
	 */
	private String ldpi;
	private String mdpi;
	private String hdpi;
	private String xhdpi;
	private String xxhdpi;
	private String xxxhdpi;

	public String getLdpi()
	{
		return ldpi;
	}

	public String getMdpi()
	{
		return mdpi;
	}

	public String getHdpi()
	{
		return hdpi;
	}

	public String getXhdpi()
	{
		return xhdpi;
	}

	public String getXxhdpi()
	{
		return xxhdpi;
	}

	public String getXxxhdpi()
	{
		return xxxhdpi;
	}
}
