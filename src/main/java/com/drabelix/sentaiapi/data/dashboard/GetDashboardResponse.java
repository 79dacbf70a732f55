/*
 * Dashboard reply made of the Response status fields plus a Data payload, which is null when Data
 * is missing from the JSON.
 */
package com.drabelix.sentaiapi.data.dashboard;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class GetDashboardResponse extends Response
{
	@SuppressWarnings({"MismatchedReadAndWriteOfArray", "FieldCanBeLocal"})
	@SerializedName("Data") private GetDashboardResponseData data;

	public GetDashboardResponseData getData()
	{
		return data;
	}
}
