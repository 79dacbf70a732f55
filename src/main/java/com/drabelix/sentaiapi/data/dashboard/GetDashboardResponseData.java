/*
 * Dashboard payload with three lists read from Carousel, TitleRows and UserCarousel. The getters
 * return the stored lists themselves rather than copies, so callers share those instances. Any
 * list absent from the JSON is null rather than empty, so callers must check before iterating.
 */
package com.drabelix.sentaiapi.data.dashboard;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.title.Title;
import com.drabelix.sentaiapi.data.title.TitleRow;

import java.util.List;

@SuppressWarnings({"CanBeFinal", "MismatchedQueryAndUpdateOfCollection"})
public class GetDashboardResponseData
{
	@SerializedName("Carousel") List<CarouselItem> carousel;
	@SerializedName("TitleRows") List<TitleRow> titleRows;
	@SerializedName("UserCarousel") List<Title> userCarousel;

	public List<CarouselItem> getCarousel()
	{
		return carousel;
	}

	public List<TitleRow> getTitleRows()
	{
		return titleRows;
	}

	@SuppressWarnings("SameReturnValue")
	public List<Title> getUserCarousel()
	{
		return userCarousel;
	}
}
