/*
 * Robolectric tests of the start path through SplashActivity, each with its own freshly started
 * BackendServer. openApp builds the splash, then idles the main looper every 20 ms until the
 * splash has started a screen and is finishing; both waits share one 20 s deadline. signIn calls
 * the app's authenticate API directly and stores the mapped user in CurrentUser, so the next
 * openApp takes the signed-in path. The dialogs' buttons are tapped through Screens. Two tests
 * work on the sign-in screen's maintenance dialog and on PreferencesRoom directly.
 */
package com.drabelix.hidive.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.drabelix.hidive.R;
import com.drabelix.hidive.Screens;
import com.drabelix.hidive.global.api.ApiResponseListener;
import com.drabelix.hidive.global.di.DaggerApplication;
import com.drabelix.hidive.global.ui.view.MainActivity;
import com.drabelix.hidive.global.ui.view.MaintenanceModeDialog;
import com.drabelix.hidive.global.ui.view.NoNetworkDialog;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.global.util.persistence.database.PreferencesDatabase;
import com.drabelix.hidive.global.util.persistence.database.PreferencesRoom;
import com.drabelix.hidive.login.mapper.ModelUserMapper;
import com.drabelix.hidive.login.model.SmartUserModel;
import com.drabelix.hidive.login.ui.view.LoginActivity;
import com.drabelix.hidive.splash.ui.view.SplashActivity;
import com.drabelix.sentaiapi.data.session.AuthenticateRequest;
import com.drabelix.sentaiapi.data.session.AuthenticateResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendServer;

