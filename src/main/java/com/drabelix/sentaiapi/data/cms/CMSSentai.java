/*
 * Maps the JSON key url to baseUrl, which getBaseUrl exposes.
 */
package com.drabelix.sentaiapi.data.cms;

import com.google.gson.annotations.SerializedName;

public class CMSSentai
{
	@SuppressWarnings("unused")
	@SerializedName("url") private String baseUrl;

	public String getBaseUrl()
	{
		return baseUrl;
	}
}
