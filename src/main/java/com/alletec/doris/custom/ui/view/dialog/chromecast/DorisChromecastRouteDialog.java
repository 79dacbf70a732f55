/*
 * Chooser dialog fragment for media routes. When the host activity is fullscreen, it applies the
 * immersive dialog setup to the created dialog, and it ignores dismissAllowingStateLoss unless the
 * fragment is resumed.
 */
package com.alletec.doris.custom.ui.view.dialog.chromecast;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;

import com.alletec.doris.utils.ScreenUtils;

public class DorisChromecastRouteDialog extends MediaRouteChooserDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (ScreenUtils.isActivityInFullScreen(getActivity())) {
            Context context = getContext();
            if (context != null) {
                ScreenUtils.setupImmersiveDialog(dialog, context);
            }
        }
        return dialog;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // While the fragment is not resumed the call is dropped, so the dialog stays up.
        if (isResumed()) {
            super.dismissAllowingStateLoss();
        }
    }
}
