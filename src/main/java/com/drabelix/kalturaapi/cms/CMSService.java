/*
 * Retrofit GET for the CMS data resource at a fixed path, taking no parameters and mapping the
 * reply to CMSDataResponse.
 */
package com.drabelix.kalturaapi.cms;

import com.drabelix.kalturaapi.data.response.CMSDataResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface CMSService {

    @GET("/dev/api/Android")
    @Headers("Content-Type: application/json")
    Call<CMSDataResponse> cmsData();
}
