/*
 * Promo splash settings made of the enabled and show_only_once flags, a promo_timeout integer and
 * promo_url. When a key is absent its field stays false, 0 or null.
 */
package com.drabelix.sentaiapi.data.cms;

@SuppressWarnings({"unused", "MemberMayBeStatic"})
public class CMSPromoSplashScreen
{
	private boolean enabled;
	private int promo_timeout;
	private String promo_url;
	private boolean show_only_once;

	public int getPromo_timeout()
	{
		return promo_timeout;
	}

	public String getPromo_url()
	{
		return promo_url;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public boolean isShow_only_once()
	{
		return show_only_once;
	}
}
