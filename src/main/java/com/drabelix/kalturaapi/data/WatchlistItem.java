/*
 * Read-only model of one watchlist entry whose JSON keys carry m_ prefixes, as the @SerializedName
 * values show. Every field has a getter and none has a setter.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

public class WatchlistItem {

	/**
	 * The JSON key m_nID maps to id, and each annotation below renames its key in the same way.
	 */
	@SerializedName("m_nID")
	private int id;

	@SerializedName("m_sItemCode")
	private String mediaId;

	@SerializedName("m_sType")
	private String mediaType;

	@SerializedName("m_sSiteUserGUID")
	private String siteUserGUID;

	@SerializedName("m_nDomainID")
	private int m_nDomainID;

	@SerializedName("m_sDeviceUDID")
	private String deviceUDID;

	@SerializedName("m_sDeviceName")
	private String m_sDeviceName;

	/**
	 * The update date stays the raw JSON string and is not parsed into a date here.
	 */
	@SerializedName("m_dUpdateDate")
	private String updateDate;

	@SerializedName("m_sExtraData")
	private String extraData;

	/**
	 * Kept as the int received and not converted to a boolean.
	 */
	@SerializedName("m_is_channel")
	private int m_is_channel;

	public WatchlistItem() {
	}

	public String getDeviceUDID() {
		return deviceUDID;
	}

	public String getExtraData() {
		return extraData;
	}

	public int getId() {
		return id;
	}

	public int getM_is_channel() {
		return m_is_channel;
	}

	public int getM_nDomainID() {
		return m_nDomainID;
	}

	public String getM_sDeviceName() {
		return m_sDeviceName;
	}

	public String getMediaId() {
		return mediaId;
	}

	public String getMediaType() {
		return mediaType;
	}

	public String getSiteUserGUID() {
		return siteUserGUID;
	}

	public String getUpdateDate() {
		return updateDate;
	}

}
