/*
 * Declares the single injection point for the PIN screen, scoped per activity.
 */
package com.drabelix.hidive.profile.di;

import com.drabelix.hidive.global.di.PerActivity;
import com.drabelix.hidive.profile.ui.view.ProfilePINActivity;

@PerActivity
public interface ProfilePINComponent {

    void inject(ProfilePINActivity activity);
}
