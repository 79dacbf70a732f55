/*
 * Holds the current cast state, starting at NO_DEVICES_AVAILABLE, and changes it only after
 * ensureMainThread. No listener is told of a change.
 */
package com.alletec.doris.custom.ui.view.viewmodels.state;

import com.alletec.doris.chromecast.CastState;
import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;

public class CastStateViewModel extends BaseViewModel {
    public CastState castState = CastState.NO_DEVICES_AVAILABLE;

    public void setCastState(CastState castState) {
        ensureMainThread();

        this.castState = castState;
    }
}
