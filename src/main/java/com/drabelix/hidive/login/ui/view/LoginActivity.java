/*
 * Hosts the login screen. It builds a Dagger component that injects a LoginViewModel, binds that
 * view model into the layout and implements LoginView, so the view model can drive navigation,
 * error snackbars and the loading dialog. The pre-dashboard flag arrives as an Intent extra and is
 * passed on after super.onCreate returns. Releasing Enter in the password field starts a login.
 * The loading dialog exists only between onResume and onPause; outside that window
 * showProgressDialog and hideProgressDialog do nothing.
 */
package com.drabelix.hidive.login.ui.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.drabelix.hidive.R;
import com.drabelix.hidive.databinding.ActivityLoginBinding;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.ui.view.MainActivity;
import com.drabelix.hidive.global.ui.widget.CustomEditText;
import com.drabelix.hidive.login.di.DaggerLoginComponent;
import com.drabelix.hidive.login.di.LoginComponent;
import com.drabelix.hidive.login.di.LoginModule;
import com.drabelix.hidive.login.ui.viewmodel.LoginViewModel;
import com.drabelix.hidive.profile.ui.view.ProfilePINActivity;
import com.drabelix.hidive.profile.ui.view.SelectProfileActivity;
import com.drabelix.hidive.register.ui.view.RegisterActivity;
import com.drabelix.sentaiapi.data.session.AuthenticateResponse;
import com.drabelix.sentaiapi.data.session.Profile;

import java.util.ArrayList;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity implements LoginView {
    /**
     * Bundle keys for the saved instance state; onSaveInstanceState writes only USERNAME.
     */
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    @BindString(R.string.login_loading)
    String loginLoading;
    @BindString(R.string.error_login_default)
    String errorLoginDefault;
    @BindString(R.string.extra_user)
    String extraUser;
    @BindString(R.string.extra_avatar)
    String extraAvatar;
    @BindString(R.string.extra_profile_ids)
    String extraProfileIds;
    @Inject
    LoginViewModel viewModel;
    private ProgressDialog progressDialogLoading;
    @BindString(R.string.extra_pre_login)
    String extraPreLogin;
    private boolean isPreDashboard;
    @BindView(R.id.login_username)
    CustomEditText userText;
    @BindView(R.id.login_password)
    CustomEditText passwordText;
    @BindView(R.id.root_view)
    View rootView;
    private LoginComponent component;

    private LoginComponent component() {
        // Built once and cached, so every call reuses the same LoginModule and therefore the same
        // LoginViewModel instance.
        if (component == null) {
            component = DaggerLoginComponent.builder()
                    .rootComponent(this.getComponent())
                    .loginModule(new LoginModule(this, this.getSmartApi(), this.getNewSmartApi(), this.getTemplateColors()))
                    .build();
        }
        return component;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    public ProgressDialog getProgressDialogLoading() {
        return progressDialogLoading;
    }

    @Override
    public void gotoPINView(AuthenticateResponse authenticationData, String username, String profileImage) {
        Intent intent = new Intent(this, ProfilePINActivity.class);
        intent.putExtra(extraUser, username);
        intent.putExtra(extraAvatar, profileImage);
        startActivity(intent);
    }

    @Override
    public void gotoSelectProfile(AuthenticateResponse authenticationData, String username) {
        Intent intent = new Intent(this, SelectProfileActivity.class);
        // The list carries each profile's nickname, in the order the response lists the profiles,
        // under the profile ids extra.
        ArrayList<String> profileIds = new ArrayList<>();
        for (Profile profile : authenticationData.getData().getProfiles()) {
            profileIds.add(profile.getNickname());
        }
        intent.putStringArrayListExtra(this.getString(R.string.extra_profile_ids), profileIds);
        intent.putExtra(this.getString(R.string.extra_user), username);
        startActivity(intent);
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialogLoading == null) {
            return;
        }
        progressDialogLoading.dismiss();
    }

    @Override
    protected void inflateAndBindData() {
        // The binding is inflated without a parent and set as the content view before the view
        // model is attached, so viewModel must already be injected at this point.
        ActivityLoginBinding activityLoginBinding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        setContentView(activityLoginBinding.getRoot());
        activityLoginBinding.setViewModel(viewModel);
    }

    @Override
    protected void loadExtras(Bundle savedInstanceState) {
        // Defaults to false when the launching Intent lacks the extra.
        isPreDashboard = getIntent().getBooleanExtra(extraPreLogin, false);
        // Restores the typed username after recreation (the password is not saved); runs before
        // onCreate applies the pre-dashboard flag.
        if (savedInstanceState != null && savedInstanceState.getString(USERNAME) != null) {
            viewModel.setUsername(savedInstanceState.getString(USERNAME));
        }

        if (savedInstanceState != null && savedInstanceState.getString(PASSWORD) != null) {
            viewModel.setPassword(savedInstanceState.getString(PASSWORD));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so viewModel is already set when loadExtras and
        // inflateAndBindData use it.
        component().inject(this);
        super.onCreate(savedInstanceState);

        viewModel.setIsPreDashboard(isPreDashboard);
        // The password field takes the username field's typeface, and the transformation masks the
        // typed characters.
        passwordText.setTypeface(userText.getTypeface());
        passwordText.setTransformationMethod(new PasswordTransformationMethod());
        // The password field keeps no saved state, so the typed password never reaches the bundle.
        passwordText.setSaveEnabled(false);
        passwordText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public  boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Enter starts a login, so one press calls doLogin once and
                // returning true consumes it. The Enter key-down and all other keys return false
                // and are handled as usual.
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    viewModel.doLogin();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialogLoading != null && progressDialogLoading.isShowing()) {
            progressDialogLoading.dismiss();
        }
        // Nulling the reference makes show and hide calls no-ops until onResume creates a new
        // dialog.
        progressDialogLoading = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is created, shown and dismissed at once, so an indeterminate dialog with the
        // loading text exists for showProgressDialog to show again later.
        progressDialogLoading = ProgressDialog.show(this, "", loginLoading, true);
        progressDialogLoading.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the username is kept in the saved state bundle; the password is typed again.
        savedInstanceState.putSerializable(USERNAME, viewModel.getUsername());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void openDashboard() {
        // finish takes the login screen off the back stack, so Back from the dashboard does not
        // return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        hideProgressDialog();
    }

    @Override
    public void openRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    protected void reloadContent() { }

    @Override
    public void showGenericError(String error) {
        hideProgressDialog();
        // rootView is set to null when the view binding is unbound, so the snackbar is then
        // skipped; the dialog is hidden either way.
        if (rootView != null) {
            Snackbar.make(rootView, error, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showLoginError() {
        // Shows the fixed default login message from resources rather than a passed-in text.
        hideProgressDialog();
        if (rootView != null) {
            Snackbar.make(rootView, errorLoginDefault, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showProgressDialog() {
        if (progressDialogLoading == null) {
            return;
        }
        progressDialogLoading.show();
    }
}
