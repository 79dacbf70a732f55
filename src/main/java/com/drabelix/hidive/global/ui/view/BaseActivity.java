package com.drabelix.hidive.global.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabelix.androidcore.chromecast.ChromecastBaseActivity;
import com.drabelix.androidcore.chromecast.ChromecastPresenter;
import com.drabelix.hidive.R;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.di.DaggerApplication;
import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.global.util.persistence.SentaiSessionPersistence;
import com.drabelix.hidive.settings.model.Settings;

/**
 * Base of the app's screens. onCreate inflates and binds the layout (the subclass injects its view
 * model before calling it), binds the views and resources, then loads the extras. It shows the
 * no-network dialog while the connection is lost; its "try again" button is enabled once the
 * connection is back.
 */
public abstract class BaseActivity extends ChromecastBaseActivity {

    /**
     * The tags let the fragment manager find a dialog that is already shown, including one
     * restored after the activity was recreated.
     */
    private static final String TAG_NO_NETWORK = "no_network_dialog";
    private static final String TAG_MAINTENANCE = "maintenance_dialog";

    private NoNetworkDialog noNetworkDialog;
    private MaintenanceModeDialog maintenanceModeDialog;
    private Unbinder unbinder;
    private boolean paused;
    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * onPause checks this flag first.
     */
    private boolean networkReceiverRegistered;

    /**
     * Registered only between onResume and onPause, so the dialog reacts to the connection only
     * while the screen is in front.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkAvailable()) {
                connectionFound();
            } else {
                connectionLost();
            }
        }
    };

    protected abstract int getLayoutId();

    protected abstract void loadExtras(Bundle extras);

    protected abstract void reloadContent();

    protected abstract void inflateAndBindData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injects before super.onCreate, so fragments restored there find the injected fields
        // already set.
        getComponent().inject(this);
        super.onCreate(savedInstanceState);
        inflateAndBindData();
        // Binds after inflateAndBindData has set the content view, because the views are looked up
        // in it.
        unbinder = ButterKnife.bind(this);
        // Receives the saved state, which is null on a first start, not the intent extras.
        loadExtras(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The connectivity broadcast is sticky, so onReceive runs at once with the current state.
        // Each resume therefore rechecks the dialog.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        networkReceiverRegistered = true;
    }

    @Override
    protected void onPause() {
        // Marked paused before the receiver goes, so isPaused is already true while the pause
        // runs.
        paused = true;
        if (networkReceiverRegistered) {
            unregisterReceiver(networkReceiver);
            networkReceiverRegistered = false;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean isCastingEnabled() {
        return true;
    }

    public RootComponent getComponent() {
        return ((DaggerApplication) getApplication()).getComponent();
    }

    public SmartApi getSmartApi() {
        return ((DaggerApplication) getApplication()).getSmartApi();
    }

    public NewSmartApi getNewSmartApi() {
        return ((DaggerApplication) getApplication()).getNewSmartApi();
    }

    public TemplateColors getTemplateColors() {
        return ((DaggerApplication) getApplication()).getTemplateColors();
    }

    public Settings getSettings() {
        return ((DaggerApplication) getApplication()).getSettings();
    }

    public ChromecastPresenter getChromecastPresenter() {
        return chromecastPresenter;
    }

    /**
     * The screen's coordinator layout (for snackbars), else its content view.
     */
    public ViewGroup getRootCoordinatorLayout() {
        ViewGroup root = findViewById(R.id.root_coordinator);
        // Screens without R.id.root_coordinator fall back to the window content, which is never
        // null once a content view is set.
        return root != null ? root : (ViewGroup) findViewById(android.R.id.content);
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isAvailableForUI() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Forgets the signed-in user of both backends and the session's user and profile.
     */
    public void logout() {
        // Local user state is cleared before the API is told about the logout.
        CurrentUser.clear();
        CurrentUser.clearSentai();
        new SentaiSessionPersistence().deleteSession();
        getNewSmartApi().notifyLogout();
    }

    /**
     * Opens the main screen as the only screen of the task.
     */
    public void gotoDashboard() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK drops every activity of the task, so back cannot return to a
        // signed-out screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the no-network dialog once; its button waits for the connection. A dialog closed by
     * "try again" is removed first (its removal is committed asynchronously), so a failed retry
     * shows it again.
     */
    public void connectionLost() {
        // Applies a pending dismiss first. Otherwise findFragmentByTag still finds the closing
        // dialog and no new one is shown.
        if (noNetworkDialog == null && isAvailableForUI()) {
            getFragmentManager().executePendingTransactions();
        }
        // noNetworkDialog is set only when the dialog reports its creation. Until then the tag
        // check keeps a second dialog from being shown.
        if (noNetworkDialog == null && getFragmentManager().findFragmentByTag(TAG_NO_NETWORK) == null && isAvailableForUI()) {
            new NoNetworkDialog().show(getFragmentManager(), TAG_NO_NETWORK);
        } else if (noNetworkDialog != null) {
            // An open dialog keeps its button in step with the real connection state.
            noNetworkDialog.setEnabledState(isNetworkAvailable());
        }
    }

    public void connectionFound() {
        if (noNetworkDialog != null) {
            noNetworkDialog.setEnabledState(true);
        }
    }

    public void onNoNetworkDialogCreated(NoNetworkDialog dialog) {
        noNetworkDialog = dialog;
        // The button starts in the current state, so a dialog created while already reconnected
        // can be dismissed at once.
        dialog.setEnabledState(isNetworkAvailable());
    }

    public void onNoNetworkDialogClose() {
        noNetworkDialog = null;
    }

    /**
     * Shows the maintenance dialog with the backend's message; "try again" reloads the screen.
     */
    public void showMaintenanceDialog(String message) {
        // Shown only while the screen is not finishing or destroyed, and not again while one is
        // open.
        if (maintenanceModeDialog == null && isAvailableForUI()) {
            MaintenanceModeDialog.createInstance(message, getTemplateColors().getAccent())
                    .show(getFragmentManager(), TAG_MAINTENANCE);
        }
    }

    public void onMaintenanceDialogCreated(MaintenanceModeDialog dialog) {
        maintenanceModeDialog = dialog;
        // Unlike the no-network dialog, "try again" is enabled right away.
        dialog.enableButtonTryAgain();
    }

    public void onMaintenanceDialogClosed() {
        maintenanceModeDialog = null;
        reloadContent();
    }

    private boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
