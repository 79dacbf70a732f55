/*
 * Request body that names the title to favorite, sent under the TitleId key.
 */
package com.drabelix.sentaiapi.data.favorite;

import com.google.gson.annotations.SerializedName;

public class AddFavoriteRequest
{
	@SerializedName("TitleId") private String titleId;

	public void setTitleId(String titleId)
	{
		this.titleId = titleId;
	}
}
