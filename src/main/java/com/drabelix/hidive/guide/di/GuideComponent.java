/*
 * Declares the one injection entry point that fills a GuideFragment's dependencies, scoped per
 * activity.
 */
package com.drabelix.hidive.guide.di;

import com.drabelix.hidive.global.di.PerActivity;
import com.drabelix.hidive.guide.ui.view.GuideFragment;

@PerActivity
public interface GuideComponent {
    void inject(GuideFragment featuredFragment);
}
