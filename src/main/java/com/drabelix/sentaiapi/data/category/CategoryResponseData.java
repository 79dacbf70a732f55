/*
 * Holds the Categories field as a list of lists of Category, which getCategories returns
 * unchanged.
 */
package com.drabelix.sentaiapi.data.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponseData
{
	@SuppressWarnings("CanBeFinal")
	@SerializedName("Categories") List<List<Category>> categories;

	public List<List<Category>> getCategories()
	{
		return categories;
	}
}
