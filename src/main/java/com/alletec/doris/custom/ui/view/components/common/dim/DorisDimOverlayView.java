/*
 * A BaseView that inflates the dim overlay layout into itself during construction and starts
 * hidden.
 */
package com.alletec.doris.custom.ui.view.components.common.dim;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;

public class DorisDimOverlayView extends BaseView {

    public DorisDimOverlayView(ViewGroup parent, DorisViewModel viewModel) {
        super(parent, viewModel);
    }

    @Override
    public void init() {
        // Passing this as root makes the inflated layout's views children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.component_dim_overlay, this);
    }
}
