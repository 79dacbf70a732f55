package com.drabelix.sentaiapi.title;

import com.drabelix.sentaiapi.data.title.GetMightLikeRequest;
import com.drabelix.sentaiapi.data.title.GetMightLikeResponse;
import com.drabelix.sentaiapi.data.title.GetTitleRequest;
import com.drabelix.sentaiapi.data.title.GetTitleResponse;
import com.drabelix.sentaiapi.data.title.GetTitlesRequest;
import com.drabelix.sentaiapi.data.title.GetTitlesResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit form of Title: each call POSTs its JSON body to a path under the session's API base URL.
 */
public interface TitleService {
    /**
     * Each call returns an unstarted Call; a single title, related titles and listings are
     * separate requests with their own body types.
     */
    @POST("GetTitle")
    Call<GetTitleResponse> getTitle(@Body GetTitleRequest body);

    @POST("GetMightLike")
    Call<GetMightLikeResponse> getMightLike(@Body GetMightLikeRequest body);

    @POST("GetTitles")
    Call<GetTitlesResponse> getTitles(@Body GetTitlesRequest body);
}
