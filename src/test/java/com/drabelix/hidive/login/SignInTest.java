/*
 * Covers the account flow against the local backend server: signing in, registering, picking a
 * profile, entering a profile PIN and logging out. The public static helpers chain into one path.
 * type fills the login fields and taps the sign-in button, signInAnn builds the profile screen
 * from the intent that sign-in starts, and pick taps a profile by name and returns the next
 * intent. Each step follows the started intent with nextScreen and builds it with open.
 * CurrentUser is then checked for the login state and profile id the step left behind.
 */
package com.drabelix.hidive.login;

import static com.drabelix.hidive.Screens.nextScreen;
import static com.drabelix.hidive.Screens.open;
import static com.drabelix.hidive.Screens.openApp;
import static com.drabelix.hidive.Screens.waitUntil;
import static com.drabelix.hidive.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drabelix.hidive.R;
import com.drabelix.hidive.Screens;
import com.drabelix.hidive.global.ui.view.MainActivity;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.login.ui.view.LoginActivity;
import com.drabelix.hidive.menu.MainScreenTest;
import com.drabelix.hidive.profile.ui.view.ProfilePINActivity;
import com.drabelix.hidive.profile.ui.view.SelectProfileActivity;
import com.drabelix.hidive.register.ui.view.RegisterActivity;
import com.drabelix.smartlibrary.pinview.PINView;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/**
 * Sign in, register, pick a profile, the profile PIN and log out, from the app's start on the
 * backend stand-in's accounts (ann: two profiles, "Kids" with PIN 1234).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SignInTest {
    /**
     * Started once for the class and shared by all its tests.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Screens.stopBackend(backend);
    }

    /** Types the e-mail and password on the sign-in screen and presses "sign in". */
    public static void type(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // The button is found by its label, the button_sign_in string.
        Screens.tap(withText(login, login.getString(R.string.button_sign_in)));
    }

    /** Signs ann in and returns the profile screen the sign-in opens. */
    public static SelectProfileActivity signInAnn() throws InterruptedException {
        LoginActivity login = openApp(LoginActivity.class);
        type(login, "ann@example.com", "secret1");
        // nextScreen waits for the intent the sign-in starts, and open builds the profile screen
        // from it.
        return open(nextScreen(login), SelectProfileActivity.class);
    }

    /** Picks a profile by its name on the profile screen and returns the screen it opens. */
    public static Intent pick(SelectProfileActivity profiles, String name) throws InterruptedException {
        // Profiles load asynchronously, so the name is polled for before the tap.
        waitUntil("the profile " + name, () -> withText(profiles, name) != null);
        Screens.tap(withText(profiles, name));
        return nextScreen(profiles);
    }

    @Test
    public void signInWithWrongThenGoodPassword() throws Exception {
        LoginActivity login = openApp(LoginActivity.class);

        type(login, "ann@example.com", "wrong");
        String error = login.getString(R.string.error_login_default);
        waitUntil("the sign-in error", () -> withText(login, error) != null);
        // After the failed attempt no screen is started and the user stays logged out.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(CurrentUser.isLoggedIn());

        type(login, "ann@example.com", "secret1");
        // The second attempt uses the same login screen, so a failed try leaves it usable.
        Intent next = nextScreen(login);
        assertEquals(SelectProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(CurrentUser.isLoggedIn());
        assertEquals("ann@example.com", CurrentUser.getSentai().getEmail());
    }

    /** The typed password is not put in the saved state, which the system may keep on disk. */
    @Test
    public void savedStateHoldsNoPassword() throws Exception {
        LoginActivity login = openApp(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        Bundle state = new Bundle();
        login.onSaveInstanceState(state);

        // The email must appear first, which shows that toString prints the bundle's contents.
        // Without it, the password check below could pass on an empty string.
        assertTrue(state.toString(), state.toString().contains("ann@example.com"));
        assertFalse(state.toString(), state.toString().contains("secret1"));
    }

    @Test
    public void registerScreenSignsInOnGo() throws Exception {
        openApp(LoginActivity.class);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The register form is read by child order: email at index 2, password at 3. The hint
        // check fails if that order changes.
        ViewGroup form = (ViewGroup) ((ViewGroup) register.findViewById(android.R.id.content)).getChildAt(0);
        TextView email = (TextView) form.getChildAt(2);
        TextView password = (TextView) form.getChildAt(3);
        assertEquals(register.getString(R.string.hint_email), email.getHint().toString());
        email.setText("bob@example.com");
        password.setText("secret2");
        // The GO action on the password field submits the form; it must lead straight to
        // MainActivity with no profile screen.
        password.onEditorAction(EditorInfo.IME_ACTION_GO);

        assertEquals(MainActivity.class.getName(), nextScreen(register).getComponent().getClassName());
    }

    @Test
    public void pickProfileWithoutPin() throws Exception {
        SelectProfileActivity profiles = signInAnn();
        assertNotNull(withText(profiles, "Kids"));

        Intent next = pick(profiles, "Ann");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The picked profile's id becomes the current user's profile.
        assertEquals(2001, CurrentUser.getSentai().getProfileId());
    }

    private static void typePin(EditText input, String pin) {
        // Digits are appended one at a time, each followed by 300 ms of main-looper time, so the
        // PIN view handles each digit before the next.
        for (char digit : pin.toCharArray()) {
            input.append(String.valueOf(digit));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    @Test
    public void profilePinWrongThenGood() throws Exception {
        ProfilePINActivity pin = open(pick(signInAnn(), "Kids"), ProfilePINActivity.class);
        assertNotNull(withText(pin, "Kids"));
        EditText input = pin.findViewById(com.drabelix.smartlibrary.R.id.pinInput);
        ((PINView) pin.findViewById(R.id.pinView)).hideKeyboard(); // the user put the keyboard away
        // Tapping the PIN dots must show the soft keyboard again.
        Screens.tap(pin.findViewById(com.drabelix.smartlibrary.R.id.newPINView));
        assertTrue("a tap on the PIN dots brings the keyboard back",
                shadowOf(pin.getSystemService(InputMethodManager.class)).isSoftInputVisible());

        typePin(input, "0000");
        // A wrong PIN clears the input; no screen may start after it.
        waitUntil("the PIN check", () -> input.getText().length() == 0);
        assertNull(shadowOf(pin).getNextStartedActivity());

        typePin(input, "1234");
        assertEquals(MainActivity.class.getName(), nextScreen(pin).getComponent().getClassName());
        // The profile protected by the PIN becomes the current one.
        assertEquals(2002, CurrentUser.getSentai().getProfileId());
    }

    @Test
    public void logOutFromTheDrawerBackToSignIn() throws Exception {
        MainActivity main = open(pick(signInAnn(), "Ann"), MainActivity.class);
        MainScreenTest.openDrawer(main);
        // Tapping the drawer's email opens the profile screen for a result.
        Screens.tap(main.findViewById(R.id.email));
        Intent profileIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectProfileActivity profiles = open(profileIntent, SelectProfileActivity.class);

        View logOut = withText(profiles, profiles.getString(R.string.button_log_out));
        // A height above 0 shows the button was laid out where it can be reached.
        assertTrue("the log-out button can be tapped", logOut.getHeight() > 0);
        Screens.tap(logOut);

        assertEquals(LoginActivity.class.getName(), nextScreen(profiles).getComponent().getClassName());
        assertFalse(CurrentUser.isLoggedIn());
        assertTrue(profiles.isFinishing());
        // The screen finishes with result 1, the value of Activity.RESULT_FIRST_USER, and the
        // login screen opens next.
        assertEquals(1, shadowOf(profiles).getResultCode());
    }
}
