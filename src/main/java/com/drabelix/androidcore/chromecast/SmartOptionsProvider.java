/*
 * Supplies the Cast framework's options, taking the receiver application id from a subclass and
 * routing both the media notification and the expanded controller to ExpandedControlsActivity. A
 * concrete subclass only has to implement getApplicationId.
 */
package com.drabelix.androidcore.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

/**
 * A cast options provider that registers the expanded controller activity for the notification and the expanded controls.
 */
public abstract class SmartOptionsProvider implements OptionsProvider {

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }

    /**
     * Get the cast application id
     */
    protected abstract String getApplicationId(Context context);

    @Override
    public CastOptions getCastOptions(Context context) {
        // A notification tap opens ExpandedControlsActivity, the same class named for the expanded
        // controller below.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        // The receiver id comes from the subclass here; ChromecastPresenter.changeReceiverId can
        // later replace it on the CastContext.
        return new CastOptions.Builder()
                .setReceiverApplicationId(getApplicationId(context))
                .setCastMediaOptions(mediaOptions)
                .build();
    }
}
