/*
 * Binds the media-mark calls to one JSON gateway, where the m query parameter picks the server
 * method; the leading slash replaces any path in the base URL.
 */
package com.drabelix.kalturaapi.mediamark;

import com.drabelix.kalturaapi.data.request.GetMediaMarkRequest;
import com.drabelix.kalturaapi.data.request.MediaMarkRequest;
import com.drabelix.kalturaapi.data.response.MediaMarkResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MediaMarkService {

    @Headers({"Content-Type: application/json"})
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=GetMediaMark")
    Call<MediaMarkResponse> getMediaMark(@Body GetMediaMarkRequest request);

    /**
     * Hit and mark replies are typed as String rather than a response class, so none of their
     * fields are mapped.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=MediaHit")
    Call<String> mediaHit(@Body MediaMarkRequest request);

    @Headers({"Content-Type: application/json"})
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=MediaMark")
    Call<String> mediaMark(@Body MediaMarkRequest request);

}
