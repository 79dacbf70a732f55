/*
 * Holds a BandwidthPolicy. Both constructors guarantee a non-null policy by replacing a null
 * argument with a default one, but the public field can be reassigned to anything afterwards.
 */
package com.alletec.doris.custom.ui.view.viewmodels.mutable;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.datasaver.BandwidthPolicy;

public class BandwidthPolicyViewModel extends BaseViewModel {
    public BandwidthPolicy bandwidthPolicy;

    public BandwidthPolicyViewModel() {
        bandwidthPolicy = new BandwidthPolicy();
    }

    public BandwidthPolicyViewModel(BandwidthPolicy bandwidthPolicy) {
        this.bandwidthPolicy = bandwidthPolicy == null ? new BandwidthPolicy() : bandwidthPolicy;
    }
}
