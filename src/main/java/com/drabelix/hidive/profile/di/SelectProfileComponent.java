/*
 * Declares the injection entry for the profile selection activity, scoped per activity.
 */
package com.drabelix.hidive.profile.di;

import com.drabelix.hidive.global.di.PerActivity;
import com.drabelix.hidive.profile.ui.view.SelectProfileActivity;

@PerActivity
public interface SelectProfileComponent {

    void inject(SelectProfileActivity activity);
}
