/*
 * Wires the screen-controls view to the output API: a tap on the full-screen button raises
 * onFullScreen, and each display-type change updates the button's icon and spoken label.
 */
package com.alletec.doris.custom.ui.view.components.mobile.screencontrol;

import androidx.annotation.NonNull;

import com.alletec.doris.custom.ui.view.components.mobile.screencontrol.base.ScreenControlsComponent;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;

public class DorisScreenControlsComponent extends ScreenControlsComponent<DorisScreenControlsView> {

    public DorisScreenControlsComponent(@NonNull DorisScreenControlsView screenControlsView) {
        super(screenControlsView);
        view.fullScreenButton.setOnClickListener(view -> output.onFullScreen());
    }

    @Override
    public void onDisplayTypeChanged(@NonNull DisplayType displayType) {
        // toggleFullScreen receives the inverse of isMax(), so a maximised display gets the 'off'
        // icon and label, as init() also chooses.
        view.toggleFullScreen(!displayType.isMax());
    }
}
