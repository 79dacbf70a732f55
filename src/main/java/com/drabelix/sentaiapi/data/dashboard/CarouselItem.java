/*
 * One dashboard carousel entry that maps the JSON Image and Link keys into strings, and neither
 * has a getter.
 */
package com.drabelix.sentaiapi.data.dashboard;

import com.google.gson.annotations.SerializedName;

public class CarouselItem
{
	@SuppressWarnings("FieldCanBeLocal") @SerializedName("Image") private String image;
	@SuppressWarnings({"FieldCanBeLocal", "unused"}) @SerializedName("Link") private String link;
}
