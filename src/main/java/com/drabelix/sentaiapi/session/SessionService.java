/*
 * Declares the session endpoints: starting a visit, registering the device, a keep-alive ping,
 * signing in, listing, activating and updating profiles, checking a PIN and reading the global
 * settings. Each method returns an unexecuted Retrofit Call that the caller runs with execute or
 * enqueue. Each @POST path is resolved against the Retrofit base URL. SentaiHeadersInterceptor
 * signs every request from its body.
 */
package com.drabelix.sentaiapi.session;

import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.session.ActivateProfileRequest;
import com.drabelix.sentaiapi.data.session.AuthenticateRequest;
import com.drabelix.sentaiapi.data.session.AuthenticateResponse;
import com.drabelix.sentaiapi.data.session.Device;
import com.drabelix.sentaiapi.data.session.GetGlobalSettingsResponse;
import com.drabelix.sentaiapi.data.session.GetProfilesResponse;
import com.drabelix.sentaiapi.data.session.GlobalSettingsRequest;
import com.drabelix.sentaiapi.data.session.InitDeviceResponse;
import com.drabelix.sentaiapi.data.session.InitVisitResponse;
import com.drabelix.sentaiapi.data.session.UpdateProfileRequest;
import com.drabelix.sentaiapi.data.session.VerifyPinRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit form of Session: each call POSTs its JSON body to a path under the session's API base URL.
 */
public interface SessionService {
    @POST("InitVisit")
    Call<InitVisitResponse> initVisit();

    @POST("InitDevice")
    Call<InitDeviceResponse> initDevice(@Body Device device);

    @POST("Ping")
    Call<Response> ping();

    /**
     * The password is part of the JSON body, which the interceptor reads in full to compute the
     * signature.
     */
    @POST("Authenticate")
    Call<AuthenticateResponse> authenticate(@Body AuthenticateRequest body);

    @POST("GetProfiles")
    Call<GetProfilesResponse> getProfiles();

    /**
     * Calls whose reply carries no data of their own share the common Response type.
     */
    @POST("ActivateProfile")
    Call<Response> activateProfile(@Body ActivateProfileRequest body);

    @POST("UpdateProfile")
    Call<Response> updateProfile(@Body UpdateProfileRequest body);

    @POST("VerifyPin")
    Call<Response> verifyPin(@Body VerifyPinRequest body);

    @POST("GetGlobalSettings")
    Call<GetGlobalSettingsResponse> getGlobalSettings(@Body GlobalSettingsRequest body);
}
