package com.drabelix.sentaiapi.data;

import com.google.gson.annotations.SerializedName;

/**
 * A common base response for all responses in the Sentai Core Api. Provides basic metrics
 * and status on response.
 */

@SuppressWarnings("MemberMayBeStatic")
public class Response
{
	/**
	 * Gson maps these capitalized JSON keys onto the fields; absent keys leave code and timestamp
	 * at 0 and the strings null.
	 */
	@SerializedName("Code") private int code;
	@SerializedName("IPAddress") private String ipAddress;
	@SerializedName("Message") private String message;
	@SerializedName("Status") private String status;
	@SerializedName("Timestamp") private long timestamp;

	public int getCode()
	{
		return code;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public String getMessage()
	{
		return message;
	}

	public String getStatus()
	{
		return status;
	}

	public long getTimestamp()
	{
		return timestamp;
	}
}
