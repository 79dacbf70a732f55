/*
 * Declares the account operations: sign-in, domain lookup, parental PIN check, user data for one
 * user or many, and logout. Each returns a Retrofit Call that does nothing until it is executed or
 * enqueued, and each Call can run only once.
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

public interface UserAuth {

    Call<LoginResponse> login(LoginRequest request);

    Call<DomainInfoResponse> domainInfo(DomainInfoRequest request);

    Call<ParentalPINResponse> validatePIN(ParentalPINRequest request);

    /**
     * Unlike userData, this reply is a JSON array, read as one UserDataResponse per entry.
     */
    Call<List<UserDataResponse>> usersData(UsersDataRequest request);

    Call<UserDataResponse> userData(GetUserDataRequest request);

    Call<LogoutResponse> logout(LogoutRequest request);

}
