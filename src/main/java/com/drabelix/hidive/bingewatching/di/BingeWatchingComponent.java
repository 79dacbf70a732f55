/*
 * Dagger component, scoped per activity, that injects dependencies into a BingeWatchingFragment.
 */
package com.drabelix.hidive.bingewatching.di;

import com.drabelix.hidive.bingewatching.ui.view.BingeWatchingFragment;
import com.drabelix.hidive.global.di.PerActivity;

@PerActivity
public interface BingeWatchingComponent {

    void inject(BingeWatchingFragment fragment);

}
