/*
 * Binds LoginActivity's view and string fields on the UI thread and clears the views again on
 * unbind. The constructor looks up the username field, the password field and the root view by id.
 * Each must exist with the expected type or the lookup throws. It also copies six string resources
 * into the activity. The one-argument constructor searches from the window's decor view.
 */
package com.drabelix.hidive.login.ui.view;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.view.BaseActivity_ViewBinding;
import com.drabelix.hidive.global.ui.widget.CustomEditText;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.userText = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'userText'", CustomEditText.class);
        target.passwordText = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'passwordText'", CustomEditText.class);
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");

        Resources res = source.getContext().getResources();
        target.loginLoading = res.getString(R.string.login_loading);
        target.errorLoginDefault = res.getString(R.string.error_login_default);
        target.extraUser = res.getString(R.string.extra_user);
        target.extraAvatar = res.getString(R.string.extra_avatar);
        target.extraProfileIds = res.getString(R.string.extra_profile_ids);
        target.extraPreLogin = res.getString(R.string.extra_pre_login);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws because the first one set target to null; the string fields are
        // left in place.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userText = null;
        target.passwordText = null;
        target.rootView = null;

        super.unbind();
    }

}
