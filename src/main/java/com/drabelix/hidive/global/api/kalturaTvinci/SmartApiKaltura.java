/*
 * Implements SmartApi on top of the Kaltura ApiManager, turning each interface call into one
 * asynchronous Retrofit request whose reply goes back through the caller's ApiCallback. Replies
 * either pass through raw or go through one of the smart mappers first. Apart from cmsData,
 * getConfig and register, every request carries the InitObj read from DomainInfo. getConfig writes
 * that InitObj from its response, and it also stores the menu id that getMenu reads.
 * setKalturaDMSData has to run first, because it stores the DMS credentials that getConfig and
 * register read and points ApiManager at the DMS base URL. The working order is therefore
 * setKalturaDMSData, then getConfig, then the content, user and playback calls.
 */
package com.drabelix.hidive.global.api.kalturaTvinci;

import com.drabelix.hidive.global.api.ApiCallback;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.kalturaTvinci.smartMapper.SmartGuideItemMapper;
import com.drabelix.hidive.global.api.kalturaTvinci.smartMapper.SmartMediaItemMapper;
import com.drabelix.hidive.global.api.kalturaTvinci.smartMapper.SmartMenuItemMapper;
import com.drabelix.hidive.global.api.smartMapper.SmartMediaMarkMapper;
import com.drabelix.hidive.global.api.smartMapper.SmartUserModelMapper;
import com.drabelix.hidive.global.api.smartMapper.SmartWatchlistItemMapper;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.hidive.global.api.smartModel.mediamark.MediaMarkSmartItem;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.api.smartModel.user.UserSmartModel;
import com.drabelix.hidive.global.api.smartModel.watchlist.WatchlistSmartItem;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.global.util.DomainInfo;
import com.drabelix.hidive.global.util.persistence.MenuPersistence;
import com.drabelix.kalturaapi.ApiManager;
import com.drabelix.kalturaapi.data.EPGItem;
import com.drabelix.kalturaapi.data.EPGLicenseItem;
import com.drabelix.kalturaapi.data.InitObj;
import com.drabelix.kalturaapi.data.request.GetEPGLicensedRequest;
import com.drabelix.kalturaapi.data.MediaItem;
import com.drabelix.kalturaapi.data.OrderObj;
import com.drabelix.kalturaapi.data.WatchlistItem;
import com.drabelix.kalturaapi.data.cms.CMSKalturaDMS;
import com.drabelix.kalturaapi.data.request.DomainInfoRequest;
import com.drabelix.kalturaapi.data.request.EPGRequest;
import com.drabelix.kalturaapi.data.request.EpisodesRequest;
import com.drabelix.kalturaapi.data.request.GetMediaMarkRequest;
import com.drabelix.kalturaapi.data.request.GetUserDataRequest;
import com.drabelix.kalturaapi.data.request.GetWatchListRequest;
import com.drabelix.kalturaapi.data.request.LoginRequest;
import com.drabelix.kalturaapi.data.request.LogoutRequest;
import com.drabelix.kalturaapi.data.request.MediaInfoRequest;
import com.drabelix.kalturaapi.data.request.MediaMarkRequest;
import com.drabelix.kalturaapi.data.request.MediaRequest;
import com.drabelix.kalturaapi.data.request.MediasInfoRequest;
import com.drabelix.kalturaapi.data.request.MenuRequest;
import com.drabelix.kalturaapi.data.request.ParentalPINRequest;
import com.drabelix.kalturaapi.data.request.RelatedRequest;
import com.drabelix.kalturaapi.data.request.SearchRequest;
import com.drabelix.kalturaapi.data.request.UsersDataRequest;
import com.drabelix.kalturaapi.data.request.WatchHistoryRequest;
import com.drabelix.kalturaapi.data.request.WatchlistRequest;
import com.drabelix.kalturaapi.data.response.CMSDataResponse;
import com.drabelix.kalturaapi.data.response.ConfigResponse;
import com.drabelix.kalturaapi.data.response.DomainInfoResponse;
import com.drabelix.kalturaapi.data.response.LoginResponse;
import com.drabelix.kalturaapi.data.response.LogoutResponse;
import com.drabelix.kalturaapi.data.response.MediaMarkResponse;
import com.drabelix.kalturaapi.data.response.MenuResponse;
import com.drabelix.kalturaapi.data.response.ParentalPINResponse;
import com.drabelix.kalturaapi.data.response.RegisterResponse;
import com.drabelix.kalturaapi.data.response.SearchResponse;
import com.drabelix.kalturaapi.data.response.UserDataResponse;
import com.drabelix.kalturaapi.data.response.WatchHistoryResponse;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmartApiKaltura implements SmartApi {

    private static final int PARTNER_ID = 211;
    /**
     * Passed as it stands into the WatchHistoryRequest built by getWatchHistory, which is the only
     * place in this class that reads it.
     */
    private static final int DAYS_BACK_WATCHED = 30;

    /**
     * Sent with the DMS credentials by both getConfig and register, and nothing in this class
     * reassigns it. The InitObj that getConfig stores takes its UDID from the config response, not
     * from this field.
     */
    private String configUDID = "YOUR_CONFIG_UDID";
    /**
     * Stays null until setKalturaDMSData runs. getConfig and register dereference it at once, so
     * calling either of them earlier throws a NullPointerException.
     */
    private CMSKalturaDMS kalturaDMSData;

    /**
     * Created along with this instance and later pointed at the DMS base URL by setKalturaDMSData.
     * All the calls below go out through this one manager.
     */
    private ApiManager apiManager = new ApiManager();

    @Override
    public void addToWatchList(String assetIds, int assetTypeValue, int cacheState, final ApiCallback<Boolean> callback) {
        // Retrofit calls onResponse for any HTTP reply, error statuses included, and calls
        // onFailure only for transport or conversion errors. The body passed on here can therefore
        // be null when a non-2xx status arrives.
        apiManager.addToWatchList(new WatchlistRequest(DomainInfo.get(), assetIds, assetTypeValue, cacheState))
            .enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    callback.onResponse(response.body());
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    callback.onFailure(t);
                }
            });
    }

    @Override
    public void cmsData(final ApiCallback<CMSDataResponse> callback) {
        // No InitObj is passed with this request, unlike most methods here, so nothing from
        // getConfig is needed to build it.
        apiManager.cmsData().enqueue(new Callback<CMSDataResponse>() {
            @Override
            public void onResponse(Call<CMSDataResponse> call, Response<CMSDataResponse> response) {
                // An error status comes through the interceptor without a body, and is reported
                // through onFailure.
                if (response.body() == null) {
                    // Wraps the status code into a plain Exception message, so a 500 reply reaches
                    // the caller as an Exception reading "HTTP 500".
                    callback.onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                callback.onResponse(response.body());
            }

            @Override
            public void onFailure(Call<CMSDataResponse> call, Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    @Override
    public void epg(String remoteEpgImageId, long channelId, final ApiCallback<List<GuideSmartItem>> callback) {

        // Taken at call time and sent as epoch milliseconds via getTime(). The guide is requested
        // relative to the moment epg is called, not to any date the caller picks.
        Date date = new Date();

        apiManager.epgData(new EPGRequest(date.getTime(), channelId, remoteEpgImageId, DomainInfo.get()
        )).enqueue(new Callback<List<EPGItem>>() {
            @Override
            public void onResponse(Call<List<EPGItem>> call, Response<List<EPGItem>> response) {
                // The mapper receives the raw body, with no null check in this class.
                callback.onResponse(SmartGuideItemMapper.fromEpgItems(response.body()));
            }

            @Override
            public void onFailure(Call<List<EPGItem>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void epgLicenseData(int remoteChannelId, int programID, Date date, String nns, int nhh, final ApiCallback<EPGLicenseItem> callback) {
        // Every caller argument is forwarded in order, with the stored InitObj appended last, and
        // the licence item comes back unmapped.
        apiManager.getEPGLicensedData(new GetEPGLicensedRequest(remoteChannelId, programID, date, nns, nhh, DomainInfo.get()))
                .enqueue(new Callback<EPGLicenseItem>() {
                    @Override
                    public void onResponse(Call<EPGLicenseItem> call, Response<EPGLicenseItem> response) {
                        callback.onResponse(response.body());
                    }

                    @Override
                    public void onFailure(Call<EPGLicenseItem> call, Throwable t) {
                        callback.onFailure(t);
                    }
                });
    }

    @Override
    public void episodes(String seriesID, String seasonID, int pageIndex, final ApiCallback<List<SmartMediaItem>> callback) {
        // pageIndex is forwarded unchanged, so paging is driven entirely by the caller. The reply
        // goes through the same list mapper that mediasInfo, related and smartMedias use.
        apiManager.episodes(new EpisodesRequest(
                DomainInfo.get(),
                seriesID,
                seasonID,
                pageIndex
        )).enqueue(new Callback<List<MediaItem>>() {
            @Override
            public void onResponse(Call<List<MediaItem>> call, Response<List<MediaItem>> response) {
                callback.onResponse(SmartMediaItemMapper.fromApiMedias(response.body()));
            }

            @Override
            public void onFailure(Call<List<MediaItem>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void getConfig(final ApiCallback<ConfigResponse> callback) {
        // The four credential fields and the platform all come from the CMSKalturaDMS stored by
        // setKalturaDMSData, with configUDID in fifth place.
        apiManager.getConfig(
                kalturaDMSData.getUsername(),
                kalturaDMSData.getPassword(),
                kalturaDMSData.getAppname(),
                kalturaDMSData.getCver(),
                configUDID,
                kalturaDMSData.getPltfrm()
        )
                .enqueue(new Callback<ConfigResponse>() {
                    @Override
                    public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {

                        // A response without a body is reported through onFailure. The steps below
                        // read nested fields with no further null checks, so a response without
                        // params throws here before the callback is reached.
                        ConfigResponse configResponse = response.body();
                        if (configResponse == null) {
                            callback.onFailure(new Exception("HTTP " + response.code()));
                            return;
                        }

                        // A fresh MenuPersistence is used to write the menu id. getMenu later
                        // builds its own instance to read the id back.
                        MenuPersistence menuPersistence = new MenuPersistence();
                        // The id is written before the callback fires, so a caller that starts
                        // getMenu from inside onResponse already gets this value.
                        menuPersistence.setMenuId(configResponse.getParams().getMenuId());

                        InitObj init = new InitObj();
                        // The UDID comes from the top level of the response, while the API
                        // password, platform and user come from params.initObj.
                        init.setUdid(configResponse.getUdid());
                        init.setApiPass(configResponse.getParams().getInitObj().getApiPass());
                        init.setPlatform(configResponse.getParams().getInitObj().getPlatform());
                        init.setApiUser(configResponse.getParams().getInitObj().getApiUser());

                        // The other methods read DomainInfo when they build their requests. A
                        // request started before this line carries whatever InitObj DomainInfo
                        // held at that earlier time.
                        DomainInfo.set(init);

                        // DomainInfo is updated before this call, so any request the caller chains
                        // from onResponse is built with the new InitObj.
                        callback.onResponse(response.body());
                    }

                    @Override
                    public void onFailure(Call<ConfigResponse> call, Throwable t) {
                        callback.onFailure(t);
                    }
                });
    }

    @Override
    public void getDomainInfo(final ApiCallback<DomainInfoResponse> callback) {
        // The body is forwarded raw, so the caller handles a null body from an error status.
        apiManager.domainInfo(new DomainInfoRequest(DomainInfo.get())).enqueue(new Callback<DomainInfoResponse>() {
            @Override
            public void onResponse(Call<DomainInfoResponse> call, Response<DomainInfoResponse> response) {
                callback.onResponse(response.body());
            }

            @Override
            public void onFailure(Call<DomainInfoResponse> call, Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    @Override
    public void getMediaMark(int assetId, final ApiCallback<MediaMarkSmartItem> callback) {
        // assetId is wrapped with the InitObj, and the response is converted to a
        // MediaMarkSmartItem before it reaches the caller.
        apiManager.getMediaMark(new GetMediaMarkRequest(DomainInfo.get(), assetId))
                .enqueue(new Callback<MediaMarkResponse>() {
                    @Override
                    public void onResponse(Call<MediaMarkResponse> call, Response<MediaMarkResponse> response) {
                        callback.onResponse(SmartMediaMarkMapper.fromMediaMarkResponse(response.body()));
                    }

                    @Override
                    public void onFailure(Call<MediaMarkResponse> call, Throwable t) {
                        callback.onFailure(t);
                    }
                });
    }

    @Override
    public void getMenu(final ApiCallback<List<MenuSmartItem>> callback) {

        MenuPersistence menuPersistence = new MenuPersistence();
        // Read at call time, so the request uses the id that getConfig last stored through
        // MenuPersistence.
        int menuId = menuPersistence.getMenuId();

        apiManager.getMenu(new MenuRequest(menuId, DomainInfo.get())).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(Call<MenuResponse> call, Response<MenuResponse> response) {

                // getMenuItems is called on the body, so an error response with no body is
                // reported through onFailure instead.
                MenuResponse menuResponse = response.body();
                if (menuResponse == null) {
                    callback.onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                // Only the menu item list is handed to the mapper, and other fields of
                // MenuResponse are not passed on.
                callback.onResponse(SmartMenuItemMapper.fromMenuItems(menuResponse.getMenuItems()));
            }

            @Override
            public void onFailure(Call<MenuResponse> call, Throwable t) {

                callback.onFailure(t);
            }
        });
    }

    @Override
    public void getUsersData(List<String> siteGuids, final ApiCallback<List<UserSmartModel>> callback) {

        // All site GUIDs go in a single request, and the whole mapped list comes back in one
        // callback instead of one per user.
        apiManager.usersData(
                new UsersDataRequest(
                        DomainInfo.get(),
                        siteGuids
                )
        ).enqueue(new Callback<List<UserDataResponse>>() {
            @Override
            public void onResponse(Call<List<UserDataResponse>> call, Response<List<UserDataResponse>> response) {
                callback.onResponse(SmartUserModelMapper.fromUsersData(response.body()));
            }

            @Override
            public void onFailure(Call<List<UserDataResponse>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void getUsersWatchlist(final ApiCallback<List<WatchlistSmartItem>> callback) {
        // The request holds only the InitObj, so which watchlist comes back depends on the
        // identity carried in DomainInfo.
        apiManager.getUsersWatchlist(new GetWatchListRequest(DomainInfo.get()))
                .enqueue(new Callback<List<WatchlistItem>>() {
                    @Override
                    public void onResponse(Call<List<WatchlistItem>> call, Response<List<WatchlistItem>> response) {
                        callback.onResponse(SmartWatchlistItemMapper.fromWatchlistItems(response.body()));
                    }

                    @Override
                    public void onFailure(Call<List<WatchlistItem>> call, Throwable t) {
                        callback.onFailure(t);
                    }
                });
    }

    @Override
    public void getWatchHistory(final ApiCallback<List<SmartMediaItem>> callback) {

        // The two asset type ids are fixed here and not taken from the caller, so every
        // watch-history call filters on the same pair.
        int[] assetTypes = new int[2];
        assetTypes[0] = 426;
        assetTypes[1] = 427;

        String[] assetInfo = new String[1];
        // Requests the "files" section for each asset. search builds the same single-entry array.
        assetInfo[0] = "files";

        apiManager.getWatchHistory(
                new WatchHistoryRequest(
                        DomainInfo.get(),
                        assetTypes,
                        "Progress",
                        DAYS_BACK_WATCHED,
                        assetInfo,
                        0,
                        100
                )
        ).enqueue(new Callback<WatchHistoryResponse>() {
            @Override
            public void onResponse(Call<WatchHistoryResponse> call, Response<WatchHistoryResponse> response) {
                // A response without a body is reported through onFailure. Other methods in this
                // class pass body() straight to their mapper.
                WatchHistoryResponse watchHistoryResponse = response.body();
                if (watchHistoryResponse == null) {
                    callback.onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                // Only getAssets() is mapped, and any other part of the WatchHistoryResponse is
                // dropped here.
                callback.onResponse(SmartMediaItemMapper.fromApiWatchHistoryResponseItems(watchHistoryResponse.getAssets()));
            }

            @Override
            public void onFailure(Call<WatchHistoryResponse> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void login(final String username, String passwordHash, final ApiCallback<LoginResponse> callback) {

        // The username and password hash are forwarded unchanged, and no hashing happens in this
        // class. The LoginResponse is handed back without being stored, so keeping track of the
        // signed-in user is up to the caller.
        apiManager.login(
                new LoginRequest(
                        username,
                        passwordHash,
                        DomainInfo.get()
                )
        ).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                callback.onResponse(response.body());
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void logout() {
        // CurrentUser.get().getSiteGuid() is read synchronously when logout is called, before the
        // request exists. Both outcomes are ignored, so the caller gets no signal of whether the
        // server ended the session.
        apiManager.logout(
                new LogoutRequest(
                        DomainInfo.get(),
                        CurrentUser.get().getSiteGuid()
                )
        ).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {}

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {}
        });
    }

    @Override
    public void mediaHit(int locationSec, int mediaFileID, int networkMediaID, int networkFileID, final ApiCallback<String> callback) {

        // Builds the same MediaMarkRequest as mediaMark but with an empty action string, and sends
        // it through apiManager.mediaHit rather than mediaMark.
        apiManager.mediaHit(
                new MediaMarkRequest(
                        DomainInfo.get(),
                        "",
                        locationSec,
                        mediaFileID,
                        networkMediaID,
                        networkFileID
                )
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Here, and in mediaMark, callback may be null, so a position report can be fired
                // without listening for the result. Both paths check before using it.
                if (callback == null) return;
                callback.onResponse(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                if (callback == null) return;
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void mediaInfo(String language, int mediaID, final ApiCallback<SmartMediaItem> callback) {

        // The language and mediaID go with an empty string and false. The single MediaItem is
        // converted by fromApiMedia, not by the list mapper.
        apiManager.mediaInfo(
                new MediaInfoRequest(
                        DomainInfo.get(),
                        language,
                        mediaID,
                        "",
                        false
                )
        ).enqueue(new Callback<MediaItem>() {
            @Override
            public void onResponse(Call<MediaItem> call, Response<MediaItem> response) {
                callback.onResponse(SmartMediaItemMapper.fromApiMedia(response.body()));
            }

            @Override
            public void onFailure(Call<MediaItem> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void mediaMark(final String action,
                          final int locationSec,
                          final int mediaFileId,
                          final int networkMediaId,
                          final int networkFileId,
                          final ApiCallback<String> callback) {

        // action is passed through as the caller gives it, and the other four values are forwarded
        // in the same order as in mediaHit.
        apiManager.mediaMark(new MediaMarkRequest(
                DomainInfo.get(),
                action,
                locationSec,
                mediaFileId,
                networkMediaId,
                networkFileId
        )).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (callback == null) return;
                callback.onResponse(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                if (callback == null) return;
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void mediasInfo(List<String> assetIDs, final ApiCallback<List<SmartMediaItem>> callback) {
        // Every asset id goes in one request with false as the last argument. The reply is mapped
        // like the other media lists.
        apiManager.mediasInfo(new MediasInfoRequest(
                DomainInfo.get(),
                assetIDs,
                false
        )).enqueue(new Callback<List<MediaItem>>() {
            @Override
            public void onResponse(Call<List<MediaItem>> call, Response<List<MediaItem>> response) {
                callback.onResponse(SmartMediaItemMapper.fromApiMedias(response.body()));
            }

            @Override
            public void onFailure(Call<List<MediaItem>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void register() {
        // Sends the same six values as getConfig, so it shares the precondition that
        // setKalturaDMSData has already run. Both the RegisterResponse and any failure are
        // discarded, and no state in this class changes.
        apiManager.register(
                kalturaDMSData.getUsername(),
                kalturaDMSData.getPassword(),
                kalturaDMSData.getAppname(),
                kalturaDMSData.getCver(),
                configUDID,
                kalturaDMSData.getPltfrm()
        )
                .enqueue(new Callback<RegisterResponse>() {
                    @Override
                    public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {}

                    @Override
                    public void onFailure(Call<RegisterResponse> call, Throwable t) {}
                });
    }

    @Override
    public void related(String vodId, String vodTypeIDs, int nPageSize, final ApiCallback<List<SmartMediaItem>> callback) {
        // RelatedRequest takes the page size first and the InitObj last. Most other requests here
        // take the InitObj first, so the argument order has to be kept when editing.
        apiManager.relatedMedias(new RelatedRequest(
                nPageSize,
                vodId,
                vodTypeIDs,
                DomainInfo.get()
        )).enqueue(new Callback<List<MediaItem>>() {
            @Override
            public void onResponse(Call<List<MediaItem>> call, Response<List<MediaItem>> response) {
                callback.onResponse(SmartMediaItemMapper.fromApiMedias(response.body()));
            }

            @Override
            public void onFailure(Call<List<MediaItem>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void search(String operator, String value, int indexAssets, int[] assetTypes, final ApiCallback<List<SmartMediaItem>> callback) {

        // Builds the filter string from the pieces. For example, operator "~" and value O'Hara
        // give (and name~'O\'Hara'). A null value comes back null from escapeKsqlValue and is
        // written by concatenation as the text null, giving (and name~'null').
        String query = "(and name" + operator + "'" + escapeKsqlValue(value) + "')";

        String[] assetInfo = new String[1];
        assetInfo[0] = "files";

        apiManager.search(new SearchRequest(
                DomainInfo.get(),
                query,
                indexAssets,
                assetTypes,
                assetInfo)
        ).enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                // A response without a body is reported through onFailure, the same as in
                // getWatchHistory.
                SearchResponse searchResponse = response.body();
                if (searchResponse == null) {
                    callback.onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                // As in getWatchHistory, only getAssets() is mapped, this time through the
                // search-specific mapper.
                callback.onResponse(SmartMediaItemMapper.fromSearchResponseItems(searchResponse.getAssets()));
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                callback.onFailure(t);
            }
        });

    }

    /**
     * Backslashes are doubled before quotes are escaped. In the reverse order, the backslash added
     * in front of each quote would itself be doubled. it's would then become it\\'s, and the quote
     * would close the string literal. In this order it becomes it\'s. Null comes back unchanged.
     */
    private static String escapeKsqlValue(String value) {
        if (value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public void setKalturaDMSData(CMSKalturaDMS kalturaDMSData) {
        // The field is assigned before getBase_url is read, so a null argument clears the stored
        // credentials and then throws a NullPointerException on the next line.
        this.kalturaDMSData = kalturaDMSData;

        // Every later call made through apiManager goes to this base URL, which is why this setter
        // must precede getConfig and register.
        apiManager.setDMSEndpoint(kalturaDMSData.getBase_url());
    }

    @Override
    public void smartMedias(int assetType, int nPageSize, OrderObj orderObj, final ApiCallback<List<SmartMediaItem>> callback) {

        // The asset type comes first, then the InitObj, then the caller's OrderObj forwarded
        // untouched, then the page size.
        apiManager.mediaData(new MediaRequest(
                assetType,
                DomainInfo.get(),
                orderObj,
                nPageSize
        )).enqueue(new Callback<List<MediaItem>>() {
            @Override
            public void onResponse(Call<List<MediaItem>> call, Response<List<MediaItem>> response) {
                callback.onResponse(SmartMediaItemMapper.fromApiMedias(response.body()));
            }

            @Override
            public void onFailure(Call<List<MediaItem>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void userData(final ApiCallback<UserSmartModel> callback) {
        // No user id is passed, so the request carries only the InitObj. The mapper receives
        // getUserData() from the body rather than the whole response.
        apiManager.userData(new GetUserDataRequest(DomainInfo.get())).enqueue(new Callback<UserDataResponse>() {
            @Override
            public void onResponse(Call<UserDataResponse> call, Response<UserDataResponse> response) {
                // getUserData is called on the body, so a missing body is reported through
                // onFailure instead.
                UserDataResponse userDataResponse = response.body();
                if (userDataResponse == null) {
                    callback.onFailure(new Exception("HTTP " + response.code()));
                    return;
                }
                callback.onResponse(SmartUserModelMapper.fromUserData(userDataResponse.getUserData()));
            }

            @Override
            public void onFailure(Call<UserDataResponse> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void validateParentalPIN(String pin, String RuleID, final ApiCallback<ParentalPINResponse> callback){
        // The stored InitObj goes out as it is, so the request names the signed-in user.
        InitObj initObj = DomainInfo.get();
        // The pin and RuleID are forwarded as given, and the raw ParentalPINResponse reaches the
        // caller, which reads whether the PIN was accepted.
        apiManager.validatePIN(new ParentalPINRequest(initObj,pin, RuleID)).enqueue(new Callback<ParentalPINResponse>() {
            @Override
            public void onResponse(Call<ParentalPINResponse> call, Response<ParentalPINResponse> response) {
                callback.onResponse(response.body());
            }
            @Override
            public void onFailure(Call<ParentalPINResponse> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }
}
