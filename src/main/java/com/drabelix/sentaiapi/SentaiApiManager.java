/*
 * Gives one facade over two Retrofit clients: one for CMS data and one for calls bound to a user
 * session. The constructor builds the CMS client once and then calls updateSession, which builds
 * the session client from the session's base URL, its headers interceptor and the cookie handler.
 * updateSession can be called again later to rebuild every session-bound service, while the CMS
 * service stays as first built. Each interface method only forwards to the matching service field
 * and returns an unexecuted Retrofit Call, so callers choose whether to execute or enqueue it.
 */
package com.drabelix.sentaiapi;

import android.content.Context;

import com.drabelix.sentaiapi.category.Category;
import com.drabelix.sentaiapi.category.CategoryService;
import com.drabelix.sentaiapi.cms.CMSService;
import com.drabelix.sentaiapi.dashboard.Dashboard;
import com.drabelix.sentaiapi.dashboard.DashboardService;
import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.category.CategoryRequest;
import com.drabelix.sentaiapi.data.category.CategoryResponse;
import com.drabelix.sentaiapi.data.cms.CMSDataResponse;
import com.drabelix.sentaiapi.data.dashboard.GetDashboardRequest;
import com.drabelix.sentaiapi.data.dashboard.GetDashboardResponse;
import com.drabelix.sentaiapi.data.favorite.AddFavoriteRequest;
import com.drabelix.sentaiapi.data.genre.GenreRequest;
import com.drabelix.sentaiapi.data.genre.GenreResponse;
import com.drabelix.sentaiapi.data.queue.QueueRequest;
import com.drabelix.sentaiapi.data.search.GetSearchesResponse;
import com.drabelix.sentaiapi.data.search.SearchResponse;
import com.drabelix.sentaiapi.data.search.TypeaheadRequest;
import com.drabelix.sentaiapi.data.search.TypeaheadResponse;
import com.drabelix.sentaiapi.data.session.ActivateProfileRequest;
import com.drabelix.sentaiapi.data.session.AuthenticateRequest;
import com.drabelix.sentaiapi.data.session.AuthenticateResponse;
import com.drabelix.sentaiapi.data.session.Device;
import com.drabelix.sentaiapi.data.session.GetGlobalSettingsResponse;
import com.drabelix.sentaiapi.data.session.GetProfilesResponse;
import com.drabelix.sentaiapi.data.session.GlobalSettingsRequest;
import com.drabelix.sentaiapi.data.session.InitDeviceResponse;
import com.drabelix.sentaiapi.data.session.InitVisitResponse;
import com.drabelix.sentaiapi.data.session.SentaiSession;
import com.drabelix.sentaiapi.data.session.UpdateProfileRequest;
import com.drabelix.sentaiapi.data.session.VerifyPinRequest;
import com.drabelix.sentaiapi.data.title.GetMightLikeRequest;
import com.drabelix.sentaiapi.data.title.GetMightLikeResponse;
import com.drabelix.sentaiapi.data.title.GetTitleRequest;
import com.drabelix.sentaiapi.data.title.GetTitleResponse;
import com.drabelix.sentaiapi.data.title.GetTitlesRequest;
import com.drabelix.sentaiapi.data.title.GetTitlesResponse;
import com.drabelix.sentaiapi.data.video.GetVideosRequest;
import com.drabelix.sentaiapi.data.video.GetVideosResponse;
import com.drabelix.sentaiapi.data.video.MarkVideoRequest;
import com.drabelix.sentaiapi.data.video.StartVideoRequest;
import com.drabelix.sentaiapi.data.video.StartVideoResponse;
import com.drabelix.sentaiapi.favorite.Favorite;
import com.drabelix.sentaiapi.favorite.FavoriteService;
import com.drabelix.sentaiapi.genre.Genre;
import com.drabelix.sentaiapi.genre.GenreService;
import com.drabelix.sentaiapi.interceptor.ApiResponseInterceptor;
import com.drabelix.sentaiapi.interceptor.SentaiHeadersInterceptor;
import com.drabelix.sentaiapi.queue.Queue;
import com.drabelix.sentaiapi.queue.QueueService;
import com.drabelix.sentaiapi.search.Search;
import com.drabelix.sentaiapi.search.SearchService;
import com.drabelix.sentaiapi.session.Session;
import com.drabelix.sentaiapi.session.SessionService;
import com.drabelix.sentaiapi.title.Title;
import com.drabelix.sentaiapi.title.TitleService;
import com.drabelix.sentaiapi.video.Video;
import com.drabelix.sentaiapi.video.VideoService;

import java.net.CookieHandler;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements ten API interfaces by delegation, so an endpoint added to a service interface also
 * needs a forwarding method here before callers can reach it through the manager.
 */
public class SentaiApiManager implements CMSService, Session, Dashboard, Title, Favorite, Search, Video, Queue, Genre, Category {

    /**
     * Fallback CMS base URL, used only when the backend.cms.url system property is unset; Retrofit
     * rejects a base URL that lacks the trailing slash.
     */
    public static final String ENDPOINT_CMS = "https://cms-api.example/";
    public static final String ENDPOINT_SENTAI = "https://www.streaming-service.example/api/v1/";

