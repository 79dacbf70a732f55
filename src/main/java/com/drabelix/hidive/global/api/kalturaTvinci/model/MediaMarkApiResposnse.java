/*
 * Copies the media id and the playback position in seconds out of a MediaMarkResponse when it is
 * built, and then exposes them read-only.
 */
package com.drabelix.hidive.global.api.kalturaTvinci.model;

import com.drabelix.kalturaapi.data.response.MediaMarkResponse;

public class MediaMarkApiResposnse {
	private int mediaId;
	private int locationSec;

	public MediaMarkApiResposnse(MediaMarkResponse response) {
		this.mediaId = response.getMediaId();
		this.locationSec = response.getLocationSec();
	}

	public int getLocationSec() {
		return locationSec;
	}

	public int getMediaId() {
		return mediaId;
	}
}
