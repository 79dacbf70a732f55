/*
 * Points MaintenanceModeDialog's button and message fields at views found under a source root, and
 * nulls them again on unbind. The binding keeps the dialog as its target until unbind clears it.
 */
package com.drabelix.hidive.global.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabelix.hidive.R;

public class MaintenanceModeDialog_ViewBinding implements Unbinder {
    private MaintenanceModeDialog target;

    @UiThread
    public MaintenanceModeDialog_ViewBinding(MaintenanceModeDialog target, View source) {
        this.target = target;

        // Both ids are required: a missing view or a wrong type stops binding with an error naming
        // the field.
        target.buttonTryAgain = Utils.findRequiredViewAsType(source, R.id.button, "field 'buttonTryAgain'", Button.class);
        target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaintenanceModeDialog target = this.target;
        // Unbinding a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonTryAgain = null;
        target.messageView = null;
    }
}
