/*
 * Runs the splash startup sequence and then sends the user on to the dashboard or the login
 * screen. executeApiCalls fetches the CMS config, which may set up the API and a timed promo
 * image, and then fetches global settings; a logged-in user's profile list is fetched after that.
 * readyForNextView holds navigation until the promo time has passed, and the cancelled flag stops
 * late callbacks from navigating. The menu and settings are mapped into static fields and handed
 * to the view, and promoUrl and promoVisibility are exposed to data binding.
 */
package com.drabelix.hidive.splash.ui.viewmodel;

import com.drabelix.hidive.BR;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.api.ApiResponseListener;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApiError;
import com.drabelix.hidive.global.api.sentai.smartmapper.SmartMenuItemMapper;
import com.drabelix.hidive.global.api.smartMapper.SmartSettingsMapper;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.util.AndroidImageResourcePicker;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.login.model.SmartUserModel;
import com.drabelix.hidive.settings.model.Settings;
import com.drabelix.hidive.splash.ui.view.SplashView;
import com.drabelix.sentaiapi.data.cms.CMSAndroidResource;
import com.drabelix.sentaiapi.data.cms.CMSDataResponse;
import com.drabelix.sentaiapi.data.cms.CMSPromoSplashScreen;
import com.drabelix.sentaiapi.data.cms.CMSSentai;
import com.drabelix.sentaiapi.data.session.GetGlobalSettingsResponse;
import com.drabelix.sentaiapi.data.session.GetProfilesResponse;
import com.drabelix.sentaiapi.data.session.Profile;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashViewModel extends BaseObservable {

    private final SplashView view;
    private final Context context;
    private final NewSmartApi newSmartApi;
    private BaseActivity baseActivity;

    /**
     * Static, so the mapped menu and settings are shared by every instance and outlive this one;
     * both stay null until a global-settings call succeeds.
     */
    private static List<MenuSmartItem> menuResponse;
    private static Settings settings;

    /**
     * Null or empty keeps the promo image hidden, as getPromoVisibility returns GONE.
     */
    private String promoUrl = null;
    /**
     * Wall-clock millis until which navigation waits; 0 gives a negative difference in
     * readyForNextView, so navigation is immediate.
     */
    private long promoUntil = 0;

    /**
     * Set by cancel(); the CMS and global-settings success callbacks and goToNextView check it, so
     * responses that arrive after cancelling start no further calls and no navigation.
     */
    private boolean cancelled = false;

    public SplashViewModel(SplashView view, Context context, NewSmartApi newSmartApi) {
        this.view = view;
        this.context = context;
        this.newSmartApi = newSmartApi;
        // The context must be a BaseActivity, or this cast throws ClassCastException; the activity
        // is passed to every ApiResponseListener.
        baseActivity = (BaseActivity)context;
    }

    /**
     * Second step, started only from the CMS success callback, so it runs after any setupApi call.
     */
    private void executeCallSplash() {
        newSmartApi.callSplash(new ApiResponseListener<Object,GetGlobalSettingsResponse>(baseActivity) {

            @Override
            public Object getRequestData() {
                return null;
            }

            @Override
            public void onApiCallError(SmartApiError apiError) {
                super.onApiCallError(apiError);
                // The base listener runs first, and the error goes to this view model only when it
                // was not already handled there.
                if (!isErrorHandled())
                    SplashViewModel.this.onApiCallError(apiError);
            }

            @Override
            public void onApiCallSuccess(GetGlobalSettingsResponse getGlobalSettingsResponse) {
                if (cancelled) {
                    return;
                }

                menuResponse = SmartMenuItemMapper.fromMenuItems( getGlobalSettingsResponse.getData().getMenu() );
                // The settings object is built from pages and urls first, and its resources are
                // set on it afterwards.
                settings = SmartSettingsMapper.fromPagesAndUrls( getGlobalSettingsResponse.getData().getPages(), getGlobalSettingsResponse.getData().getUrls() );
                settings.setResources(SmartSettingsMapper.mapResources(getGlobalSettingsResponse.getData().getResources()));
                // A logged-in user's profile is refreshed before navigating; otherwise the promo
                // wait starts at once.
                if (CurrentUser.isLoggedIn()) {
                    executeGetProfiles();
                } else {
                    readyForNextView();
                }
            }
        });
}

private void executeGetProfiles() {
        newSmartApi.getProfiles(new ApiResponseListener<Object,GetProfilesResponse>(baseActivity) {

            @Override
            public Object getRequestData() {
                return null;
            }

            @Override
            public void onApiCallError(SmartApiError apiError) {
                // On an unhandled error the stored user and sentai data are cleared and navigation
                // still goes ahead, so the next view is chosen from the cleared state.
                super.onApiCallError(apiError);
                if (!isErrorHandled()) {
                    CurrentUser.clear();
                    CurrentUser.clearSentai();
                    readyForNextView();
                }
            }

            @Override
            public void onApiCallSuccess(GetProfilesResponse getProfilesResponse) {
                List<Profile> profiles = getProfilesResponse.getData().getProfiles();
                SmartUserModel currentSmartSentai = CurrentUser.getSentai();
                // Every profile whose id equals the stored profile id updates the stored user;
                // with no match the stored values stay unchanged, and navigation follows either
                // way.
                for (Profile profile : profiles) {
                    // Profile fields are copied from the matching profile so the stored values
                    // follow the server.
                    if (profile.getId() == currentSmartSentai.getProfileId()) {
                        currentSmartSentai.setImageUrl(profile.getAvatarPngUrl());
                        currentSmartSentai.setPreferredSubtitleColor(profile.getPreferredSubtitleColor());
                        currentSmartSentai.setPreferSubsOverDubs(profile.getPreferSubsOverDubs());
                        currentSmartSentai.setPreferredLanguage(profile.getPreferredLanguage());
                        currentSmartSentai.setAllowMatureContent(profile.getAllowMatureContent());
                        CurrentUser.setSentai(currentSmartSentai);
                    }
                }
                readyForNextView();
            }
        });
}

    private void goToNextView() {
        if (cancelled) {
            return;
        }

        if (CurrentUser.isLoggedIn()) {
            view.goToDashboard(menuResponse, settings);
        } else {
            view.goToLogin(menuResponse, settings);
        }
    }

    /**
     * Example: promoUntil = now + 3000 gives a 3000 ms delay posted on a Handler bound to the
     * calling thread's Looper; with promoUntil at 0 or in the past, goToNextView runs directly.
     */
    private void readyForNextView() {
        long now = System.currentTimeMillis();
        long timeDiff = promoUntil - now;

        if (timeDiff <= 0) {
            goToNextView();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToNextView();
                }
            }, timeDiff);
        }
    }

    /**
     * Entry point of the sequence: CMS config, then global settings, then profiles when logged in.
     */
    public void executeApiCalls() {
        newSmartApi.callCMS(new ApiResponseListener<Object,CMSDataResponse>(baseActivity) {

            @Override
            public Object getRequestData() {
                return null;
            }

            @Override
            public void onApiCallError(SmartApiError apiError) {
                super.onApiCallError(apiError);
                if (!isErrorHandled())
                    SplashViewModel.this.onApiCallError(apiError);
            }

            @Override
            public void onApiCallSuccess(CMSDataResponse response) {
                if (cancelled) {
                    return;
                }

                CMSSentai sentai = response.getAll().getApi().getSentai();
                if (sentai != null) {
                    // Applied before executeCallSplash, so the later settings and profile calls
                    // use the setup taken from the CMS.
                    newSmartApi.setupApi(sentai);
                }

                if (response.getAll().getFeatures().hasSplashscreen()) {
                    setupPromoSplashscreen(response.getAll().getFeatures().getSplashScreen(), response.getAndroid().getSplash());
                }

                executeCallSplash();
            }
        });
    }

    private void setupPromoSplashscreen(CMSPromoSplashScreen splashScreen, CMSAndroidResource splashResource) {
        // The timeout is given in seconds, e.g. 5 becomes 5000 ms.
        long timeOut = TimeUnit.SECONDS.toMillis(splashScreen.getPromo_timeout());

        // An Android image picked for the screen's display metrics comes first, and the generic
        // promo URL is the fallback.
        String url = AndroidImageResourcePicker.pick(splashResource, context.getResources().getDisplayMetrics());
        if (url == null) {
            url = splashScreen.getPromo_url();
        }

        // Both a positive timeout and a URL are needed; otherwise no promo is shown and promoUntil
        // keeps its value.
        if (timeOut > 0 && url != null) {
            setPromoUrl(url);
            promoUntil = System.currentTimeMillis() + timeOut;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public void onApiCallError(SmartApiError apiError) {
        // Code -1 is routed to the no-connection screen; any other code shows its message.
        if (apiError.getCode() == -1) {
            if(view != null)
                view.showNoConnection();
        }else{
            view.showError(apiError.getMessage());
        }
    }

    @Bindable
    public String getPromoUrl() { return promoUrl; }

    private void setPromoUrl(String promoUrl) {
        this.promoUrl = promoUrl;
        // Visibility is derived from promoUrl, so both bound properties are notified.
        notifyPropertyChanged(BR.promoUrl);
        notifyPropertyChanged(BR.promoVisibility);
    }

    @Bindable
    public int getPromoVisibility() {
        return TextUtils.isEmpty(promoUrl) ? View.GONE : View.VISIBLE;
    }

}
