/*
 * Hosts an ExoDoris player for audio-only playback inside a lifecycle-aware Android service, and
 * hands the service instance to bound clients through a local binder. The first getPlayerInstance
 * call builds the player, then a media session, a session connector bound to the player's
 * exoPlayer, and a notification manager that uses the session token. The notification listener
 * moves the service into the foreground while the notification is ongoing, and stops the service
 * once the notification is cancelled. onCreate must run first, because it builds the pending
 * intent that the session and the notification both reuse. Clients pass title and thumbnail
 * through setContentMetadata, and the notification adapter reads them each time it renders.
 */
package com.alletec.doris.audio

import android.app.ActivityManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.session.MediaSession
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.ServiceCompat
import androidx.lifecycle.LifecycleService
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.session.ext.MediaSessionConnector
import androidx.media3.ui.PlayerNotificationManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.alletec.doris.ExoDoris
import com.alletec.doris.ExoDorisBuilder
import com.alletec.doris.R
import com.alletec.doris.entity.Source
import com.alletec.doris.notification.DorisNotificationManager
import com.alletec.doris.service.ServiceContainer
import com.alletec.doris.sourceresolver.data.ContentMetadata

class DorisAudioService : LifecycleService() {

    companion object {
        /**
         * Id passed to the notification manager, which hands it back through onNotificationPosted,
         * where startForeground uses it.
         */
        private const val PLAYBACK_NOTIFICATION_ID = 45881
        /**
         * Channel that createWithNotificationChannel registers together with the localized name
         * and description resources.
         */
        private const val PLAYBACK_CHANNEL_ID = "com.alletec.doris.playback_channel"
        private const val MEDIA_SESSION_TAG = "com.alletec.doris.audio"

        /**
         * Helper function to check if DorisAudioService is running
         * @param context Context to get access to system services
         * @return true if service is running, false otherwise
         */
        @JvmStatic
        fun isServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Integer.MAX_VALUE places no cap on the list size. On newer Android versions this
            // call still returns the caller's own services, and that is all this check needs.
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (DorisAudioService::class.java.name == service.service.className) {
                    return true
                }
            }
            return false
        }
    }

    private var player: ExoDoris? = null
    private var notificationManager: PlayerNotificationManager? = null
    private var mediaSession: MediaSessionCompat? = null
    private var mediaSessionConnector: MediaSessionConnector? = null
    private var sessionActivityPendingIntent: PendingIntent? = null
    private var contentMetadata: ContentMetadata? = null
    /**
     * Together with currentBitmap this forms a one-entry thumbnail cache. It records the URL of
     * the most recent load request, which is not always one that has finished.
     */
    private var currentThumbnailUrl: String = ""
    /**
     * Written from the Glide callback in getCurrentLargeIcon, and read on the next render to avoid
     * reloading the same image.
     */
    internal var currentBitmap: Bitmap? = null

    /*
     * Audio attributes applied to the player, together with audio focus handling.
     */
    private val audioAttributes = AudioAttributes
        .Builder()
        .setUsage(C.USAGE_MEDIA)
        .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
        .build()

    private val binder = DorisAudioServiceBinder()

    override fun onCreate() {
        super.onCreate()
        // Resolves to the app's launcher activity, which opens when the user taps the notification
        // or the session activity is requested.
        val sessionIntent = packageManager.getLaunchIntentForPackage(packageName)
        // FLAG_UPDATE_CURRENT refreshes an existing intent that has the same request code.
        // FLAG_IMMUTABLE stops the receiver from altering it.
        sessionActivityPendingIntent = PendingIntent.getActivity(
            /* context = */ this,
            /* requestCode = */ 0,
            /* intent = */ sessionIntent,
            /* flags = */
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    @Deprecated(
        message = "Deprecated, only used from doris-custom-ui-example",
        level = DeprecationLevel.WARNING,
    )
    /**
     * Does nothing until getPlayerInstance has created the player.
     */
    fun load(source: Source) {
        player?.load(source, true)
    }

    @Deprecated(
        message = "Deprecated, only used from doris-custom-ui-example",
        level = DeprecationLevel.WARNING,
    )
    fun load(source: Source, resetPosition: Boolean) {
        player?.load(source, resetPosition)
    }


    override fun onBind(intent: Intent): IBinder {
        // The super call lets LifecycleService advance its lifecycle before the binder is
        // returned.
        super.onBind(intent)
        return binder
    }

    override fun onDestroy() {
        releaseMediaSession()
        releaseMediaSessionConnector()
        releaseNotificationManager()
        // The player is released last, so the connector and the notification manager have already
        // detached from it.
        releasePlayer()
        super.onDestroy()
    }

    /**
     * Get and initialize player instance.
     * @param serviceContainer [ServiceContainer] to load dependencies
     * to initialize the player.
     * @param userAgent [String] user agent passed to the player builder.
     */
    fun getPlayerInstance(serviceContainer: ServiceContainer, userAgent: String): ExoDoris {
        // Once a player exists, the serviceContainer and userAgent arguments are ignored and the
        // existing instance is returned unchanged.
        return player ?: initializePlayer(serviceContainer, userAgent)
    }

    /**
     * Save the content metadata of resource being played.
     * @param contentMetadata represents the content data (title, thumbnail, etc)
     * to be displayed in the player notification.
     */
    fun setContentMetadata(contentMetadata: ContentMetadata?) {
        // Only stored here. The new values show up the next time the notification adapter is
        // queried, and null gives an empty title and no large icon.
        this.contentMetadata = contentMetadata
    }

    /**
     * Initialize ExoDoris player for Audio-only usage.
     */
    private fun initializePlayer(serviceContainer: ServiceContainer, userAgent: String): ExoDoris {
        synchronized(this) {
            // Checked again under the lock, so two callers that both saw null build only one
            // player.
            if (player == null) {
                player = ExoDorisBuilder(this)
                    .setServiceContainer(serviceContainer)
                    .setUserAgent(userAgent)
                    .build()
                // The true flag lets the player request and respond to audio focus on its own.
                player?.exoPlayer?.setAudioAttributes(audioAttributes, true)
                // Pauses playback when the audio output becomes noisy, for example when headphones
                // are unplugged.
                player?.exoPlayer?.setHandleAudioBecomingNoisy(true)
            }
            // The order matters: the connector wraps mediaSession, and the notification manager
            // reads its token. Each create call releases its predecessor, so running this block
            // again replaces the objects instead of leaking them.
            createMediaSession()
            createMediaSessionConnector()
            createNotificationManager()
        }
        // Throws only if the builder left the field null.
        return player ?: throw IllegalStateException("Audio player initialization failed.")
    }

    // Create a new media session and make it active.
    private fun createMediaSession() {
        releaseMediaSession()
        mediaSession =
            MediaSessionCompat(applicationContext, MEDIA_SESSION_TAG).apply {
                setSessionActivity(sessionActivityPendingIntent)
                // An active session is one the system can route media button and lock-screen
                // commands to.
                isActive = true
            }
    }

    // Create media session connector to connect the controls from the
    // lockscreen/notification to the play back
    private fun createMediaSessionConnector() {
        releaseMediaSessionConnector()
        // Forwards transport commands from the session to exoPlayer.
        mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
            setPlayer(player?.exoPlayer)
        }
    }

    // Create a PlayerNotificationManager to allow us to update the notification
    // player
    private fun createNotificationManager() {
        releaseNotificationManager()
        notificationManager =
            DorisNotificationManager.createWithNotificationChannel(
                applicationContext,
                PLAYBACK_CHANNEL_ID,
                R.string.audio_notification_channel_name,
                R.string.audio_notification_channel_description,
                PLAYBACK_NOTIFICATION_ID,
                createMediaDescriptionAdapter(),
                createNotificationListener(),
            )
        // Set media session
        (mediaSession?.sessionToken?.token as? MediaSession.Token)?.let { token ->
            notificationManager?.also { notificationManager ->
                notificationManager.setMediaSessionToken(token)
                // The notification shows only play/pause and stop; skip, fast-forward and rewind
                // buttons are turned off.
                notificationManager.setUseNextAction(false)
                notificationManager.setUsePreviousAction(false)
                notificationManager.setUseStopAction(true)
                notificationManager.setUseFastForwardAction(false)
                notificationManager.setUseRewindAction(false)
                // The manager posts notifications only once it has a player. This call, like the
                // settings above, runs only when the compat token is a platform
                // MediaSession.Token.
                notificationManager.setPlayer(player?.exoPlayer)
            }
        }
    }

    private fun createMediaDescriptionAdapter():
        PlayerNotificationManager.MediaDescriptionAdapter {
        // Each callback reads contentMetadata when it is called, so the latest value set through
        // setContentMetadata is used on every refresh.
        return object : PlayerNotificationManager.MediaDescriptionAdapter {
            // title of the notification
            override fun getCurrentContentTitle(player: Player): String {
                return contentMetadata?.title ?: ""
            }

            override fun createCurrentContentIntent(player: Player): PendingIntent? {
                // Tapping the notification body opens the same launcher activity as the session.
                return sessionActivityPendingIntent
            }

            // text of the notification
            override fun getCurrentContentText(player: Player): String? {
                // We're not actually passing any text to the notification
                return null
            }

            override fun getCurrentLargeIcon(
                player: Player,
                callback: PlayerNotificationManager.BitmapCallback,
            ): Bitmap? {
                val thumbUrl = contentMetadata?.thumbnailUrl

                return if (null != thumbUrl) {
                    // On the first call for URL A, this records A, starts a load and returns null.
                    // When the bitmap arrives, it is cached and passed to callback, and the next
                    // call with A returns the cached bitmap.
                    if (currentThumbnailUrl == thumbUrl && currentBitmap != null) {
                        // Image has been previously loaded
                        currentBitmap
                    } else {
                        // We do not have a cached version for a previously loaded image
                        // Set current cached url version
                        currentThumbnailUrl = thumbUrl
                        // Load the new image
                        Glide.with(applicationContext)
                            .asBitmap()
                            .load(thumbUrl)
                            .into(object : CustomTarget<Bitmap>() {

                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?,
                                ) {
                                    currentBitmap = resource
                                    // Lets the notification manager redraw with the icon, since
                                    // the synchronous return was null.
                                    callback.onBitmap(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }

                                // On failure currentBitmap stays null, so the next render retries
                                // the load for the same URL.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                }
                            })
                        null
                    }
                } else {
                    null
                }
            }
        }
    }

    private fun createNotificationListener(): PlayerNotificationManager.NotificationListener {
        return object : PlayerNotificationManager.NotificationListener {
            // Start foreground service when a notification is posted
            override fun onNotificationPosted(
                notificationId: Int,
                notification: Notification,
                ongoing: Boolean,
            ) {
                // The notification is ongoing while playback is active. When paused it is not, and
                // the service leaves the foreground.
                if (ongoing) {
                    // Starting with Android 14, a foreground service must declare its type, here
                    // media playback.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        startForeground(notificationId, notification)
                    } else {
                        startForeground(
                            notificationId,
                            notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK,
                        )
                    }
                } else {
                    // DETACH keeps the notification on screen after leaving the foreground, so the
                    // user can still resume from it.
                    ServiceCompat.stopForeground(this@DorisAudioService,
                        ServiceCompat.STOP_FOREGROUND_DETACH)
                }
            }

            // Destroy service when notification was cancelled
            override fun onNotificationCancelled(
                notificationId: Int,
                dismissedByUser: Boolean,
            ) {
                ServiceCompat.stopForeground(
                    this@DorisAudioService,
                    ServiceCompat.STOP_FOREGROUND_REMOVE,
                )
                // stopSelf does not end the service while clients remain bound. onDestroy runs
                // once both conditions allow it.
                stopSelf()
            }
        }
    }

    //  Releases

    private fun releasePlayer() {
        player?.release()
        // Clearing the field makes a later getPlayerInstance build a fresh player instead of
        // returning the released one.
        player = null
    }

    private fun releaseMediaSession() {
        // Release media session
        mediaSession?.release()
        mediaSession = null
    }

    private fun releaseMediaSessionConnector() {
        // Release media session connector
        mediaSessionConnector?.setPlayer(null)
        mediaSessionConnector = null
    }

    private fun releaseNotificationManager() {
        // Release notification manager
        notificationManager?.setPlayer(null)
        notificationManager = null
    }

    inner class DorisAudioServiceBinder : Binder() {
        /**
         * Gives bound clients a direct reference, which only works when they run in the same
         * process.
         */
        val service: DorisAudioService
            get() = this@DorisAudioService
    }
}
