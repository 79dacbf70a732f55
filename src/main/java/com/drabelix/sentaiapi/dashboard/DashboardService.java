package com.drabelix.sentaiapi.dashboard;

import com.drabelix.sentaiapi.data.dashboard.GetDashboardRequest;
import com.drabelix.sentaiapi.data.dashboard.GetDashboardResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit form of Dashboard: each call POSTs its JSON body to a path under the session's API base URL.
 */
public interface DashboardService {
    /**
     * Returns an unstarted Call; nothing is sent until execute or enqueue runs.
     */
    @POST("GetDashboard")
    Call<GetDashboardResponse> getDashboard(@Body GetDashboardRequest getDashboardRequest);
}
