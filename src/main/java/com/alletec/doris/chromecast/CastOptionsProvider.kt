/*
 * Supplies the Cast framework's session setup: the receiver application ID from string resources,
 * default launch options, and media options that pair a playback notification with a poster image
 * picker. getCastOptions builds the notification options first, wraps them with the picker into
 * CastMediaOptions, and only then assembles the final CastOptions. No extra session providers are
 * added.
 */
package com.alletec.doris.chromecast

import android.content.Context
import android.net.Uri
import com.alletec.doris.R
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.common.images.WebImage

/**
 * Cast options provider for the Cast framework.
 * Configures the Cast session with app ID and media options.
 */
class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        val notificationOptions = buildNotificationOptions()
        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setImagePicker(CastImagePicker())
            .build()

        // Use the receiver ID from resources
        val receiverId = context.getString(R.string.galrefen_cast_receiver_id)

        // The same resource string filters routes in CastDiscoveryManager when it is set, so
        // discovery and sessions aim at the same receiver.
        return CastOptions.Builder()
            .setReceiverApplicationId(receiverId)
            .setCastMediaOptions(mediaOptions)
            .setLaunchOptions(LaunchOptions.Builder().build())
            .build()
    }

    /**
     * Returning null adds no session providers beyond the Cast one.
     */
    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
        return null
    }

    private fun buildNotificationOptions(): NotificationOptions {
        val buttonActions = mutableListOf<String>().apply {
            add(MediaIntentReceiver.ACTION_REWIND)
            add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK)
            add(MediaIntentReceiver.ACTION_FORWARD)
            add(MediaIntentReceiver.ACTION_STOP_CASTING)
        }

        // Each index points into buttonActions, so 0 to 3 picks all four (rewind, play/pause,
        // forward, stop) for the compact view. If you reorder or drop actions, update these
        // indices and keep each one within the list.
        val compatButtonActionsIndices = intArrayOf(0, 1, 2, 3)

        // 30000 ms means each rewind or forward tap moves playback 30 seconds.
        return NotificationOptions.Builder()
            .setActions(buttonActions, compatButtonActionsIndices)
            .setSkipStepMs(30000) // 30 seconds for forward/rewind
            .build()
    }
    
    /**
     * Custom image picker for Cast media metadata.
     */
    private class CastImagePicker : ImagePicker() {
        /**
         * The hints are ignored, so every request gets the image from the "posterUrl" string. If
         * the metadata is null or lacks that key, no image is shown.
         */
        override fun onPickImage(mediaMetadata: MediaMetadata?, hints: ImageHints): WebImage? {
            return if (mediaMetadata != null) {
                val posterUrl = mediaMetadata.getString("posterUrl")
                if (posterUrl != null) {
                    WebImage(Uri.parse(posterUrl))
                } else {
                    null
                }
            } else {
                null
            }
        }
    }
}
