/*
 * Declares the playback endpoints. They start a video, report each player event (watch, play,
 * pause, seek, stop, complete, abort), record a watched ad and list videos. Only startVideo and
 * getVideos return their own response types; the event reports share the common Response.
 */
package com.drabelix.sentaiapi.video;

import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.video.GetVideosRequest;
import com.drabelix.sentaiapi.data.video.GetVideosResponse;
import com.drabelix.sentaiapi.data.video.MarkVideoRequest;
import com.drabelix.sentaiapi.data.video.StartVideoRequest;
import com.drabelix.sentaiapi.data.video.StartVideoResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit form of Video: each call POSTs its JSON body to a path under the session's API base URL.
 */
public interface VideoService {
    @POST("StartVideo")
    Call<StartVideoResponse> startVideo(@Body StartVideoRequest body);

    /**
     * All seven event reports take the same MarkVideoRequest and differ only in their path, so one
     * request shape serves every state change.
     */
    @POST("WatchVideo")
    Call<Response> watchVideo(@Body MarkVideoRequest body);

    @POST("PlayVideo")
    Call<Response> playVideo(@Body MarkVideoRequest body);

    @POST("PauseVideo")
    Call<Response> pauseVideo(@Body MarkVideoRequest body);

    @POST("SeekVideo")
    Call<Response> seekVideo(@Body MarkVideoRequest body);

    @POST("StopVideo")
    Call<Response> stopVideo(@Body MarkVideoRequest body);

    @POST("CompleteVideo")
    Call<Response> completeVideo(@Body MarkVideoRequest body);

    @POST("AbortVideo")
    Call<Response> abortVideo(@Body MarkVideoRequest body);

    @POST("AdWatched")
    Call<Response> adWatched();

    @POST("GetVideos")
    Call<GetVideosResponse> getVideos(@Body GetVideosRequest body);
}
