/*
 * Gathers the app's backend calls behind one object that implements nine API interfaces, each
 * method forwarding to a Retrofit service and handing back its Call unsent. The constructor builds
 * two Retrofit instances: one on the Kaltura base URL for the menu, auth, channel, search,
 * watchlist, media-mark and watch-history services, and one on the CMS base URL whose OkHttp
 * client adds ApiResponseInterceptor. The config service is created only by setDMSEndpoint, so
 * that must run before getConfig or register. Both constructor base URLs can be replaced through
 * JVM system properties.
 */
package com.drabelix.kalturaapi;

import com.drabelix.kalturaapi.channel.Channel;
import com.drabelix.kalturaapi.channel.ChannelService;
import com.drabelix.kalturaapi.cms.CMS;
import com.drabelix.kalturaapi.cms.CMSService;
import com.drabelix.kalturaapi.config.Config;
import com.drabelix.kalturaapi.config.ConfigService;
import com.drabelix.kalturaapi.data.EPGItem;
import com.drabelix.kalturaapi.data.EPGLicenseItem;
import com.drabelix.kalturaapi.data.MediaItem;
import com.drabelix.kalturaapi.data.WatchlistItem;
import com.drabelix.kalturaapi.data.cms.ApiResponseInterceptor;
import com.drabelix.kalturaapi.data.request.DomainInfoRequest;
import com.drabelix.kalturaapi.data.request.EPGRequest;
import com.drabelix.kalturaapi.data.request.EpisodesRequest;
import com.drabelix.kalturaapi.data.request.GetEPGLicensedRequest;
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
import com.drabelix.kalturaapi.mediamark.MediaMark;
import com.drabelix.kalturaapi.mediamark.MediaMarkService;
import com.drabelix.kalturaapi.menu.Menu;
import com.drabelix.kalturaapi.menu.MenuService;
import com.drabelix.kalturaapi.search.Search;
import com.drabelix.kalturaapi.search.SearchService;
import com.drabelix.kalturaapi.user.UserAuth;
import com.drabelix.kalturaapi.user.UserAuthServ;
import com.drabelix.kalturaapi.watchhistory.WatchHistory;
import com.drabelix.kalturaapi.watchhistory.WatchHistoryService;
import com.drabelix.kalturaapi.watchlist.Watchlist;
import com.drabelix.kalturaapi.watchlist.WatchlistService;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager implements Config, Menu, UserAuth, Channel, CMS, Search, Watchlist, MediaMark, WatchHistory {

    /**
     * Default Kaltura base URL, used when the backend.kaltura.url system property is absent.
     */
    public static final String ENDPOINT_TVINCI = "https://tvpapi-us.ott.kaltura.com";
    /**
     * Default CMS base URL, used when the backend.cms.url system property is absent.
     */
    public static final String ENDPOINT_CMS = "https://cms-api.example";

    private MenuService menuService;
    private UserAuthServ userAuthService;
    private ConfigService configService;
    private ChannelService channelService;
    private CMSService cmsService;
    private SearchService searchService;
    private WatchlistService watchlistService;
    private MediaMarkService mediaMarkService;
    private WatchHistoryService watchHistoryService;

    /**
     * Kept only as the base URL of the config service built in setDMSEndpoint.
     */
    private String DMSEndpoint;

    /**
     * Both base URLs are read from system properties once, here; later property changes have no
     * effect on this instance.
     */
    public ApiManager(){
        // Shared by every service except CMS and config; it uses Retrofit's default HTTP client,
        // so responses here skip ApiResponseInterceptor. A base URL with a path must end in '/',
        // or Retrofit rejects it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.kaltura.url", ApiManager.ENDPOINT_TVINCI))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Client carrying ApiResponseInterceptor, attached only to the CMS Retrofit below.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .build();
        // Same Gson conversion as the Kaltura Retrofit but with the intercepting client; its base
        // URL comes from backend.cms.url.
        Retrofit cmsRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.cms.url", ENDPOINT_CMS))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // configService is left null here and exists only after setDMSEndpoint.
        cmsService = cmsRetrofit.create(CMSService.class);
        menuService = retrofit.create(MenuService.class);
        userAuthService = retrofit.create(UserAuthServ.class);
        channelService = retrofit.create(ChannelService.class);
        searchService = retrofit.create(SearchService.class);
        watchlistService = retrofit.create(WatchlistService.class);
        mediaMarkService = retrofit.create(MediaMarkService.class);
        watchHistoryService = retrofit.create(WatchHistoryService.class);
    }

    public void setDMSEndpoint(String DMSEndpoint) {
        this.DMSEndpoint = DMSEndpoint;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(this.DMSEndpoint)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        configService = retrofit.create(ConfigService.class);
    }

    /**
     * Each override below only forwards its arguments to one service and returns the Retrofit Call
     * unsent; the caller runs it with execute or enqueue.
     */
    @Override
    public Call<Boolean> addToWatchList(WatchlistRequest request) {
        return watchlistService.addToWatchList(request);
    }

    @Override
    public Call<CMSDataResponse> cmsData() {
        return cmsService.cmsData();
    }

    @Override
    public Call<DomainInfoResponse> domainInfo(DomainInfoRequest request) {
        return userAuthService.domainInfo(request);
    }

    @Override
    public Call<List<EPGItem>> epgData(EPGRequest request) {
        return channelService.epgData(request);
    }

    @Override
    public Call<List<MediaItem>> episodes(EpisodesRequest request) {
        return channelService.episodes(request);
    }

    /**
     * Needs setDMSEndpoint to have run first; otherwise configService is null and this throws
     * NullPointerException.
     */
    @Override
    public Call<ConfigResponse> getConfig(String partnerId, String imei, String os, String platform, String appVer, String lang) {
        return configService.getConfig(partnerId, imei, os, platform, appVer, lang);
    }

    @Override
    public Call<EPGLicenseItem> getEPGLicensedData(GetEPGLicensedRequest request) {
        return channelService.getEPGLicensedData(request);
    }

    @Override
    public Call<MediaMarkResponse> getMediaMark(GetMediaMarkRequest request) {
        return mediaMarkService.getMediaMark(request);
    }

    @Override
    public Call<MenuResponse> getMenu(MenuRequest request) {
        return menuService.getMenu(request);
    }

    @Override
    public Call<List<WatchlistItem>> getUsersWatchlist(GetWatchListRequest request) {
        return watchlistService.getUsersWatchlist(request);
    }

    @Override
    public Call<WatchHistoryResponse> getWatchHistory(WatchHistoryRequest request) {
        return watchHistoryService.getWatchHistory(request);
    }

    @Override
    public Call<LoginResponse> login(LoginRequest request) {
        return userAuthService.login(request);
    }

    @Override
    public Call<LogoutResponse> logout(LogoutRequest request) {
        return userAuthService.logout(request);
    }

    @Override
    public Call<List<MediaItem>> mediaData(MediaRequest request) {
        return channelService.mediaData(request);
    }

    /**
     * mediaHit and mediaMark take the same request type but map to different MediaMarkService
     * methods.
     */
    @Override
    public Call<String> mediaHit(MediaMarkRequest request) {
        return mediaMarkService.mediaHit(request);
    }

    @Override
    public Call<MediaItem> mediaInfo(MediaInfoRequest request) {
        return channelService.mediaInfo(request);
    }

    @Override
    public Call<String> mediaMark(MediaMarkRequest request) {
        return mediaMarkService.mediaMark(request);
    }

    @Override
    public Call<List<MediaItem>> mediasInfo(MediasInfoRequest request) {
        return channelService.mediasInfo(request);
    }

    /**
     * Goes to the DMS endpoint through configService, unlike the other account calls, which use
     * userAuthService; it has the same precondition as getConfig.
     */
    @Override
    public Call<RegisterResponse> register(String initObj, String username, String password, String firstName, String lastName, String optionalParams) {
        return configService.register(initObj, username, password, firstName, lastName, optionalParams);
    }

    @Override
    public Call<List<MediaItem>> relatedMedias(RelatedRequest request) {
        return channelService.relatedMedias(request);
    }

    @Override
    public Call<SearchResponse> search(SearchRequest request) {
        return searchService.search(request);
    }

    @Override
    public Call<UserDataResponse> userData(GetUserDataRequest request) {
        return userAuthService.userData(request);
    }

    @Override
    public Call<List<UserDataResponse>> usersData(UsersDataRequest request) {
        return userAuthService.usersData(request);
    }

    @Override
    public Call<ParentalPINResponse> validatePIN(ParentalPINRequest request) {
        return userAuthService.validatePIN(request);
    }
}
