/*
 * Runs the splash screen. It builds its own injection component, gets a SplashViewModel, locks the
 * screen to portrait and starts the view model's API calls. The view model answers through the
 * SplashView methods: it shows an error, defers to connectionLost, or stores the loaded menu and
 * settings on the application before moving on to the dashboard or login. The calls restart after
 * the no-network dialog closes and on reloadContent, and are cancelled in onDestroy.
 */
package com.drabelix.hidive.splash.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.drabelix.hidive.R;
import com.drabelix.hidive.databinding.ActivitySplashBinding;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.di.DaggerApplication;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.ui.view.MainActivity;
import com.drabelix.hidive.login.ui.view.LoginActivity;
import com.drabelix.hidive.settings.model.Settings;
import com.drabelix.hidive.splash.di.DaggerSplashComponent;
import com.drabelix.hidive.splash.di.SplashComponent;
import com.drabelix.hidive.splash.di.SplashModule;
import com.drabelix.hidive.splash.ui.viewmodel.SplashViewModel;

import java.util.List;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity implements SplashView {

    @Inject
    SplashViewModel viewModel;

    @BindString(R.string.extra_pre_login)
    String extraPreLogin;

    @BindView(R.id.splash_root)
    View rootView;

    private SplashComponent component;

    /**
     * Builds the component on first use and caches it. The activity is passed as both the
     * SplashView and the Context.
     */
    private SplashComponent component() {
        if (component == null) {
            component = DaggerSplashComponent.builder()
                    .rootComponent(getComponent())
                    .splashModule(new SplashModule(this, this, getNewSmartApi()))
                    .build();
        }

        return component;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate and the API calls, so viewModel is set before
        // inflateAndBindData or executeApiCalls reads it.
        component().inject(this);

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        viewModel.executeApiCalls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.cancel();
    }

    @Override
    public void onNoNetworkDialogClose() {
        super.onNoNetworkDialogClose();
        viewModel.executeApiCalls();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void loadExtras(Bundle extras) {
        // no extras
    }

    @Override
    protected void reloadContent() {
        viewModel.executeApiCalls();
    }

    @Override
    protected void inflateAndBindData() {
        // Inflated with no parent and attachToRoot false, then set as the content view, so the
        // binding's root becomes the activity's whole layout.
        ActivitySplashBinding binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        setContentView(binding.getRoot());
        binding.setViewModel(viewModel);
    }

    @Override
    public void goToDashboard(List<MenuSmartItem> menu, Settings settings) {
        ((DaggerApplication) getApplication()).setMenu(menu);

        ((DaggerApplication) getApplication()).setSettings(settings);

        startActivity(new Intent(SplashActivity.this, MainActivity.class));

        // finish removes the splash from the back stack, so Back from the dashboard does not come
        // back here.
        finish();
    }

    @Override
    public void goToLogin(List<MenuSmartItem> menu, Settings settings) {
        ((DaggerApplication) getApplication()).setMenu(menu);

        ((DaggerApplication) getApplication()).setSettings(settings);

        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        // The key is the extra_pre_login string resource bound into extraPreLogin, and the value
        // is always true.
        intent.putExtra(extraPreLogin, true);
        startActivity(intent);
        finish();
    }

    @Override
    public void showError(String error) {
        // The null check skips the message when no root view is bound. Otherwise the indefinite
        // Snackbar stays until it is dismissed or replaced.
        if (rootView != null) {
            Snackbar.make(rootView, "HIDIVE Message: " + error, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    @Override
    public void showNoConnection() {
        connectionLost();
    }

    public static Intent createRestartIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the existing task first, so the splash starts
        // as its only activity and runs its API calls again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
