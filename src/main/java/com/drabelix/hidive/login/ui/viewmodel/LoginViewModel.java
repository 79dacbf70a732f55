/*
 * Backs the login screen through data binding: text watchers copy what is typed into the username
 * and password fields, and the login button or the keyboard's Go action calls doLogin, which sends
 * both in an authenticate request. On success the first profile becomes the current user. The view
 * then moves to profile selection, to a PIN screen, or straight to the dashboard after that
 * profile's id is saved in the stored session. setIsPreDashboard switches the left button's label
 * between cancel and skip and tells bound layouts to read it again.
 */
package com.drabelix.hidive.login.ui.viewmodel;

import com.drabelix.hidive.BR;
import android.content.Context;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.api.ApiResponseListener;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.SmartApiError;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.global.util.SimpleTextWatcher;
import com.drabelix.hidive.global.util.persistence.SentaiSessionPersistence;
import com.drabelix.hidive.login.mapper.ModelUserMapper;
import com.drabelix.hidive.login.ui.view.LoginView;
import com.drabelix.sentaiapi.data.session.AuthenticateRequest;
import com.drabelix.sentaiapi.data.session.AuthenticateResponse;
import com.drabelix.sentaiapi.data.session.Profile;
import com.drabelix.sentaiapi.data.session.SentaiSession;

import java.util.List;

public class LoginViewModel extends BaseObservable implements TextView.OnEditorActionListener {

    /**
     * The view must also be a Context, and for doLogin a BaseActivity, because both casts are
     * applied to it; any other implementation fails with ClassCastException.
     */
    private LoginView view;
    private SmartApi smartApi;
    private NewSmartApi newSmartApi;
    private TemplateColors templateColors;

    private boolean isPreDashboard;

    private static final int PIN_MISMATCH = 5002;

    /**
     * Username and password start as empty strings rather than null, so a login sent before any
     * typing carries empty values; leftButtonText is set to the cancel label in the constructor.
     */
    private String username = "", password = "", leftButtonText;

    public LoginViewModel(LoginView view, SmartApi smartApi, NewSmartApi newSmartApi, TemplateColors templateColors) {
        this.view = view;
        this.smartApi = smartApi;
        this.newSmartApi = newSmartApi;
        this.templateColors = templateColors;
        leftButtonText = ((Context) view).getString(R.string.button_cancel);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                doLogin();
                return true;
            default:
                return false;
        }
    }

    //On click of the login button
    public void doLogin() {
        view.showProgressDialog();

        newSmartApi.callAuthenticate(new ApiResponseListener<AuthenticateRequest, AuthenticateResponse>((BaseActivity) view) {

            @Override
            public AuthenticateRequest getRequestData() {
                // The request is built when the listener asks for it, from the username and
                // password held at that moment.
                AuthenticateRequest request = new AuthenticateRequest();
                request.setEmail(username);
                request.setPassword(password);
                return request;
            }

            @Override
            public void onApiCallError(SmartApiError error) {
                // The base handler runs first, and the messages below are shown only when
                // isErrorHandled() then returns false.
                super.onApiCallError(error);
                if (!isErrorHandled())
                    switch (error.getCode()) {
                        // Codes 29 and 33 both show the view's login error; any other code shows
                        // the error's own message through the generic error display.
                        case 29:
                        case 33:
                            view.showLoginError();
                            break;
                        default:
                            view.showGenericError(error.getMessage());
                    }
            }

            @Override
            public void onApiCallSuccess(AuthenticateResponse authenticateResponse) {
                List<Profile> profiles = authenticateResponse.getData().getProfiles();
                // The first profile is stored as the current user in all three branches, even when
                // there are several profiles and selection follows.
                CurrentUser.setSentai(ModelUserMapper.fromSentaiAuth(profiles.get(0), authenticateResponse.getData().getUser()));
                // With more than one profile the user chooses one; with exactly one, a PIN-enabled
                // profile opens the PIN screen with its nickname and avatar, and otherwise its id
                // goes into the saved session before the dashboard opens.
                if (profiles.size() > 1) {
                    view.gotoSelectProfile(authenticateResponse, username);
                }else if (profiles.get(0).isPinEnabled()){
                    view.gotoPINView(authenticateResponse,profiles.get(0).getNickname(),profiles.get(0).getAvatarPngUrl());
                } else {
                    SentaiSessionPersistence sessionPersistence = new SentaiSessionPersistence();
                    // The stored session is loaded, given the profile id and saved back, so its
                    // other values are kept rather than replaced by a new session.
                    SentaiSession currentSession = sessionPersistence.getSentaiSession();
                    currentSession.setProfileId(profiles.get(0).getId());
                    sessionPersistence.saveSession(currentSession);
                    view.openDashboard();
                }
            }
        });
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Bindable
    public String getLeftButtonText() {
        return leftButtonText;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Each text change overwrites password with the full field text, so doLogin reads what is on
     * screen; every call returns a new watcher.
     */
    public TextWatcher getPasswordWatcher() {
        return new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = s.toString();
            }
        };
    }

    public TemplateColors getTemplate() {
        return templateColors;
    }

    public String getUsername() {
        return this.username;
    }

    /**
     * Same scheme as the password watcher: each change replaces username with the whole current
     * text.
     */
    public TextWatcher getUsernameWatcher() {
        return new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                username = s.toString();
            }
        };
    }

    public View.OnClickListener onClickLoginButton() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doLogin();
            }
        };
    }

    /**
     * Skip opens the dashboard directly, with no authenticate call.
     */
    public View.OnClickListener onClickSkipButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.openDashboard();
            }
        };
    }

    @Bindable
    public String getLogo() {
        return templateColors.getLogoUrl();
    }

    public void setIsPreDashboard(boolean isPreDashboard) {
        this.isPreDashboard = isPreDashboard;
        // Example: true sets the label to button_skip and false restores button_cancel;
        // notifyPropertyChanged makes bound views read getLeftButtonText again.
        leftButtonText = isPreDashboard ? ((Context) view).getString(R.string.button_skip) : ((Context) view).getString(R.string.button_cancel);
        // binding id of leftButtonText
        notifyPropertyChanged(BR.leftButtonText);
    }
}
