/*
 * Declares the media-mark operations, one fetching a stored mark and two reporting playback. Each
 * returns a Retrofit Call that runs only once it is executed or enqueued.
 */
package com.drabelix.kalturaapi.mediamark;

import com.drabelix.kalturaapi.data.request.GetMediaMarkRequest;
import com.drabelix.kalturaapi.data.request.MediaMarkRequest;
import com.drabelix.kalturaapi.data.response.MediaMarkResponse;

import retrofit2.Call;

public interface MediaMark {

    Call<MediaMarkResponse> getMediaMark(GetMediaMarkRequest request);

    Call<String> mediaHit(MediaMarkRequest request);

    Call<String> mediaMark(MediaMarkRequest request);

}
