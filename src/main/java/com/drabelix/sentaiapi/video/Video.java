/*
 * Declares the video playback calls of the remote API: starting a video, reporting playback
 * events, reporting a watched ad and listing videos. Each returns an unexecuted Call.
 */
package com.drabelix.sentaiapi.video;

import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.video.GetVideosRequest;
import com.drabelix.sentaiapi.data.video.GetVideosResponse;
import com.drabelix.sentaiapi.data.video.MarkVideoRequest;
import com.drabelix.sentaiapi.data.video.StartVideoRequest;
import com.drabelix.sentaiapi.data.video.StartVideoResponse;

import retrofit2.Call;

public interface Video {
    Call<StartVideoResponse> startVideo(StartVideoRequest body);

    /**
     * Seven playback reports share MarkVideoRequest as their body and Response as their result, so
     * a change to that request type affects all of them.
     */
    Call<Response> watchVideo(MarkVideoRequest body);

    Call<Response> playVideo(MarkVideoRequest body);

    Call<Response> pauseVideo(MarkVideoRequest body);

    Call<Response> seekVideo(MarkVideoRequest body);

    Call<Response> stopVideo(MarkVideoRequest body);

    Call<Response> completeVideo(MarkVideoRequest body);

    Call<Response> abortVideo(MarkVideoRequest body);

    /**
     * Takes no body, unlike the other reports.
     */
    Call<Response> adWatched();

    Call<GetVideosResponse> getVideos(GetVideosRequest body);
}
