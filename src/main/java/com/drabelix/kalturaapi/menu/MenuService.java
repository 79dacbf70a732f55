/*
 * Sends a menu request as a JSON POST to the shared gateway with m=GetMenu and reads the reply as
 * a MenuResponse.
 */
package com.drabelix.kalturaapi.menu;

import com.drabelix.kalturaapi.data.request.MenuRequest;
import com.drabelix.kalturaapi.data.response.MenuResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MenuService {

    @Headers({"Content-Type: application/json"})
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=GetMenu")
    Call<MenuResponse> getMenu(@Body MenuRequest request);

}
