/*
 * Builds a login form from the login_view layout and turns its widgets' events into listener
 * calls. Two text watchers copy each field's text into the username and password strings. The
 * login button and the Enter key on the password field pass those strings to every registered
 * button listener, while the skip button calls the skip callback instead. A KeyboardLayoutHelper
 * attached to the view tree reports keyboard changes through this view's callbacks, which forward
 * them as true or false to the keyboard listeners. Palette colours are applied from
 * onFinishInflate, after init has looked up every widget that applyStyle touches.
 */
package com.drabelix.smartlibrary.login.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.google.android.material.textfield.TextInputLayout;
import com.drabelix.classlibrary.helpers.CustomEditText;
import com.drabelix.classlibrary.helpers.SimpleTextWatcher;
import com.drabelix.classlibrary.helpers.ui.KeyboardLayoutHelper;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Component that simply represents a login screen.
 * Provides access to input fields and buttons it includes.
 * It can be add to a layout and it is up to component user to
 * add required listeners to elements.
 */

public class LoginView extends LinearLayout implements View.OnClickListener, KeyboardLayoutHelper.KeyBoardHelperCallback {

    /**
     * Receives the current username and password strings on login, or a bare notification on skip;
     * listeners are called in the order they were added.
     */
    public interface LoginViewButtonClickListener {
        void onLoginClicked(String user, String pass);
        void onLoginSkipClicked();
    }

    /**
     * Receives true when the keyboard is reported shown and false when it is reported hidden.
     */
    public interface LoginViewKeyboardListener {
        void onKeyboardChanged(boolean showKeyboard);
    }

    /**
     * Plain lists, so adding the same listener twice makes it fire twice per event, and remove
     * takes out only one occurrence.
     */
    private List<LoginViewButtonClickListener> loginViewButtonClickListeners;
    private List<LoginViewKeyboardListener> loginViewKeyboardListeners;

    private CustomEditText usernameInput;
    private CustomEditText passwordInput;

    private TextInputLayout usernameInputLayout;
    private TextInputLayout passwordInputLayout;

    private Button rightButton;
    private Button leftButton;

    /**
     * Copies of the fields' text kept up to date by the text watchers; they start as empty
     * strings, so a login before any typing passes "" rather than null.
     */
    private String username;
    private String password;

    /**
     * The lists and strings are created before init, so they exist by the time any watcher or key
     * callback registered there can fire.
     */
    public LoginView(Context context) {
        super(context);
        loginViewButtonClickListeners = new ArrayList<>();
        loginViewKeyboardListeners = new ArrayList<>();

        username = "";
        password = "";

        init(context);
    }

    /**
     * Same setup as the one-argument constructor; this is the form the layout inflater calls when
     * the view is declared in XML.
     */
    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loginViewButtonClickListeners = new ArrayList<>();
        loginViewKeyboardListeners = new ArrayList<>();

        username = "";
        password = "";

        init(context);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loginViewButtonClickListeners = new ArrayList<>();
        loginViewKeyboardListeners = new ArrayList<>();

        username = "";
        password = "";

