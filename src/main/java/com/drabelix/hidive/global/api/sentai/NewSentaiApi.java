/*
 * Implements NewSmartApi by sending each request through a SentaiApiManager built from the session
 * stored in SentaiSessionPersistence, plus one plain OkHttp client for checking player URIs.
 * callSplash runs a fixed chain (ping, then initDevice, then initVisit, then getGlobalSettings),
 * and each step stores server data in the persisted session before starting the next. Most calls
 * share one pattern: an HTTP failure becomes an error, body code 0 is success, and codes 5 or 6 go
 * to tryFixSignature, which refreshes the stored IP and clock offset and re-issues the same call.
 * Because getManager reloads the persisted session on every call, those updates reach the retried
 * request. The first dashboard page is cached and is dropped on authentication, queue changes and
 * logout.
 */
package com.drabelix.hidive.global.api.sentai;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.drabelix.androidcore.chromecast.ChromecastPresenter;
import com.drabelix.hidive.R;
import com.drabelix.hidive.global.api.ApiResponseListener;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApiError;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.global.util.persistence.SentaiSessionPersistence;
import com.drabelix.sentaiapi.SentaiApiManager;
import com.drabelix.sentaiapi.data.category.CategoryRequest;
import com.drabelix.sentaiapi.data.category.CategoryResponse;
import com.drabelix.sentaiapi.data.cms.CMSDataResponse;
import com.drabelix.sentaiapi.data.cms.CMSSentai;
import com.drabelix.sentaiapi.data.dashboard.GetDashboardRequest;
import com.drabelix.sentaiapi.data.dashboard.GetDashboardResponse;
import com.drabelix.sentaiapi.data.genre.GenreRequest;
import com.drabelix.sentaiapi.data.genre.GenreResponse;
import com.drabelix.sentaiapi.data.queue.QueueRequest;
import com.drabelix.sentaiapi.data.search.SearchResponse;
import com.drabelix.sentaiapi.data.search.TypeaheadRequest;
import com.drabelix.sentaiapi.data.search.TypeaheadResponse;
import com.drabelix.sentaiapi.data.session.AuthenticateRequest;
import com.drabelix.sentaiapi.data.session.AuthenticateResponse;
import com.drabelix.sentaiapi.data.session.Device;
import com.drabelix.sentaiapi.data.session.DeviceProfile;
import com.drabelix.sentaiapi.data.session.GetGlobalSettingsResponse;
import com.drabelix.sentaiapi.data.session.GetProfilesResponse;
import com.drabelix.sentaiapi.data.session.GlobalSettingsRequest;
import com.drabelix.sentaiapi.data.session.InitDeviceResponse;
import com.drabelix.sentaiapi.data.session.InitVisitResponse;
import com.drabelix.sentaiapi.data.session.Profile;
import com.drabelix.sentaiapi.data.session.SentaiHeaders;
import com.drabelix.sentaiapi.data.session.SentaiSession;
import com.drabelix.sentaiapi.data.session.SubtitleColor;
import com.drabelix.sentaiapi.data.session.UpdateProfileRequest;
import com.drabelix.sentaiapi.data.session.VerifyPinRequest;
import com.drabelix.sentaiapi.data.title.GetMightLikeRequest;
import com.drabelix.sentaiapi.data.title.GetMightLikeResponse;
import com.drabelix.sentaiapi.data.title.GetTitleRequest;
import com.drabelix.sentaiapi.data.title.GetTitleResponse;
import com.drabelix.sentaiapi.data.title.GetTitlesRequest;
import com.drabelix.sentaiapi.data.title.GetTitlesResponse;
import com.drabelix.sentaiapi.data.title.Pager;
import com.drabelix.sentaiapi.data.video.GetVideosRequest;
import com.drabelix.sentaiapi.data.video.GetVideosResponse;
import com.drabelix.sentaiapi.data.video.MarkVideoRequest;
import com.drabelix.sentaiapi.data.video.StartVideoRequest;
import com.drabelix.sentaiapi.data.video.StartVideoResponse;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewSentaiApi implements NewSmartApi{
  private static final String MEDIAMARK = "MEDIA-MARK";

  /**
   * Base URL that ping puts into the session instead of the CMS base URL when FORCE_DEV is true.
   */
  private static final String DEV_BASE_URL = "https://qa-api.backend.example/api/v1/";

  /**
   * Compile-time switch read only by ping; while it is false, ping takes the base URL from
   * apiSetup whenever setupApi has supplied one.
   */
  private static final boolean FORCE_DEV = false;

  /**
   * Page number treated as the first dashboard page; only requests for this page read or fill
   * cachedDashboardResponse.
   */
  private static final int PAGE = 1;

  /**
   * Tolerance in milliseconds for tryFixSignature; stored offset 10000 against new offset 75000
   * differs by 65000, which is above 60000 and so counts as a clock change.
   */
  private static final long TIME_OFFSET_TOLERANCE = 60_000;

  /**
   * SharedPreferences file names that getGlobalSettings writes; they are public so code that reads
   * the receiver id and subtitle colours can open the same files.
   */
  public static final String PREF_KEY_CHROMECAST = "chromecast";
  public static final String PREF_KEY_SUBTITLE_COLOR = "subtitleColors";

  /**
   * Used for resources, SharedPreferences and the Wi-Fi system service; the class keeps this
   * reference for its whole life.
   */
  private Context context;
  private HttpLoggingInterceptor loggingInterceptor;
  /**
   * One cookie handler backed by PersistentCookieStore with ACCEPT_ALL; every manager instance
   * gets this same handler, so cookies carry over when ping replaces the manager.
   */
  private CookieHandler cookieHandler;
  /**
   * Created lazily by getManager and replaced outright by ping; any other access should go through
   * getManager so the current session is pushed into it first.
   */
  private SentaiApiManager manager;
  /**
   * CMS settings from setupApi; ping reads them only to pick the base URL, and while this is null
   * the stored base URL stays in effect.
   */
  private CMSSentai apiSetup;
  /**
   * First dashboard page from the last successful page-1 fetch; null forces the next dashboard
   * request onto the network.
   */
  private GetDashboardResponse cachedDashboardResponse;
  /**
   * Used only by verifyPlayerUri, which needs the raw status, content type and body rather than a
   * converted Retrofit response.
   */
  private OkHttpClient directClient;

  /**
   * The same logging interceptor is shared by the direct client and every manager, so changing its
   * level here changes logging for all requests.
   */
  public NewSentaiApi(Context context) {
    this.context = context;
    cookieHandler = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
    loggingInterceptor = new HttpLoggingInterceptor();
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

    directClient = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
  }


  /**
   * Sends the listener's AuthenticateRequest and treats body codes 1 and 0 as success. Before
   * notifying the listener it stores the user id and the id of the first profile in the persisted
   * session, so the response must list at least one profile.
   */
  private void authenticate(final ApiResponseListener<AuthenticateRequest, AuthenticateResponse> apiResponseListener) {
    getManager().authenticate(apiResponseListener.getRequestData()).enqueue(
        new Callback<AuthenticateResponse>() {
          @Override
          public void onResponse(Call<AuthenticateResponse> call, Response<AuthenticateResponse> response) {
            if (!(response.isSuccessful())) {
              apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(),
                  response.message()));
            } else if (response.body().getCode() == 1 || response.body().getCode() == 0) {
              SentaiSessionPersistence session = new SentaiSessionPersistence();
              SentaiSession sentaiSession = session.getSentaiSession();
              // Only the first profile is used; any others in the list are not stored.
              Profile profile = response.body().getData().getProfiles().get(0);
              sentaiSession.setUserId(response.body().getData().getUser().getId());
              sentaiSession.setProfileId(profile.getId());
              session.saveSession(sentaiSession);

              // The session now holds new user and profile ids, so a cached dashboard page loaded
              // under the old ids must not be served to a later useCache request.
              cachedDashboardResponse = null;

              apiResponseListener.onApiCallSuccess(response.body());
            } else if (tryFixSignature(response.body())) {
              // Retries through callAuthenticate with the same listener and its request data,
              // after tryFixSignature has saved the new IP or offset that the retry will pick up
              // through getManager.
              callAuthenticate(apiResponseListener);
            } else {
              apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
            }
          }

          @Override
          public void onFailure(Call<AuthenticateResponse> call, Throwable t) {
            apiResponseListener.onApiCallError(SmartApiError.fromException(t));
          }
        }
    );
  }


  /**
   * Fetches CMS data and checks only the HTTP status. The body code is not inspected and there is
   * no signature retry, so any 2xx body reaches onApiCallSuccess.
   */
  private void cmsData(final ApiResponseListener apiResponseListener) {
    getManager().cmsData().enqueue(new Callback<CMSDataResponse>() {
      @Override
      public void onResponse(Call<CMSDataResponse> call,
          Response<CMSDataResponse> response) {
        if (!(response.isSuccessful())) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else {
          apiResponseListener.onApiCallSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<CMSDataResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }


  /**
   * Compares only type and subtype, so parameters such as a charset do not matter: a reply typed
   * application/json with a utf-8 charset still matches. A null media type gives false.
   */
  private boolean contentTypeEquals(MediaType mediaType, String type, String subtype) {
    return mediaType != null
        && TextUtils.equals(mediaType.type(), type)
        && TextUtils.equals(mediaType.subtype(), subtype);
  }

  /**
   * Device payload for initDevice, with device type 1, the name "Android" and the MAC address from
   * the current Wi-Fi connection info.
   */
  private Device createDevice() {
    Device device = new Device();
    DeviceProfile deviceProfile = new DeviceProfile();
    deviceProfile.setDeviceType(1);
    device.setDeviceProfile(deviceProfile);
    device.setDeviceName("Android");
    device.setMacAddress(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
    return device;
  }

  /**
   * Every response carries the IP address the server saw; ping stores it, and tryFixSignature
   * compares it with the stored value.
   */
  private String extractIpAddress(com.drabelix.sentaiapi.data.Response response) {
    return response.getIpAddress();
  }

  /**
   * @return server time since epoch in UTC timezone, in milliseconds
   */
  private long extractServerTime(com.drabelix.sentaiapi.data.Response response) {
    TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
    // The numeric timestamp is read as decimal digits in the yyyyMMddHHmmss pattern in UTC: four
    // year digits followed by two digits each for month, day, hour, minute and second.
    String serverTime = Long.toString(response.getTimestamp());
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    dateFormat.setTimeZone(utcTimeZone);
    try {
      return dateFormat.parse(serverTime).getTime();
    } catch (ParseException exception) {
      android.util.Log.e("SentaiApi", "Could not extract server time " + response);
      return System.currentTimeMillis();
    }
  }


  /**
   * Requests one dashboard page of 30 items with verbose off. A cached copy is returned
   * synchronously only for page 1 with useCache set; every other case goes to the network.
   */
  private void getDashboard(final int page, final boolean useCache, final ApiResponseListener listener) {
    Pager pager = new Pager();
    pager.setNumber(page);
    pager.setSize(30);

    GetDashboardRequest request = new GetDashboardRequest();
    request.setVerbose(false);
    request.setPager(pager);

    // All three must hold: page 2 with useCache true, or page 1 with useCache false, still makes a
    // network request.
    if (cachedDashboardResponse != null && useCache && page == PAGE) {
      listener.onApiCallSuccess(cachedDashboardResponse);
      return;
    }

    getManager().getDashboard(request).enqueue(new Callback<GetDashboardResponse>() {
      @Override
      public void onResponse(Call<GetDashboardResponse> call, Response<GetDashboardResponse> response) {
        if (!response.isSuccessful()) {
          listener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          // Page 1 is cached whatever useCache was, so a useCache=false call also refreshes the
          // cache for later cached reads.
          if (page == PAGE) {
            cachedDashboardResponse = response.body();
          }
          listener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          // Retries through callDashboard with the same page, useCache flag and listener.
          callDashboard(page, useCache, listener);
        } else {
          listener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<GetDashboardResponse> call, Throwable t) {
        listener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Final step of the splash chain. On code 0 it stores the receiver app id and the subtitle
   * colours in their preference files, then passes the settings response to the listener that
   * started callSplash.
   */
  private void getGlobalSettings(final ApiResponseListener apiResponseListener) {
    GlobalSettingsRequest globalSettingsRequest = new GlobalSettingsRequest();
    globalSettingsRequest.setSupportHtml(false);
    getManager().getGlobalSettings(globalSettingsRequest).enqueue(new Callback<GetGlobalSettingsResponse>() {
      @Override
      public void onResponse(Call<GetGlobalSettingsResponse> call, Response<GetGlobalSettingsResponse> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          String receivedId = response.body().getData().getGoogleCastReceiverAppId();
          // A null id leaves the previously stored receiver id and the presenter's receiver
          // unchanged.
          if (receivedId != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_KEY_CHROMECAST, Context.MODE_PRIVATE);
            // Stored under "receiverId" in the chromecast file, and also pushed straight to
            // ChromecastPresenter so the change takes effect without a restart.
            preferences.edit()
                       .putString("receiverId", response.body().getData().getGoogleCastReceiverAppId())
                       .apply();
            ChromecastPresenter.getInstance().changeReceiverId(receivedId);
          }

          List<SubtitleColor> subtitleColors = response.body().getData().getSubtitleColors();
          // A null list keeps the old colours. A non-null list replaces them completely because of
          // clear(), and an empty list leaves the file empty.
          if (subtitleColors != null) {
            SharedPreferences subtitleColorPreferences = context.getSharedPreferences(PREF_KEY_SUBTITLE_COLOR, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = subtitleColorPreferences.edit();
            editor.clear();
            for (SubtitleColor subtitleColor : subtitleColors) {
              // Each entry is keyed by the string form of its key. If two entries share a key, the
              // later one overwrites the earlier.
              editor.putString(subtitleColor.getKey().toString(), subtitleColor.getValue());
            }
            // apply() writes asynchronously; reads through SharedPreferences in the same process
            // see the new values at once.
            editor.apply();
          }

          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          // A signature problem here restarts the whole chain from ping, so the listener hears
          // only the outcome of the new run.
          callSplash(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<GetGlobalSettingsResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Reloads the persisted session and stamps it with the app id from resources on every call. The
   * manager is built once and then updated in place, so values saved by ping, initDevice,
   * authenticate or tryFixSignature apply to the very next request.
   */
  private SentaiApiManager getManager() {
    SentaiSession session = new SentaiSessionPersistence().getSentaiSession();
    session.setApplicationId(context.getResources().getString(R.string.api_app_id));
    if (manager == null) {
      manager = new SentaiApiManager(context, session, cookieHandler, loggingInterceptor);
    } else {
      manager.updateSession(session, cookieHandler, loggingInterceptor);
    }
    return manager;
  }

  /**
   * Returns the persisted session as it is, without the app id that getManager sets on its copy.
   */
  private SentaiSession getSentaiSesson() {
    return new SentaiSessionPersistence().getSentaiSession();

  }

  /**
   * Builds a GET request for the given URI (OkHttp's builder defaults to GET), with the header
   * entries SentaiHeaders prepares from the current session. addHeader keeps repeated names as
   * separate headers.
   */
  private Request getVerifyRequest(String uri) {
    List<SentaiHeaders.Entry> headers = new SentaiHeaders(getSentaiSesson()).prepare("");

    Request.Builder builder = new Request.Builder();
    for (SentaiHeaders.Entry header : headers) {
      builder.addHeader(header.getKey(), header.getValue());
    }
    builder.url(uri);
    return builder.build();
  }


  /**
   * Second step of the splash chain: registers the device from createDevice, saves the returned
   * device and visit ids, and only then calls initVisit, because the next request's headers come
   * from the saved session.
   */
  private void initDevice(final ApiResponseListener apiResponseListener) {

    Device device = createDevice();
    getManager().initDevice(device).enqueue(new Callback<InitDeviceResponse>() {
      @Override
      public void onResponse(Call<InitDeviceResponse> call, Response<InitDeviceResponse> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {

          SentaiSessionPersistence session = new SentaiSessionPersistence();
          SentaiSession sentaiSession = session.getSentaiSession();

          sentaiSession.setDeviceId(response.body().getData().getDeviceId());
          sentaiSession.setVisitId(response.body().getData().getVisitId());


          session.saveSession(sentaiSession);
          // The same listener moves down the chain, so it is notified once, by whichever step ends
          // the run.
          initVisit(apiResponseListener);
        } else if (tryFixSignature(response.body())) {
          // As in the other splash steps, a fixed signature restarts from ping rather than
          // repeating only this request.
          callSplash(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<InitDeviceResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }


  /**
   * Third step of the splash chain; it stores nothing itself and continues to getGlobalSettings on
   * code 0.
   */
  private void initVisit(final ApiResponseListener apiResponseListener) {
    getManager().initVisit().enqueue(new Callback<InitVisitResponse>() {
      @Override
      public void onResponse(Call<InitVisitResponse> call, Response<InitVisitResponse> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          getGlobalSettings(apiResponseListener);
        } else if (tryFixSignature(response.body())) {
          callSplash(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<InitVisitResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * First step of the splash chain. It sets the app id and, when CMS data is present, the base
   * URL, saves the session, and builds a new manager so the base URL takes effect. On code 0 it
   * stores the IP and server clock offset and moves on to initDevice.
   */
  private void ping(final ApiResponseListener apiResponseListener) {
    final SentaiSessionPersistence persistence = new SentaiSessionPersistence();
    final SentaiSession session = persistence.getSentaiSession();
    session.setApplicationId(context.getString(R.string.api_app_id));
    if (apiSetup != null) {
        session.setApiBaseUrl(FORCE_DEV ? DEV_BASE_URL : apiSetup.getBaseUrl());
    }
    // Saved before the request so that later getManager calls load the same app id and base URL.
    persistence.saveSession(session);
    // A new manager is created instead of calling updateSession, because the base URL may have
    // changed.
    manager = new SentaiApiManager(context, session, cookieHandler, loggingInterceptor);

    manager.ping().enqueue(new Callback<com.drabelix.sentaiapi.data.Response>() {
      @Override
      public void onResponse(Call<com.drabelix.sentaiapi.data.Response> call,
          Response<com.drabelix.sentaiapi.data.Response> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          String ipAddress = extractIpAddress(response.body());
          // Offset is server time minus local time: a server clock 1500 ms ahead gives +1500, and
          // a server clock 1500 ms behind gives -1500.
          long offset = extractServerTime(response.body()) - System.currentTimeMillis();
          session.setIpAddress(ipAddress);
          session.setServerTimeOffset(offset);
          persistence.saveSession(session);
          initDevice(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<com.drabelix.sentaiapi.data.Response> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Handles only codes 5 and 6. It returns true, after saving the server-reported IP and offset,
   * only when the IP differs or the offset moved by more than TIME_OFFSET_TOLERANCE; otherwise the
   * caller reports the error and does not retry. The stored IP must be non-null, which ping
   * ensures once it has succeeded.
   */
  private boolean tryFixSignature(com.drabelix.sentaiapi.data.Response response) {
    switch (response.getCode()) {
      case 6:
      case 5:
        String newIpAddress = extractIpAddress(response);
        long newTimeOffset = extractServerTime(response) - System.currentTimeMillis();
        SentaiSessionPersistence persistence = new SentaiSessionPersistence();
        SentaiSession sentaiSession = persistence.getSentaiSession();
        boolean ipChanged = !sentaiSession.getIpAddress().equals(newIpAddress);
        // With a stored offset of 0, a new offset of 59000 is still within tolerance, while 61000
        // counts as changed.
        boolean timeChanged = Math.abs(sentaiSession.getServerTimeOffset() - newTimeOffset) > TIME_OFFSET_TOLERANCE;
        // If nothing changed, a retry would be signed with the same values, so the caller reports
        // the error instead.
        if (!ipChanged && !timeChanged) {
          return false;
        }
        sentaiSession.setIpAddress(newIpAddress);
        sentaiSession.setServerTimeOffset(newTimeOffset);
        // The retry reads these values back through getManager, so they must be saved before the
        // method returns true.
        persistence.saveSession(sentaiSession);
        return true;
      default:
        return false;
    }
  }

  /**
   * Adds a title to the queue using the listener's QueueRequest. On success it drops the cached
   * dashboard page so the next cached read fetches a fresh one.
   */
  @Override
  public void addToQueue(final ApiResponseListener apiResponseListener) {
    QueueRequest queueRequest = (QueueRequest) apiResponseListener.getRequestData();
    getManager().addToQueue(queueRequest).enqueue(new Callback<com.drabelix.sentaiapi.data.Response>() {
      @Override
      public void onResponse(Call<com.drabelix.sentaiapi.data.Response> call,
          Response<com.drabelix.sentaiapi.data.Response> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          cachedDashboardResponse = null;
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          // Re-sends the same QueueRequest taken from the listener.
          addToQueue(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<com.drabelix.sentaiapi.data.Response> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Fire-and-forget report of an aborted video: there is no listener and no signature retry, and
   * both the response and any failure are dropped.
   */
  @Override
  public void callAbortVideo(MarkVideoRequest markVideoRequest) {
    getManager().abortVideo(markVideoRequest).enqueue(new Callback<com.drabelix.sentaiapi.data.Response>() {
      @Override
      public void onResponse(Call<com.drabelix.sentaiapi.data.Response> call,
          retrofit2.Response<com.drabelix.sentaiapi.data.Response> response) {
        response.body();
      }

      @Override
      public void onFailure(Call<com.drabelix.sentaiapi.data.Response> call, Throwable t) {
        t.getCause();
      }
    });
  }

  /**
   * Same fire-and-forget handling as callAbortVideo, for the ad-watched report, which takes no
   * request data.
   */
  @Override
  public void callAdVideo() {
    getManager().adWatched().enqueue(new Callback<com.drabelix.sentaiapi.data.Response>() {
      @Override
      public void onResponse(Call<com.drabelix.sentaiapi.data.Response> call,
          retrofit2.Response<com.drabelix.sentaiapi.data.Response> response) {
        response.body();
      }

      @Override
      public void onFailure(Call<com.drabelix.sentaiapi.data.Response> call, Throwable t) {
        t.getCause();
      }
    });
  }

  /**
   * Clears the cache before the request as well, so a useCache dashboard call made while login is
   * in progress cannot return the previous page.
   */
  @Override
  public void callAuthenticate(ApiResponseListener listener) {
    cachedDashboardResponse = null;
    authenticate(listener);
  }

  /**
   * Delegates to cmsData; the result is typically handed back through setupApi before callSplash,
   * because ping reads apiSetup.
   */
  @Override
  public void callCMS(ApiResponseListener listener) {
    cmsData(listener);
  }

  /**
   * The page argument is sent through setColumns, and a signature retry sends the same value
   * again.
   */
  @Override
  public void callCategories(final int page, final ApiResponseListener apiResponseListener) {
    CategoryRequest categoryRequest = new CategoryRequest();
    categoryRequest.setColumns(page);
    getManager().getCategories(categoryRequest).enqueue(new Callback<CategoryResponse>() {
      @Override
      public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          callCategories(page ,apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<CategoryResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  @Override
  public void callDashboard(int page, boolean useCache, ApiResponseListener listener) {
    getDashboard(page, useCache, listener);
  }

  /**
   * The listener must carry a GetTitleRequest, because the cast throws ClassCastException for any
   * other type.
   */
  @Override
  public void callDetail(final ApiResponseListener apiResponseListener) {
    GetTitleRequest getTitleRequest = (GetTitleRequest) apiResponseListener.getRequestData();
    getManager().getTitle(getTitleRequest).enqueue(new Callback<GetTitleResponse>() {
      @Override
      public void onResponse(Call<GetTitleResponse> call, Response<GetTitleResponse> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          callDetail(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<GetTitleResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Columns are fixed at 1. The page argument is not sent and is only carried into a signature
   * retry.
   */
  @Override
  public void callGenres(final int page, final ApiResponseListener apiResponseListener) {
    GenreRequest genreRequest = new GenreRequest();
    genreRequest.setColumns(1);
    getManager().getGenres(genreRequest).enqueue(new Callback<GenreResponse>() {
      @Override
      public void onResponse(Call<GenreResponse> call, Response<GenreResponse> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          callGenres(page, apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<GenreResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Fire-and-forget pause report, handled like callAbortVideo.
   */
  @Override
  public void callPauseVideo(MarkVideoRequest markVideoRequest) {
    getManager().pauseVideo(markVideoRequest).enqueue(new Callback<com.drabelix.sentaiapi.data.Response>() {
      @Override
      public void onResponse(Call<com.drabelix.sentaiapi.data.Response> call,
          retrofit2.Response<com.drabelix.sentaiapi.data.Response> response) {
        response.body();
      }

      @Override
      public void onFailure(Call<com.drabelix.sentaiapi.data.Response> call, Throwable t) {
        t.getCause();
      }
    });
  }

  /**
   * Fire-and-forget play report, handled like callAbortVideo.
   */
  @Override
  public void callPlayVideo(MarkVideoRequest markVideoRequest) {
    getManager().playVideo(markVideoRequest).enqueue(new Callback<com.drabelix.sentaiapi.data.Response>() {
      @Override
      public void onResponse(Call<com.drabelix.sentaiapi.data.Response> call,
          retrofit2.Response<com.drabelix.sentaiapi.data.Response> response) {
        response.body();
      }

      @Override
      public void onFailure(Call<com.drabelix.sentaiapi.data.Response> call, Throwable t) {
        t.getCause();
      }
    });
  }

  /**
   * Loads the video list for the listener's GetVideosRequest, using the shared code-0 and
   * signature-retry pattern.
   */
  @Override
  public void callPlayer(final ApiResponseListener apiResponseListener) {
    GetVideosRequest getVideosRequest = (GetVideosRequest) apiResponseListener.getRequestData();
    getManager().getVideos(getVideosRequest).enqueue(new Callback<GetVideosResponse>() {
      @Override
      public void onResponse(Call<GetVideosResponse> call, Response<GetVideosResponse> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          callPlayer(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<GetVideosResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Fire-and-forget seek report, handled like callAbortVideo.
   */
  @Override
  public void callSeekVideo(MarkVideoRequest markVideoRequest) {
    getManager().seekVideo(markVideoRequest).enqueue(new Callback<com.drabelix.sentaiapi.data.Response>() {
      @Override
      public void onResponse(Call<com.drabelix.sentaiapi.data.Response> call,
          retrofit2.Response<com.drabelix.sentaiapi.data.Response> response) {
        response.body();
      }

      @Override
      public void onFailure(Call<com.drabelix.sentaiapi.data.Response> call, Throwable t) {
        t.getCause();
      }
    });
  }

  @Override
  public void callSplash(ApiResponseListener listener) {
    ping(listener);
  }

  /**
   * Starts playback using the listener's StartVideoRequest; a signature retry re-sends the same
   * request object.
   */
  @Override
  public void callStartVideo(final ApiResponseListener apiResponseListener) {
    StartVideoRequest startVideoRequest = (StartVideoRequest) apiResponseListener.getRequestData();
    getManager().startVideo(startVideoRequest).enqueue(new Callback<StartVideoResponse>() {
      @Override
      public void onResponse(Call<StartVideoResponse> call, Response<StartVideoResponse> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          callStartVideo(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<StartVideoResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Fire-and-forget stop report, handled like callAbortVideo.
   */
  @Override
  public void callStopVideo(MarkVideoRequest markVideoRequest) {
    getManager().stopVideo(markVideoRequest).enqueue(new Callback<com.drabelix.sentaiapi.data.Response>() {
      @Override
      public void onResponse(Call<com.drabelix.sentaiapi.data.Response> call,
          retrofit2.Response<com.drabelix.sentaiapi.data.Response> response) {
        response.body();
      }

      @Override
      public void onFailure(Call<com.drabelix.sentaiapi.data.Response> call, Throwable t) {
        t.getCause();
      }
    });
  }

  /**
   * Fire-and-forget watch report, handled like callAbortVideo.
   */
  @Override
  public void callWatchVideo(MarkVideoRequest markVideoRequest) {
    getManager().watchVideo(markVideoRequest).enqueue(new Callback<com.drabelix.sentaiapi.data.Response>() {
      @Override
      public void onResponse(Call<com.drabelix.sentaiapi.data.Response> call,
          retrofit2.Response<com.drabelix.sentaiapi.data.Response> response) {
        response.body();
      }

      @Override
      public void onFailure(Call<com.drabelix.sentaiapi.data.Response> call, Throwable t) {
        t.getCause();
      }
    });
  }

  /**
   * Fetches suggestions for the listener's GetMightLikeRequest, using the shared retry pattern.
   */
  @Override
  public void getMightLike(final ApiResponseListener apiResponseListener) {
    GetMightLikeRequest getMightLikeRequest = (GetMightLikeRequest) apiResponseListener.getRequestData();
    getManager().getMightLike(getMightLikeRequest).enqueue(new Callback<GetMightLikeResponse>() {
      @Override
      public void onResponse(Call<GetMightLikeResponse> call, Response<GetMightLikeResponse> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          getMightLike(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<GetMightLikeResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Takes no request data; the manager builds the call from the session pushed in by getManager.
   */
  @Override
  public void getProfiles(final ApiResponseListener apiResponseListener) {
    getManager().getProfiles().enqueue(new Callback<GetProfilesResponse>() {
      @Override
      public void onResponse(Call<GetProfilesResponse> call, Response<GetProfilesResponse> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          getProfiles(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<GetProfilesResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Lists titles filtered by menuId, sorted "A-Z", 30 per page with verbose off. Unlike the
   * dashboard, these results are never cached.
   */
  @Override
  public void getTitles(final String menuId, final int page, final ApiResponseListener apiResponseListener) {
    Pager pager = new Pager();
    pager.setNumber(page);
    pager.setSize(30);

    GetTitlesRequest request = new GetTitlesRequest();
    request.setFilter(menuId);
    request.setPager(pager);
    request.setSort("A-Z");
    request.setVerbose(false);

    getManager().getTitles(request).enqueue(new Callback<GetTitlesResponse>() {
      @Override
      public void onResponse(Call<GetTitlesResponse> call, Response<GetTitlesResponse> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          getTitles(menuId,page ,apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<GetTitlesResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Only drops the cached dashboard page; the persisted session and the cookies are left as they
   * are.
   */
  @Override
  public void notifyLogout() {
    cachedDashboardResponse = null;
  }

  /**
   * Mirror of addToQueue: it also drops the cached dashboard page on success so the queue change
   * shows on the next read.
   */
  @Override
  public void removeFromQueue(final ApiResponseListener apiResponseListener) {
    QueueRequest queueRequest = (QueueRequest) apiResponseListener.getRequestData();
    getManager().removeFromQueue(queueRequest).enqueue(new Callback<com.drabelix.sentaiapi.data.Response>() {
      @Override
      public void onResponse(Call<com.drabelix.sentaiapi.data.Response> call,
          Response<com.drabelix.sentaiapi.data.Response> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          cachedDashboardResponse = null;
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          removeFromQueue(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<com.drabelix.sentaiapi.data.Response> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Uses the listener's TypeaheadRequest, but sends it to the search endpoint and expects a
   * SearchResponse.
   */
  @Override
  public void search(final ApiResponseListener apiResponseListener) {
    TypeaheadRequest typeaheadRequest = (TypeaheadRequest) apiResponseListener.getRequestData();
    getManager().search(typeaheadRequest).enqueue(new Callback<SearchResponse>() {
      @Override
      public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          search(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<SearchResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  @Override
  public void setupApi(CMSSentai cmsData) {
    apiSetup = cmsData;
  }

  /**
   * Same TypeaheadRequest type as search, but sent to the typeahead endpoint with a
   * TypeaheadResponse.
   */
  @Override
  public void typeadhead(final ApiResponseListener apiResponseListener) {
    TypeaheadRequest typeaheadRequest = (TypeaheadRequest) apiResponseListener.getRequestData();
    getManager().typeahead(typeaheadRequest).enqueue(new Callback<TypeaheadResponse>() {
      @Override
      public void onResponse(Call<TypeaheadResponse> call, Response<TypeaheadResponse> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          typeadhead(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<TypeaheadResponse> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Builds the profile update from the current values in CurrentUser.getSentai(), not from
   * listener data, and treats codes 1 and 0 as success. Changes made to the current user before
   * the call are therefore what gets sent.
   */
  @Override
  public void updateSubtitleColor(final ApiResponseListener apiResponseListener) {
    UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest();
    updateProfileRequest.setPreferredSubtitleColor(CurrentUser.getSentai().getPreferredSubtitleColor());
    updateProfileRequest.setProfileId(CurrentUser.getSentai().getProfileId());
    updateProfileRequest.setAllowMatureContent(CurrentUser.getSentai().getAllowMatureContent());
    updateProfileRequest.setPreferredLanguage(CurrentUser.getSentai().getPreferredLanguage());
    updateProfileRequest.setPreferSubsOverDubs(CurrentUser.getSentai().getPreferSubsOverDubs());

    getManager().updateProfile(updateProfileRequest).enqueue(new Callback<com.drabelix.sentaiapi.data.Response>() {
      @Override
      public void onResponse(Call<com.drabelix.sentaiapi.data.Response> call,
          Response<com.drabelix.sentaiapi.data.Response> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 1 || response.body().getCode() == 0) {
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          // A retry after tryFixSignature repeats the profile update with this listener.
          updateSubtitleColor(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<com.drabelix.sentaiapi.data.Response> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Checks the listener's VerifyPinRequest; any non-zero code that tryFixSignature cannot fix
   * becomes an error.
   */
  @Override
  public void verifyPin(final ApiResponseListener apiResponseListener) {
    VerifyPinRequest verifyPinRequest = (VerifyPinRequest) apiResponseListener.getRequestData();
    getManager().verifyPin(verifyPinRequest).enqueue(new Callback<com.drabelix.sentaiapi.data.Response>() {
      @Override
      public void onResponse(Call<com.drabelix.sentaiapi.data.Response> call,
          Response<com.drabelix.sentaiapi.data.Response> response) {
        if (!response.isSuccessful()) {
          apiResponseListener.onApiCallError(SmartApiError.fromHttpError(response.code(), response.message()));
        } else if (response.body().getCode() == 0) {
          apiResponseListener.onApiCallSuccess(response.body());
        } else if (tryFixSignature(response.body())) {
          verifyPin(apiResponseListener);
        } else {
          apiResponseListener.onApiCallError(SmartApiError.fromResponse(response.body()));
        }
      }

      @Override
      public void onFailure(Call<com.drabelix.sentaiapi.data.Response> call, Throwable t) {
        apiResponseListener.onApiCallError(SmartApiError.fromException(t));
      }
    });
  }

  /**
   * Checks the player URI in the listener's data with a direct GET. Success with null comes only
   * from a 2xx reply whose body is not JSON. A JSON body is read as the API's response envelope
   * and reported as an error built from it, and a 403 or an unparsable JSON body gives error 55
   * with the guest-dubs message.
   */
  @Override
  public void verifyPlayerUri(final ApiResponseListener<String, Void> apiResponseListener) {
    Request request = getVerifyRequest(apiResponseListener.getRequestData());
    directClient.newCall(request).enqueue(new okhttp3.Callback() {

    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
      SmartApiError error;
      if (response.isSuccessful()) {
        ResponseBody body = response.body();
        // Only JSON bodies are read; any other content type leaves the error null and is treated
        // as success.
        if (contentTypeEquals(body.contentType(), "application", "json")) {
          try {
            String serverResponse = body.string();
            com.drabelix.sentaiapi.data.Response fromJson =
                new Gson().fromJson(serverResponse, com.drabelix.sentaiapi.data.Response.class);
            error = SmartApiError.fromResponse(fromJson);
          } catch (JsonParseException jsonException) {
            // An unparsable JSON body maps to the same code-55 error as a 403 reply.
            error = new SmartApiError(55,
                context.getString(R.string.video_dubs_not_for_guest));
          } catch (Exception exception) {
            error = SmartApiError.fromException(exception);
          }
        } else {
          error = null;
        }
      } else {
        if (response.code() == 403) {
          error = new SmartApiError(55, context.getString(R.string.video_dubs_not_for_guest));
        } else {
          error = SmartApiError.fromHttpError(response.code(), response.message());
        }
      }
      // Closes the response on every path so the connection is released; in the JSON path the body
      // has already been read into a string.
      response.close();
      final SmartApiError result = error;
      // OkHttp calls back on its own thread, so the result is posted to this handler and the
      // listener runs on the handler's thread.
      handler.post(new Runnable() {
        @Override
        public void run() {
          if (result != null) {
            apiResponseListener.onApiCallError(result);
          } else {
            apiResponseListener.onApiCallSuccess(null);
          }
        }
      });
    }

    public void onFailure(okhttp3.Call call, final IOException e){
      // Network failures are also posted through the handler, so the listener is never called on
      // OkHttp's thread.
      handler.post(new Runnable() {
        @Override
        public void run() {
          apiResponseListener.onApiCallError(SmartApiError.fromException(e));
        }
      });
    }

    // Created together with this callback object, inside verifyPlayerUri, so it is bound to the
    // calling thread's Looper. That thread must have a Looper, or new Handler() throws.
    Handler handler = new Handler();

  });
  }
}
