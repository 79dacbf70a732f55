/*
 * Features section of the CMS data, holding the account settings, several on/off flags and the
 * promo splash settings. Only splashScreen and the promo_splashscreen flag can be read back, and
 * accounts, promo_splashscreen and splashScreen can be set.
 */
package com.drabelix.sentaiapi.data.cms;

@SuppressWarnings("unused")
public class CMSFeaturesData
{
	/*
	 * example
	 *	 "features":{"accounts":{ ... },"adobeanalytics":false,"adobepass":false,"clips":false,
	 * 		"freewheel":false,"netrics":false,"promo_splashscreen":true/false,"tveverywhere":false}
	 * 		"promo_splashscreen": {...}
	 */

	private CMSAccountsFeature accounts;
	private boolean adobeanalytics;
	private boolean adobepass;
	private boolean clips;
	private boolean freewheel;
	private boolean promo_splashscreen;
	/**
	 * Filled from a JSON key named splashScreen, since no SerializedName is given.
	 */
	private CMSPromoSplashScreen splashScreen;

	public CMSPromoSplashScreen getSplashScreen()
	{
		return splashScreen;
	}

	/**
	 * Reports only the promo_splashscreen flag. The settings object in splashScreen is read
	 * separately and may be null even when this returns true.
	 */
	public boolean hasSplashscreen()
	{
		return promo_splashscreen;
	}

	public void setAccounts(CMSAccountsFeature accounts)
	{
		this.accounts = accounts;
	}

	public void setPromo_splashscreen(boolean promo_splashscreen)
	{
		this.promo_splashscreen = promo_splashscreen;
	}

	public void setSplashScreen(CMSPromoSplashScreen splashScreen)
	{
		this.splashScreen = splashScreen;
	}
}
