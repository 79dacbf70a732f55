/*
 * Binds each account operation to a JSON POST on one gateway path, where the m query parameter
 * names the server method, such as SignIn or Logout. Each method sends its request object as the
 * body and sets the JSON content type explicitly. Because each path begins with a slash, Retrofit
 * resolves it against the host and drops any path in the base URL.
 */
package com.drabelix.kalturaapi.user;

import com.drabelix.kalturaapi.data.request.DomainInfoRequest;
import com.drabelix.kalturaapi.data.request.GetUserDataRequest;
import com.drabelix.kalturaapi.data.request.LoginRequest;
import com.drabelix.kalturaapi.data.request.LogoutRequest;
import com.drabelix.kalturaapi.data.request.ParentalPINRequest;
import com.drabelix.kalturaapi.data.request.UsersDataRequest;
import com.drabelix.kalturaapi.data.response.DomainInfoResponse;
import com.drabelix.kalturaapi.data.response.LoginResponse;
import com.drabelix.kalturaapi.data.response.LogoutResponse;
import com.drabelix.kalturaapi.data.response.ParentalPINResponse;
import com.drabelix.kalturaapi.data.response.UserDataResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserAuthServ {

    @Headers({"Content-Type: application/json"})
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=SignIn")
    Call<LoginResponse> login(@Body LoginRequest request);

    @Headers({"Content-Type: application/json"})
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=GetDomainInfo")
    Call<DomainInfoResponse> domainInfo(@Body DomainInfoRequest request);

    @Headers({"Content-Type: application/json"})
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=ValidateParentalPIN")
    Call<ParentalPINResponse> validatePIN(@Body ParentalPINRequest request);

    /**
     * GetUsersData replies with a JSON array, so the return type is a list.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=GetUsersData")
    Call<List<UserDataResponse>> usersData(@Body UsersDataRequest request);

    /**
     * GetUserData, by contrast, replies with a single object for one user.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=GetUserData")
    Call<UserDataResponse> userData(@Body GetUserDataRequest request);

    @Headers({"Content-Type: application/json"})
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=Logout")
    Call<LogoutResponse> logout(@Body LogoutRequest request);

}
