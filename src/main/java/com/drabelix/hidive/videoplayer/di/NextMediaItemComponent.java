/*
 * Injection contract that fills in a NextMediaItemFragment, scoped per activity.
 */
package com.drabelix.hidive.videoplayer.di;

import com.drabelix.hidive.global.di.PerActivity;
import com.drabelix.hidive.videoplayer.ui.view.NextMediaItemFragment;

@PerActivity
public interface NextMediaItemComponent {
    void inject(NextMediaItemFragment fragment);
}
