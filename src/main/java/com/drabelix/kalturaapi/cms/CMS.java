package com.drabelix.kalturaapi.cms;

import com.drabelix.kalturaapi.data.response.CMSDataResponse;

import retrofit2.Call;

/**
 * Client-facing CMS contract, served by CMSService.
 */
public interface CMS {

    /**
     * Returns an unstarted Retrofit Call; nothing is sent until the caller runs execute or
     * enqueue.
     */
    Call<CMSDataResponse> cmsData();
}
