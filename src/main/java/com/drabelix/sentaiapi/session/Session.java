/*
 * Declares the session and account calls of a remote API as Retrofit-style methods, each returning
 * an unexecuted Call that runs only when the caller invokes execute or enqueue. Calls cover visit
 * and device setup, authentication, profile selection and editing, PIN checks, global settings and
 * the dashboard, with request bodies passed as data objects.
 */
package com.drabelix.sentaiapi.session;

import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.dashboard.GetDashboardRequest;
import com.drabelix.sentaiapi.data.dashboard.GetDashboardResponse;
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

public interface Session {
        Call<InitVisitResponse> initVisit();

        Call<InitDeviceResponse> initDevice(Device device);

        /**
         * Returns only the shared Response type, as do activateProfile, updateProfile and
         * verifyPin, because these calls yield no typed payload.
         */
        Call<Response> ping();

        /**
         * Each returned Call can be executed once; clone it to retry a failed authentication.
         */
        Call<AuthenticateResponse> authenticate(AuthenticateRequest body);

        Call<GetProfilesResponse> getProfiles();

        Call<Response> activateProfile(ActivateProfileRequest body);

        Call<Response> updateProfile(UpdateProfileRequest body);

        Call<Response> verifyPin(VerifyPinRequest body);

        Call<GetGlobalSettingsResponse> getGlobalSettings(GlobalSettingsRequest body);

        Call<GetDashboardResponse> getDashboard(GetDashboardRequest body);
}
