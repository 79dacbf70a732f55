/*
 * Gson body for a category request, where Columns is 1 unless setColumns overrides it.
 */
package com.drabelix.sentaiapi.data.category;

import com.google.gson.annotations.SerializedName;

public class CategoryRequest
{
	@SerializedName("Columns") private int columns = 1;

	public void setColumns(int columns)
	{
		this.columns = columns;
	}
}