/**
 * The app's start on the backend stand-in: the splash runs the start-up calls and opens the
 * sign-in screen for a guest, the main screen for a signed-in user, and the sign-in screen when
 * the stored user's session is no longer accepted; without a connection it waits for "try again".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SplashStartTest {
    /**
     * One backend per test, because noConnectionThenTryAgain stops it and replaces it with a new
     * one.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Screens.startBackend();
    }

    @After
    public void stopBackend() throws Exception {
        Screens.stopBackend(backend);
    }

    /** Opens the launcher screen and returns the screen it starts once the start-up calls end. */
    static Intent openApp() throws InterruptedException {
        // setup() runs the activity through create, start and resume, which starts the splash's
        // start-up calls.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // A single deadline covers both waits, so together they take at most about 20 s.
        long deadline = System.currentTimeMillis() + 20_000;
        Intent next;
        while ((next = shadowOf(splash.get()).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the splash opened no screen", next);
        while (!splash.get().isFinishing() && System.currentTimeMillis() < deadline) { // finish() follows the start
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails if the splash started a screen but did not finish within the deadline.
        assertTrue(splash.get().isFinishing());
        return next;
    }

    /** Signs in through the app's client as the sign-in screen does, and stores the user. */
    private static void signIn(String email, String password) throws InterruptedException {
        // The listener fills this from its callback. It stays null if the call does not succeed,
        // and the assertion below then fails.
        final AtomicReference<AuthenticateResponse> answer = new AtomicReference<>();
        DaggerApplication app = (DaggerApplication) RuntimeEnvironment.getApplication();
        app.getNewSmartApi().callAuthenticate(new ApiResponseListener<AuthenticateRequest, AuthenticateResponse>(null) {
            @Override
            public AuthenticateRequest getRequestData() {
                // The request is built when the API asks for it, from the email and password
                // captured from the enclosing call.
                AuthenticateRequest request = new AuthenticateRequest();
                request.setEmail(email);
                request.setPassword(password);
                return request;
            }

            @Override
            public void onApiCallSuccess(AuthenticateResponse response) {
                answer.set(response);
            }
        });
        long deadline = System.currentTimeMillis() + 10_000;
        // The callback arrives through the main looper, so the looper has to be idled for it to
        // run. The wait ends after 10 s.
        while (answer.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        AuthenticateResponse response = answer.get();
        assertNotNull("sign-in failed", response);
        // The first profile is mapped together with the account into the stored user, which is
        // what openApp's signed-in path then finds.
        CurrentUser.setSentai(ModelUserMapper.fromSentaiAuth(response.getData().getProfiles().get(0), response.getData().getUser()));
    }

    @Test
    public void guestGoesToSignIn() throws Exception {
        Intent next = openApp();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to false here, so a missing extra fails just as a false one would.
        assertTrue(next.getBooleanExtra(RuntimeEnvironment.getApplication().getString(R.string.extra_pre_login), false));
        DaggerApplication app = (DaggerApplication) RuntimeEnvironment.getApplication();
        // The menu and the settings are filled by the start-up calls even for a guest.
        assertFalse("the menu of the global settings", app.getMenu().isEmpty());
        assertNotNull(app.getSettings());
    }

    @Test
    public void signedInUserGoesToMainScreen() throws Exception {
        // Runs the splash once as a guest, which also checks that path, before signIn uses the
        // app's client.
        assertEquals(LoginActivity.class.getName(), openApp().getComponent().getClassName());
        signIn("ann@example.com", "secret1");

        Intent next = openApp();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SmartUserModel user = CurrentUser.getSentai();
        // Ann's nickname here comes from the profiles call made during the second start.
        assertEquals("the profiles call refreshed the stored profile", "Ann", user.getNickname());
    }

    /**
     * Without the backend the splash shows the no-network dialog; "try again" while it is still
     * away shows the dialog again, and once it is back runs the start-up calls again and opens the
     * sign-in screen.
     */
    @Test
    public void noConnectionThenTryAgain() throws Exception {
        int port = Integer.parseInt(backend.getBaseUrl().replaceAll(".*:", ""));
        backend.stop();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        NoNetworkDialog dialog = null;
        long deadline = System.currentTimeMillis() + 20_000;
        // The dialog lives in the framework fragment manager under the tag no_network_dialog. The
        // loop waits until the failed start-up calls have shown it.
        while ((dialog = (NoNetworkDialog) splash.get().getFragmentManager().findFragmentByTag("no_network_dialog")) == null
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no-network dialog", dialog);
        // While the dialog is up, the splash has started no screen.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Kept so the wait below can tell the dialog shown again apart from this one.
        NoNetworkDialog closed = dialog;
        Screens.tap(dialog.getView().findViewById(R.id.button));
        NoNetworkDialog[] again = new NoNetworkDialog[1];
        // The one-element array carries the found dialog out of the lambda. A different instance
        // that already has a view means the retry failed and a new dialog was shown.
        Screens.waitUntil("the no-network dialog again", () -> (again[0] = (NoNetworkDialog) splash.get().getFragmentManager()
                .findFragmentByTag("no_network_dialog")) != null && again[0] != closed && again[0].getView() != null);
        // The backend comes back on the same port before the second try, so that retry's start-up
        // calls succeed.
        backend = BackendServer.start(port);
        Screens.tap(again[0].getView().findViewById(R.id.button));
        deadline = System.currentTimeMillis() + 20_000;
        Intent next;
        while ((next = shadowOf(splash.get()).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Back leaves the maintenance dialog up; "try again" closes it and tells the screen. */
    @Test
    public void maintenanceDialogClosesOnlyThroughTryAgain() throws Exception {
        LoginActivity login = Screens.openApp(LoginActivity.class);
        login.showMaintenanceDialog("Back soon");
        // Running the pending transactions adds the dialog at once, so the lookup by tag finds it
        // without idling the looper.
        login.getFragmentManager().executePendingTransactions();
        MaintenanceModeDialog dialog = (MaintenanceModeDialog) login.getFragmentManager().findFragmentByTag("maintenance_dialog");
        // Back is sent to the dialog itself. The assertion then checks that it is still showing.
        dialog.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("back leaves it up", dialog.getDialog() != null && dialog.getDialog().isShowing());

        Screens.tap(dialog.getView().findViewById(R.id.button));
        // Showing again after the tap must give a new fragment under the same tag, which proves
        // the first one closed.
        login.showMaintenanceDialog("Back soon");
        login.getFragmentManager().executePendingTransactions();
        Object again = login.getFragmentManager().findFragmentByTag("maintenance_dialog");
        assertTrue("closed, and the screen can show it again", again != null && again != dialog);
    }

    /** Storing a preference keeps the ones stored under other keys. */
    @Test
    public void preferenceStoredBesideAnother() {
        PreferencesRoom preferences = new PreferencesRoom(PreferencesDatabase.getInstance());
        PreferencesRoom.PreferencesRoomItem first = new PreferencesRoom.PreferencesRoomItem("first");
        first.setValuePref("1");
        preferences.insert(first);
        // The second key is stored without a value. The checks then confirm that the first key's
        // row and its value "1" are still there.
        preferences.insert(new PreferencesRoom.PreferencesRoomItem("second"));

        assertNotNull("the first key's value", preferences.find("first"));
        assertEquals("1", preferences.find("first").getValuePref());
    }

    @Test
    public void storedUserWithoutSessionGoesToSignIn() throws Exception {
        // A stored user built by hand, with no session from a real sign-in, so the splash's calls
        // for it are refused.
        SmartUserModel user = new SmartUserModel();
        user.setNickname("Ann");
        user.setEmail("ann@example.com");
        user.setProfileId(2001);
        CurrentUser.setSentai(user);

        Intent next = openApp();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After the refusal, the splash has signed the user out as well as sending them to the
        // sign-in screen.
        assertFalse("a rejected session signs the user out", CurrentUser.isLoggedIn());
    }
}
