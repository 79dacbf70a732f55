/*
 * Declares the calls to the older backend: configuration and CMS data, login and domain, media
 * info and search, episodes, the watchlist and watch history, the programme guide and its
 * licences, media marks and hits, and parental PIN checks. A call that returns data reports
 * through an ApiCallback, whose onResponse gets the typed result and onFailure the throwable.
 * logout and register take no callback, and setKalturaDMSData hands in configuration.
 */
package com.drabelix.hidive.global.api;

import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.hidive.global.api.smartModel.mediamark.MediaMarkSmartItem;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.api.smartModel.user.UserSmartModel;
import com.drabelix.hidive.global.api.smartModel.watchlist.WatchlistSmartItem;
import com.drabelix.kalturaapi.data.EPGLicenseItem;
import com.drabelix.kalturaapi.data.OrderObj;
import com.drabelix.kalturaapi.data.cms.CMSKalturaDMS;
import com.drabelix.kalturaapi.data.response.CMSDataResponse;
import com.drabelix.kalturaapi.data.response.ConfigResponse;
import com.drabelix.kalturaapi.data.response.DomainInfoResponse;
import com.drabelix.kalturaapi.data.response.LoginResponse;
import com.drabelix.kalturaapi.data.response.ParentalPINResponse;

import java.util.Date;
import java.util.List;

/**
 * Calls of the older backend (live channels, guide, media marks); results come through an
 * ApiCallback.
 */
public interface SmartApi {

    void addToWatchList(String assetIds, int assetTypeValue, int cacheState, ApiCallback<Boolean> callback);

    void cmsData(ApiCallback<CMSDataResponse> callback);

    void epg(String remoteEpgImageId, long channelId, ApiCallback<List<GuideSmartItem>> callback);

    void epgLicenseData(int remoteChannelId, int programID, Date date, String nns, int nhh, ApiCallback<EPGLicenseItem> callback);

    void episodes(String seriesID, String seasonID, int pageIndex, ApiCallback<List<SmartMediaItem>> callback);

    void getConfig(ApiCallback<ConfigResponse> callback);

    void getDomainInfo(ApiCallback<DomainInfoResponse> callback);

    void getMediaMark(int assetId, ApiCallback<MediaMarkSmartItem> callback);

    void getMenu(ApiCallback<List<MenuSmartItem>> callback);

    void getUsersData(List<String> siteGuids, ApiCallback<List<UserSmartModel>> callback);

    void getUsersWatchlist(ApiCallback<List<WatchlistSmartItem>> callback);

    void getWatchHistory(ApiCallback<List<SmartMediaItem>> callback);

    void login(String username, String passwordHash, ApiCallback<LoginResponse> callback);

    /**
     * Like register, takes no callback, so the caller learns nothing of its outcome through this
     * method.
     */
    void logout();

    /**
     * Same file and network ids as mediaMark but without an action; the reply is a plain String.
     */
    void mediaHit(int locationSec, int mediaFileID, int networkMediaID, int networkFileID, ApiCallback<String> callback);

    void mediaInfo(String language, int mediaID, ApiCallback<SmartMediaItem> callback);

    /**
     * Unlike getMediaMark, which reads a MediaMarkSmartItem by asset id, this sends a mark for a
     * media file with an action string and gets a String reply.
     */
    void mediaMark(String action, int locationSec, int mediaFileId, int networkMediaId, int networkFileId, ApiCallback<String> callback);

    void mediasInfo(List<String> assetIDs, ApiCallback<List<SmartMediaItem>> callback);

    void register();

    void related(String vodId, String vodTypeIDs, int nPageSize, ApiCallback<List<SmartMediaItem>> callback);

    void search(String operator, String value, int indexAssets, int[] assetTypes, ApiCallback<List<SmartMediaItem>> callback);

    void setKalturaDMSData(CMSKalturaDMS kalturaDMSData);

    /**
     * orderObj sets the order of the returned page of nPageSize items of the given asset type.
     */
    void smartMedias(int assetType, int nPageSize, OrderObj orderObj, ApiCallback<List<SmartMediaItem>> callback);

    void userData(ApiCallback<UserSmartModel> callback);

    void validateParentalPIN(String pin, String RuleID, ApiCallback<ParentalPINResponse> callback);
}
