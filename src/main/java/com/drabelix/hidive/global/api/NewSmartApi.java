/*
 * Declares the calls to the current backend that screens make. Most take an ApiResponseListener,
 * which supplies the request data through getRequestData and receives either onApiCallSuccess or
 * onApiCallError. The video-marking calls take a MarkVideoRequest and give the caller nothing
 * back, and setupApi takes the CMS data.
 */
package com.drabelix.hidive.global.api;

import com.drabelix.sentaiapi.data.cms.CMSSentai;
import com.drabelix.sentaiapi.data.video.MarkVideoRequest;

/**
 * Calls of the current backend. Each listener gives the request data and gets the response or a
 * SmartApiError.
 */
public interface NewSmartApi {

    void addToQueue(ApiResponseListener apiResponseListener);

    void callAbortVideo(MarkVideoRequest markVideoRequest);

    void callAdVideo();

    void callAuthenticate(ApiResponseListener listener);

    void callCMS(ApiResponseListener listener);

    void callCategories(int page, ApiResponseListener apiResponseListener);

    void callDashboard(int page, boolean useCache, ApiResponseListener listener);

    void callDetail(ApiResponseListener apiResponseListener);

    void callGenres(int page, ApiResponseListener apiResponseListener);

    void callPauseVideo(MarkVideoRequest markVideoRequest);

    void callPlayVideo(MarkVideoRequest markVideoRequest);

    void callPlayer(ApiResponseListener apiResponseListener);

    void callSeekVideo(MarkVideoRequest markVideoRequest);

    void callSplash(ApiResponseListener listener);

    void callStartVideo(ApiResponseListener apiResponseListener);

    void callStopVideo(MarkVideoRequest markVideoRequest);

    void callWatchVideo(MarkVideoRequest markVideoRequest);

    void getMightLike(ApiResponseListener apiResponseListener);

    void getProfiles(ApiResponseListener apiResponseListener);

    void getTitles(String menuId, int page, ApiResponseListener apiResponseListener);

    /**
     * BaseActivity.logout calls this last, after clearing the current users of both backends and
     * deleting the saved session.
     */
    void notifyLogout();

    void removeFromQueue(ApiResponseListener apiResponseListener);

    void search(ApiResponseListener apiResponseListener);

    void setupApi(CMSSentai cmsData);

    void typeadhead(ApiResponseListener apiResponseListener);

    void updateSubtitleColor(ApiResponseListener apiResponseListener);

    void verifyPin(ApiResponseListener apiResponseListener);

    /**
     * The only call whose listener is typed: it supplies a String as request data and gets no
     * response body (Void).
     */
    void verifyPlayerUri(ApiResponseListener<String, Void> apiResponseListener);
}
