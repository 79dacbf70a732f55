/*
 * Declares the per-activity scoped entry point that injects a DashboardFragment's dependencies.
 */
package com.drabelix.hidive.dashboard.di;

import com.drabelix.hidive.dashboard.ui.view.DashboardFragment;
import com.drabelix.hidive.global.di.PerActivity;

@PerActivity
public interface DashboardComponent {
    void inject(DashboardFragment dashboardFragment);
}
