/*
 * Declares one Retrofit call taking a GetDashboardRequest and returning a deferred Call that
 * yields a GetDashboardResponse.
 */
package com.drabelix.sentaiapi.dashboard;

import com.drabelix.sentaiapi.data.dashboard.GetDashboardRequest;
import com.drabelix.sentaiapi.data.dashboard.GetDashboardResponse;

import retrofit2.Call;

public interface Dashboard
{
	@SuppressWarnings("unused")
	Call<GetDashboardResponse> getDashboard(GetDashboardRequest getDashboardRequest);
}
