package com.drabelix.sentaiapi.cms;

import com.drabelix.sentaiapi.data.cms.CMSDataResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * This interfaces exposes methods to get data from the url used to configure the different
 * applications. This includes branding and kaltura information.
 */

public interface CMSService
{
	/**
	 * Leading slash makes Retrofit resolve this path from the base URL's host root, dropping any
	 * path segment the base URL carries.
	 */
	@GET("/dev/api/sentai")
	@Headers({"Content-Type: application/json"})
	Call<CMSDataResponse> cmsData();
}
