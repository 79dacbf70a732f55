/*
 * App-side register and getConfig operations; both take the same six strings, in the same order as
 * ConfigService's query parameters, and return an unexecuted Retrofit Call.
 */
package com.drabelix.kalturaapi.config;

import com.drabelix.kalturaapi.data.response.ConfigResponse;
import com.drabelix.kalturaapi.data.response.RegisterResponse;

import retrofit2.Call;

public interface Config {

    Call<RegisterResponse> register(String username, String password, String appname, String cver, String udid, String platform);

    Call<ConfigResponse> getConfig(String username, String password, String appname, String cver, String udid, String platform);
}