    /**
     * Static and overwritten by every constructor call, so it holds the application context of the
     * most recently built manager and is null before the first one is built.
     */
    private static Context appContext;
    /**
     * Built once in the constructor and never replaced by updateSession, so it carries no session
     * headers or cookies.
     */
    private CMSService cmsService;
    /**
     * These nine fields are assigned only in updateSession and always all together, so they always
     * share one OkHttpClient, cookie jar and base URL.
     */
    private SessionService sessionService;
    private DashboardService dashboardService;
    private TitleService titleService;
    private FavoriteService favoriteService;
    private SearchService searchService;
    private VideoService videoService;
    private QueueService queueService;
    private GenreService genreService;
    private CategoryService categoryService;

    /**
     * The session client is built before this returns, so sentaiSession must supply a usable base
     * URL. The same loggingInterceptor instance is added to both clients.
     */
    public SentaiApiManager(Context context, SentaiSession sentaiSession, CookieHandler cookieHandler, Interceptor loggingInterceptor) {
        // Storing the application context rather than the passed one keeps the static field from
        // holding on to a shorter-lived context such as an Activity.
        appContext = context.getApplicationContext();
        // Application interceptors run in the order they are added, so ApiResponseInterceptor sees
        // each request before logging does and sees each response after it. No cookie jar or
        // timeouts are set, so OkHttp's defaults apply.
        OkHttpClient cmsClient = new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(loggingInterceptor)
                .build();
        // System.getProperty returns ENDPOINT_CMS when backend.cms.url is not set, so setting that
        // property before construction sends all CMS calls to another host.
        Retrofit cmsRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.cms.url", ENDPOINT_CMS))
                .client(cmsClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        cmsService = cmsRetrofit.create(CMSService.class);
        // Builds the nine session-bound services so that every forwarding method below has a
        // non-null target once the constructor returns.
        updateSession(sentaiSession, cookieHandler, loggingInterceptor);
    }

    /**
     * Returns the stored application context, or null if no manager has been constructed yet.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Replaces all nine session-bound services with ones backed by a new client for the given
     * session, leaving the CMS service alone. Calls created earlier stay bound to the old client,
     * so only Calls obtained after this returns use the new headers and base URL. Passing the same
     * CookieHandler keeps the cookies across rebuilds.
     */
    public void updateSession(SentaiSession sentaiSession, CookieHandler cookieHandler, Interceptor loggingInterceptor) {
        // The session headers interceptor is added before logging, so the logged request already
        // carries those headers. Each timeout is 30 seconds; for example, a read that stalls for
        // 31 seconds fails the Call with a timeout exception.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SentaiHeadersInterceptor(sentaiSession))
                .addInterceptor(loggingInterceptor)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(cookieHandler))
                .build();
        // The base URL comes from the session object, so a new session can move every
        // session-bound call to another host; Retrofit rejects a base URL that does not end in a
        // slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(sentaiSession.getApiBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Each create returns a proxy over the same Retrofit instance, so all nine services share
        // one connection pool, header interceptor and cookie jar.
        sessionService = retrofit.create(SessionService.class);
        dashboardService = retrofit.create(DashboardService.class);
        titleService = retrofit.create(TitleService.class);
        favoriteService = retrofit.create(FavoriteService.class);
        searchService = retrofit.create(SearchService.class);
        videoService = retrofit.create(VideoService.class);
        queueService = retrofit.create(QueueService.class);
        genreService = retrofit.create(GenreService.class);
        categoryService = retrofit.create(CategoryService.class);
    }

    /**
     * Each method below only forwards to a service field and returns a Call that has not run yet;
     * a Retrofit Call can execute only once, so a retry needs clone().
     */
    @Override
    public Call<CMSDataResponse> cmsData() {
        // Goes through the CMS client, so this request carries none of the session headers or
        // cookies that the other methods get.
        return cmsService.cmsData();
    }

    @Override
    public Call<InitDeviceResponse> initDevice(Device device) {
        // Reads sessionService when called rather than caching it, so after updateSession this and
        // the other session-bound methods reach the rebuilt service.
        return sessionService.initDevice(device);
    }

    @Override
    public Call<InitVisitResponse> initVisit() {
        return sessionService.initVisit();
    }

    @Override
    public Call<Response> ping() {
        return sessionService.ping();
    }

    @Override
    public Call<Response> verifyPin(VerifyPinRequest verifyPinRequest) {
        return sessionService.verifyPin(verifyPinRequest);
    }

    @Override
    public Call<AuthenticateResponse> authenticate(AuthenticateRequest authenticateRequest) {
        // Runs on the session client, so any cookies in the response are stored through the
        // CookieHandler and sent on later session-bound calls.
        return sessionService.authenticate(authenticateRequest);
    }

    @Override
    public Call<Response> activateProfile(ActivateProfileRequest activateProfileRequest) {
        return sessionService.activateProfile(activateProfileRequest);
    }

