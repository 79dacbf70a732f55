/*
 * Category reply that takes Code, Message, Status and the other metrics from Response and adds the
 * Data payload, which is null when Data is absent.
 */
package com.drabelix.sentaiapi.data.category;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class CategoryResponse extends Response
{
	@SuppressWarnings("MismatchedReadAndWriteOfArray") @SerializedName("Data") private CategoryResponseData data;

	public CategoryResponseData getData()
	{
		return data;
	}
}
