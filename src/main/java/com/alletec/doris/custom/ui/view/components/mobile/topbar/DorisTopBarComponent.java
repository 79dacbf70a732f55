/*
 * Connects the top bar's buttons to the output API and relays visibility and display-type changes.
 * Taps on settings, external overlay, Chromecast and share each raise one output event, and show
 * and hide report the new visibility after the base class has acted. A Chromecast dialog is shown
 * by installing a factory on the media-route button that returns the given dialog, then asking the
 * button to show it.
 */
package com.alletec.doris.custom.ui.view.components.mobile.topbar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

import com.alletec.doris.custom.ui.view.components.common.topbar.base.TopBarComponent;
import com.alletec.doris.custom.ui.view.dialog.chromecast.DorisChromecastRouteDialog;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;

public class DorisTopBarComponent extends TopBarComponent<DorisTopBarView> {

    public DorisTopBarComponent(@NonNull DorisTopBarView topBarView) {
        super(topBarView);

        view.buttonSettings.setOnClickListener(view -> output.onSettings());
        view.buttonExternalOverlay.setOnClickListener(view -> output.onExternalOverlay());
        view.buttonChromecast.setOnClickListener(view -> output.onChromecast());
        view.buttonShare.setOnClickListener(view -> output.onShare());
    }

    @Override
    public void showChromecastButton(boolean show) {
        view.buttonChromecast.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showChromecastDialog(DorisChromecastRouteDialog dialog) {
        // A null dialog does nothing, leaving any factory installed by an earlier call in place.
        if (dialog == null) {
           return;
        }

        view.mediaRouteButton.setDialogFactory(new MediaRouteDialogFactory() {
            @Override
            public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
                return dialog;
            }
        });

        view.mediaRouteButton.showDialog();
    }

    @Override
    public void onDisplayTypeChanged(@NonNull DisplayType displayType) {
        view.onDisplayTypeChanged(displayType);
    }

    @Override
    public void show() {
        super.show();
        output.onVisibilityChanged(true);
    }

    @Override
    public void hide() {
        super.hide();
        output.onVisibilityChanged(false);
    }
}