    @Override
    public Call<GetProfilesResponse> getProfiles() {
        return sessionService.getProfiles();
    }

    @Override
    public Call<Response> updateProfile(UpdateProfileRequest updateProfileRequest) {
        return sessionService.updateProfile(updateProfileRequest);
    }

    @Override
    public Call<GetGlobalSettingsResponse> getGlobalSettings(GlobalSettingsRequest globalSettingsRequest) {
        return sessionService.getGlobalSettings(globalSettingsRequest);
    }

    @Override
    public Call<GetDashboardResponse> getDashboard(GetDashboardRequest getDashboardRequest) {
        // The dashboard request goes to the session's base URL with the session headers attached,
        // like every method except cmsData.
        return dashboardService.getDashboard(getDashboardRequest);
    }

    @Override
    public Call<GetTitlesResponse> getTitles(GetTitlesRequest getTitlesRequest) {
        return titleService.getTitles(getTitlesRequest);
    }

    @Override
    public Call<GetTitleResponse> getTitle(GetTitleRequest getTitleRequest) {
        // getTitle and getTitles take different request types and use different service methods,
        // so a single-title lookup cannot be served by getTitles here.
        return titleService.getTitle(getTitleRequest);
    }

    @Override
    public Call<GetMightLikeResponse> getMightLike(GetMightLikeRequest getMightLikeRequest) {
        return titleService.getMightLike(getMightLikeRequest);
    }

    @Override
    public Call<Response> addFavorite(AddFavoriteRequest addFavoriteRequest) {
        return favoriteService.addFavorite(addFavoriteRequest);
    }

    @Override
    public Call<GetSearchesResponse> getSearches() {
        return searchService.getSearches();
    }

    @Override
    public Call<TypeaheadResponse> typeahead(TypeaheadRequest typeaheadRequest) {
        // Takes the same TypeaheadRequest type as search below; only the service method called,
        // and so the endpoint, differs.
        return searchService.typeahead(typeaheadRequest);
    }

    @Override
    public Call<SearchResponse> search(TypeaheadRequest typeaheadRequest) {
        return searchService.search(typeaheadRequest);
    }

    /**
     * Returns a typed StartVideoResponse, while the playback event methods below all return the
     * generic Response.
     */
    @Override
    public Call<StartVideoResponse> startVideo(StartVideoRequest startVideoRequest) {
        return videoService.startVideo(startVideoRequest);
    }

    /**
     * watchVideo through completeVideo all take a MarkVideoRequest and differ only in which
     * videoService method they call, so the caller picks the event by picking the method.
     */
    @Override
    public Call<Response> watchVideo(MarkVideoRequest markVideoRequest) {
        return videoService.watchVideo(markVideoRequest);
    }

    /**
     * Takes no argument, so the request carries only what the service definition and the session
     * client's interceptors and cookie jar add.
     */
    @Override
    public Call<Response> adWatched() {
        return videoService.adWatched();
    }

    @Override
    public Call<Response> abortVideo(MarkVideoRequest markVideoRequest) {
        return videoService.abortVideo(markVideoRequest);
    }

    @Override
    public Call<Response> playVideo(MarkVideoRequest markVideoRequest) {
        return videoService.playVideo(markVideoRequest);
    }

    @Override
    public Call<Response> seekVideo(MarkVideoRequest markVideoRequest) {
        return videoService.seekVideo(markVideoRequest);
    }

    @Override
    public Call<Response> pauseVideo(MarkVideoRequest markVideoRequest) {
        return videoService.pauseVideo(markVideoRequest);
    }

    @Override
    public Call<Response> stopVideo(MarkVideoRequest markVideoRequest) {
        return videoService.stopVideo(markVideoRequest);
    }

    @Override
    public Call<Response> completeVideo(MarkVideoRequest markVideoRequest) {
        return videoService.completeVideo(markVideoRequest);
    }

    /**
     * Returns the video list as a typed GetVideosResponse, unlike the playback event methods above
     * it.
     */
    @Override
    public Call<GetVideosResponse> getVideos(GetVideosRequest getVideosRequest) {
        return videoService.getVideos(getVideosRequest);
    }

    /**
     * addToQueue and removeFromQueue take the same QueueRequest type and differ only in the
     * queueService method they call.
     */
    @Override
    public Call<Response> addToQueue(QueueRequest queueRequest) {
        return queueService.addToQueue(queueRequest);
    }

    @Override
    public Call<Response> removeFromQueue(QueueRequest queueRequest) {
        return queueService.removeFromQueue(queueRequest);
    }

    /**
     * Served by genreService from the latest updateSession, like the category lookup below.
     */
    @Override
    public Call<GenreResponse> getGenres(GenreRequest genreRequest) {
        return genreService.getGenres(genreRequest);
    }

    /**
     * Forwards to categoryService, the last of the nine fields that updateSession assigns from the
     * shared Retrofit instance.
     */
    @Override
    public Call<CategoryResponse> getCategories(CategoryRequest categoryRequest) {
        return categoryService.getCategories(categoryRequest);
    }

}