        init(context);
    }

    /**
     * Colours the form from the palette held by SmartStyleManager: hint colours go in by
     * reflection, field underlines and button text take the accent, and typed text takes the
     * primary text colour. It dereferences every widget field, so it can only run after init.
     */
    private void applyStyle() {

        // set hint colours
        LoginView.setInputTextLayoutColor(
                usernameInputLayout,
                ColorPalette.setAlpha(
                        SmartStyleManager.getInstance().getColourPalette().getTextPrimary(),
                        128
                )
        );
        LoginView.setInputTextLayoutColor(
                passwordInputLayout,
                ColorPalette.setAlpha(
                        SmartStyleManager.getInstance().getColourPalette().getTextPrimary(),
                        128
                )
        );

        // set accent for widgets
        ColorStateList accentColorTint = ColorStateList.valueOf(
                SmartStyleManager.getInstance().getColourPalette().getAccent()
        );
        usernameInput.setSupportBackgroundTintList(accentColorTint);
        passwordInput.setSupportBackgroundTintList(accentColorTint);
        // also tint the password field's background drawable with the accent colour
        passwordInput.getBackground().mutate().setColorFilter(
                SmartStyleManager.getInstance().getColourPalette().getAccent(),
                PorterDuff.Mode.SRC_ATOP
        );

        // set accent colour for buttons
        rightButton.setTextColor(SmartStyleManager.getInstance().getColourPalette().getAccent());
        leftButton.setTextColor(SmartStyleManager.getInstance().getColourPalette().getAccent());

        // set text colours for main fields
        usernameInput.setTextColor(SmartStyleManager.getInstance().getColourPalette().getTextPrimary());
        passwordInput.setTextColor(SmartStyleManager.getInstance().getColourPalette().getTextPrimary());
    }

    /**
     * Inflates the layout into this view and then wires the widgets; each looked-up input and
     * button is used right away, so the layout must contain those ids.
     */
    private void init(Context context){
        LinearLayout.inflate(context, R.layout.login_view, this);
        // Registered on the view tree so the helper runs on each global layout pass; this view is
        // passed in both as a view and as the KeyBoardHelperCallback it implements.
        getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutHelper(context, this, this));

        // input fields
        usernameInput = findViewById(R.id.login_username);
        passwordInput = findViewById(R.id.login_password);

        // Each edit replaces the stored string with the whole current text, so username matches
        // the field, including after clearUsernameInput.
        usernameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                username = s.toString();
            }
        });

        passwordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = s.toString();
            }
        });

        // Submits only on the key-up of Enter; the key-down and all other keys return false and go
        // on to the field's normal handling.
        passwordInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_UP) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    for (LoginViewButtonClickListener listener : loginViewButtonClickListeners) {
                        listener.onLoginClicked(username, password);
                    }

                    return true;
                }
                return false;
            }
        });

        // input layout
        usernameInputLayout = findViewById(R.id.login_input_layout_username);
        passwordInputLayout = findViewById(R.id.login_input_layout_password);

        // Buttons
        rightButton = findViewById(R.id.button_login);
        leftButton = findViewById(R.id.button_skip);

        // Both buttons share this view's onClick, which tells them apart by id.
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    /**
     * Sets a TextInputLayout's hint colour by writing its private mDefaultTextColor and
     * mFocusedTextColor fields, so the hint shows the same colour focused or not. The single state
     * spec {0} matches any state, giving one colour for all of them.
     */
    public static void setInputTextLayoutColor(TextInputLayout textInputLayout, @ColorInt int color) {
        try {
            Field fDefaultTextColor = TextInputLayout.class.getDeclaredField("mDefaultTextColor");
            fDefaultTextColor.setAccessible(true);
            fDefaultTextColor.set(textInputLayout, new ColorStateList(new int[][]{{0}}, new int[]{color}));

            Field fFocusedTextColor = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
            fFocusedTextColor.setAccessible(true);
            fFocusedTextColor.set(textInputLayout, new ColorStateList(new int[][]{{0}}, new int[]{color}));

        } catch (Exception e) {
            // A missing or inaccessible field is only logged; if the first write already
            // succeeded, that half of the change stays.
            e.printStackTrace();
        }
    }

    public void addLoginViewButtonClickListener(LoginViewButtonClickListener listener){
        loginViewButtonClickListeners.add(listener);
    }

    public void addLoginViewKeyboardListener(LoginViewKeyboardListener listener){
        loginViewKeyboardListeners.add(listener);
    }

    /**
     * Clearing the Editable fires the text watcher, so the stored password also goes back to an
     * empty string.
     */
    public void clearPasswordInput(){
        passwordInput.getText().clear();
    }

    /**
     * The stored username is reset too, through its text watcher.
     */
    public void clearUsernameInput(){
        usernameInput.getText().clear();
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public CustomEditText getPasswordInput() {
        return passwordInput;
    }

    public TextInputLayout getPasswordInputLayout() {
        return passwordInputLayout;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public CustomEditText getUsernameInput() {
        return usernameInput;
    }

    public TextInputLayout getUsernameInputLayout() {
        return usernameInputLayout;
    }

    /**
     * Dispatches by id: button_skip (the left button) calls onLoginSkipClicked, and button_login
     * (the right button) calls onLoginClicked with the stored strings. Any other view is ignored.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.button_skip){
            for (LoginViewButtonClickListener listener : loginViewButtonClickListeners){
                listener.onLoginSkipClicked();
            }
        }
        else if (v.getId() == R.id.button_login){
            for (LoginViewButtonClickListener listener : loginViewButtonClickListeners){
                listener.onLoginClicked(username, password);
            }
        }
    }

    /**
     * Called once this view has been inflated from XML; by then the constructor's init has set the
     * widget fields that applyStyle uses.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyStyle();
    }

    /**
     * Forwards the helper's hide callback as false to each keyboard listener.
     */
    @Override
    public void onHideKeyBoard() {
        for (LoginViewKeyboardListener listener : loginViewKeyboardListeners){
            listener.onKeyboardChanged(false);
        }
    }

    @Override
    public void onShowKeyBoard() {
        for (LoginViewKeyboardListener listener : loginViewKeyboardListeners){
            listener.onKeyboardChanged(true);
        }
    }

    public void removeLoginViewButtonClickListener(LoginViewButtonClickListener listener){
        loginViewButtonClickListeners.remove(listener);
    }

    public void removeLoginViewKeyboardListener(LoginViewKeyboardListener listener){
        loginViewKeyboardListeners.remove(listener);
    }

    /**
     * Only the label changes; the button keeps its id, so onClick still treats the left button as
     * skip.
     */
    public void setLeftButtonText(String text){
        leftButton.setText(text);
    }

    public void setPasswordHint(String hint) {
        passwordInputLayout.setHint(hint);
    }

    public void setRightButtonText(String text){
        rightButton.setText(text);
    }

    public void setUsernameHint(String hint) {
        usernameInputLayout.setHint(hint);
    }
}
