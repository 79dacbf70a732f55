/*
 * Declares the app-side operations for fetching media lists, related media, single and multiple
 * media info, EPG programmes by date, EPG licensed links and episode searches. Each method takes
 * one request object and returns a Retrofit Call that does nothing until the caller runs execute
 * or enqueue. Its seven methods match ChannelService by name, parameter and return type.
 */
package com.drabelix.kalturaapi.channel;

import com.drabelix.kalturaapi.data.EPGItem;
import com.drabelix.kalturaapi.data.EPGLicenseItem;
import com.drabelix.kalturaapi.data.MediaItem;
import com.drabelix.kalturaapi.data.request.EPGRequest;
import com.drabelix.kalturaapi.data.request.EpisodesRequest;
import com.drabelix.kalturaapi.data.request.GetEPGLicensedRequest;
import com.drabelix.kalturaapi.data.request.MediaInfoRequest;
import com.drabelix.kalturaapi.data.request.MediaRequest;
import com.drabelix.kalturaapi.data.request.MediasInfoRequest;
import com.drabelix.kalturaapi.data.request.RelatedRequest;

import java.util.List;

import retrofit2.Call;

public interface Channel {

    Call<List<MediaItem>> mediaData(MediaRequest request);

    Call<List<MediaItem>> relatedMedias(RelatedRequest request);

    Call<MediaItem> mediaInfo(MediaInfoRequest request);

    Call<List<EPGItem>> epgData(EPGRequest request);

    Call<EPGLicenseItem> getEPGLicensedData(GetEPGLicensedRequest request);

    Call<List<MediaItem>> mediasInfo(MediasInfoRequest request);

    Call<List<MediaItem>> episodes(EpisodesRequest request);
}
