/*
 * Supplies the container view for the external overlay component and fills itself from the
 * component_external_overlay layout when init runs.
 */
package com.alletec.doris.custom.ui.view.components.mobile.externaloverlay;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;

public class DorisExternalOverlayView extends BaseView {
    public DorisExternalOverlayView(ViewGroup parent, DorisViewModel viewModel) {
        super(parent, viewModel);
    }

    @Override
    public void init() {
        // Inflates with this view as root, so the layout's views attach directly to it.
        LayoutInflater.from(getContext()).inflate(R.layout.component_external_overlay, this);
    }
}
