/*
 * Retrofit definition of the register and getconfig endpoints, which send no body and carry all
 * six values as URL query parameters on a POST. Retrofit URL-encodes each value, and a null
 * argument leaves that parameter out of the URL.
 */
package com.drabelix.kalturaapi.config;

import com.drabelix.kalturaapi.data.response.ConfigResponse;
import com.drabelix.kalturaapi.data.response.RegisterResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ConfigService {
    /**
     * Parameter order must stay the same as in Config.register, because callers pass six strings
     * by position and a swap would go unnoticed.
     */
    @POST("/api.svc/register")
    Call<RegisterResponse> register(@Query("username") String username,
                                    @Query("password") String password,
                                    @Query("appname") String appname,
                                    @Query("cver") String cver,
                                    @Query("udid") String udid,
                                    @Query("platform") String platform);

    @POST("/api.svc/getconfig")
    Call<ConfigResponse> getConfig(@Query("username") String username,
                                   @Query("password") String password,
                                   @Query("appname") String appname,
                                   @Query("cver") String cver,
                                   @Query("udid") String udid,
                                   @Query("platform") String platform);
}
