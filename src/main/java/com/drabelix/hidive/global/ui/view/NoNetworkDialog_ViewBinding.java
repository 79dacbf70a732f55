/*
 * Binds NoNetworkDialog's try-again button from a source view and nulls it on unbind. A second
 * unbind throws, because the first one already cleared target.
 */
package com.drabelix.hidive.global.ui.view;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabelix.hidive.R;

public class NoNetworkDialog_ViewBinding implements Unbinder {
    private NoNetworkDialog target;

    @UiThread
    public NoNetworkDialog_ViewBinding(NoNetworkDialog target, View source) {
        this.target = target;

        // The id is required: a missing view or one that is not a Button stops binding with an
        // error naming buttonTryAgain.
        target.buttonTryAgain = Utils.findRequiredViewAsType(source, R.id.button, "field 'buttonTryAgain'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoNetworkDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonTryAgain = null;
    }
}
