/*
 * Declares the title lookup calls of the remote API: one title, a list of titles and suggested
 * related titles, each returned as an unexecuted Call.
 */
package com.drabelix.sentaiapi.title;

import com.drabelix.sentaiapi.data.title.GetMightLikeRequest;
import com.drabelix.sentaiapi.data.title.GetMightLikeResponse;
import com.drabelix.sentaiapi.data.title.GetTitleRequest;
import com.drabelix.sentaiapi.data.title.GetTitleResponse;
import com.drabelix.sentaiapi.data.title.GetTitlesRequest;
import com.drabelix.sentaiapi.data.title.GetTitlesResponse;

import retrofit2.Call;

public interface Title {
        Call<GetTitleResponse> getTitle(GetTitleRequest body);

        Call<GetMightLikeResponse> getMightLike(GetMightLikeRequest body);

        Call<GetTitlesResponse> getTitles(GetTitlesRequest body);
}
