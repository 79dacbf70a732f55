/*
 * Retrofit definition of the channel endpoints. Every method POSTs its request object as a JSON
 * body to the same gateway path, and only the m query parameter picks the server operation. Each
 * path starts with a slash, so Retrofit resolves it against the host of the base URL and drops any
 * path the base URL carries. Replies are mapped onto MediaItem, EPGItem or EPGLicenseItem by
 * whatever converter the Retrofit instance is built with.
 */
package com.drabelix.kalturaapi.channel;

import com.drabelix.kalturaapi.data.EPGItem;
import com.drabelix.kalturaapi.data.EPGLicenseItem;
import com.drabelix.kalturaapi.data.MediaItem;
import com.drabelix.kalturaapi.data.request.EPGRequest;
import com.drabelix.kalturaapi.data.request.EpisodesRequest;
import com.drabelix.kalturaapi.data.request.GetEPGLicensedRequest;
import com.drabelix.kalturaapi.data.request.MediaInfoRequest;
import com.drabelix.kalturaapi.data.request.MediaRequest;
import com.drabelix.kalturaapi.data.request.MediasInfoRequest;
import com.drabelix.kalturaapi.data.request.RelatedRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ChannelService {

    @Headers("Content-Type: application/json")
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=GetOrderedChannelMultiFilter")
    Call<List<MediaItem>> mediaData(@Body MediaRequest params);

    @Headers("Content-Type: application/json")
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=GetRelatedMedias")
    Call<List<MediaItem>> relatedMedias(@Body RelatedRequest params);

    /**
     * GetMediaInfo answers with a single object rather than a list, so the return type is one
     * MediaItem.
     */
    @Headers("Content-Type: application/json")
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=GetMediaInfo")
    Call<MediaItem> mediaInfo(@Body MediaInfoRequest params);

    @Headers("Content-Type: application/json")
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=GetEPGChannelProgrammeByDates")
    Call<List<EPGItem>> epgData(@Body EPGRequest params);

    /**
     * The reply is one EPGLicenseItem; check its hasUrlData before reading either URL.
     */
    @Headers("Content-Type: application/json")
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=GetEPGLicensedData")
    Call<EPGLicenseItem> getEPGLicensedData(@Body GetEPGLicensedRequest params);

    @Headers("Content-Type: application/json")
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=GetMediasInfo")
    Call<List<MediaItem>> mediasInfo(@Body MediasInfoRequest params);

    @Headers("Content-Type: application/json")
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=SearchMediaByAndOrList")
    Call<List<MediaItem>> episodes(@Body EpisodesRequest params);
}
