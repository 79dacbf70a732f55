/*
 * Holds registration form state for data binding. Four TextWatchers copy each field's text into a
 * string on every change. Click listeners route cancel and register taps to the RegisterView. The
 * IME Go action submits the stored username and password through SmartApi.login, and a response
 * then opens the dashboard through the view.
 */
package com.drabelix.hidive.register.ui.viewmodel;

import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.BaseObservable;

import com.drabelix.hidive.global.api.ApiCallback;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.util.SimpleTextWatcher;
import com.drabelix.hidive.register.ui.view.RegisterView;
import com.drabelix.kalturaapi.data.response.LoginResponse;

public class RegisterViewModel extends BaseObservable implements TextView.OnEditorActionListener {

    private RegisterView view;
    private SmartApi smartApi;

    /**
     * All four fields start as empty strings rather than null, so a submit before any typing sends
     * empty strings.
     */
    private String username = "";
    private String password = "";
    private String name = "";
    private String lastname = "";

    public RegisterViewModel(RegisterView view, SmartApi smartApi) {
        this.view = view;
        this.smartApi = smartApi;
    }

    /**
     * Uses whatever username and password the watchers last captured; onResponse opens the
     * dashboard, and onFailure has an empty body, so a failed call changes nothing on screen.
     */
    private void doRegister() {
        smartApi.login(username, password, new ApiCallback<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                view.openDashboard();
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    /**
     * Returns a new listener on each call; a click calls view.goBack, which finishes the activity.
     */
    public View.OnClickListener onClickCancelButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.goBack();
            }
        };
    }

    /**
     * A click calls view.openDashboard directly; the API request is reached only through
     * onEditorAction.
     */
    public View.OnClickListener onClickRegisterButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.openDashboard();
            }
        };
    }

    /**
     * Each watcher overwrites its field with the full current text on every change, so the stored
     * value matches the field after the latest edit regardless of the position arguments.
     */
    public TextWatcher getNameWatcher() {
        return new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                name = charSequence.toString();
            }
        };
    }

    public TextWatcher getLastnameWatcher() {
        return new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastname = charSequence.toString();
            }
        };
    }

    public TextWatcher getUsernameWatcher() {
        return new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                username = charSequence.toString();
            }
        };
    }

    public TextWatcher getPasswordWatcher() {
        return new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                password = charSequence.toString();
            }
        };
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the Go action submits; returning true consumes it, while returning false for any
        // other action id leaves it to the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            doRegister();
            return true;
        }

        return false;
    }
}
