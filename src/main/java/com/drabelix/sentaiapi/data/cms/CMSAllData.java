/*
 * Groups the api, application and features sections of the CMS all object. Api and features have a
 * getter and a setter, while application can only be set.
 */
package com.drabelix.sentaiapi.data.cms;

@SuppressWarnings("unused")
public class CMSAllData
{
	private CMSApiData api;
	private CMSApplicationData application;
	private CMSFeaturesData features;

	public CMSApiData getApi()
	{
		return api;
	}

	public CMSFeaturesData getFeatures()
	{
		return features;
	}

	public void setApi(CMSApiData api)
	{
		this.api = api;
	}

	public void setApplication(CMSApplicationData application)
	{
		this.application = application;
	}

	public void setFeatures(CMSFeaturesData features)
	{
		this.features = features;
	}
}
