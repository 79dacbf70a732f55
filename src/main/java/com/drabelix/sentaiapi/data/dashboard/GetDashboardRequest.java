/*
 * Gson body for a dashboard request holding a Pager under the Pager key and a Verbose flag.
 * Verbose stays false unless setVerbose changes it, and pager stays null until setPager is called.
 */
package com.drabelix.sentaiapi.data.dashboard;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.title.Pager;

@SuppressWarnings("SpellCheckingInspection")
public class GetDashboardRequest
{
	@SerializedName("Pager") private Pager pager;
	@SerializedName("Verbose") private boolean verbose;

	public void setPager(Pager pager)
	{
		this.pager = pager;
	}

	public void setVerbose(boolean verbose)
	{
		this.verbose = verbose;
	}
}
