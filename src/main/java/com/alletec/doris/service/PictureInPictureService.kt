/*
 * Manages Android picture-in-picture for the activity behind the given context. It keeps a
 * feature-enabled flag and a can-enter flag. Each change to the enabled flag, and each playback
 * update, rebuilds PictureInPictureParams and pushes them to the activity; on API 31+ these params
 * also set auto-enter. Playback updates add a single play or pause RemoteAction whose broadcast is
 * caught by a receiver that is registered on entering PiP, unregistered on leaving it, and
 * forwarded to listeners. The host must forward the activity's mode-change callback to
 * onPictureInPictureModeChanged, since that drives listener notification and receiver
 * registration.
 */
package com.alletec.doris.service

import com.alletec.doris.utils.isPictureInPicturePermissionGranted
import android.app.Activity
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.Icon
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.annotation.RequiresApi
import androidx.media3.common.util.Log
import com.alletec.doris.R
import com.alletec.doris.entity.VideoType
import com.alletec.doris.utils.isTv

class PictureInPictureService(private val context: Context) {

    companion object {
        private val TAG = PictureInPictureService::class.java.name
        private const val ACTION_MEDIA_CONTROL = "media_control"
        private const val EXTRA_CONTROL_TYPE = "control_type"
        private const val CONTROL_TYPE_PLAY = 1
        private const val CONTROL_TYPE_PAUSE = 2
        private const val REQUEST_CODE_PLAY = 1
        private const val REQUEST_CODE_PAUSE = 2
    }

    /**
     * Every callback defaults to a no-op, so implementers override only what they need.
     */
    interface EventListener {
        fun onPictureInPictureModeChanged(inPictureInPictureMode: Boolean) = Unit
        fun onPictureInPicturePauseRequest() = Unit
        fun onPictureInPicturePlayRequest() = Unit
    }

    /**
     * Resolved once in init by unwrapping ContextWrappers; when null, every PiP call here does
     * nothing.
     */
    private val hostActivity: Activity?
    private val eventListeners: MutableList<EventListener> = mutableListOf()

    /**
     * Written only by updatePlaybackState; it gates both manual entry and auto-enter, so PiP
     * starts only while playing.
     */
    private var canEnterInPictureInPicture: Boolean = false

    var isInPictureInPictureMode: Boolean = false
        /**
         * The private setter acts only on a real change, so a repeated report of the same mode
         * neither re-notifies listeners nor registers the receiver twice.
         */
        private set(value) {
            if (field != value) {
                field = value
                innerOnPictureInPictureModeChanged(value)
            }
        }

    private var isFeatureEnabled = false
        set(value) {
            if (field != value) {
                field = value
                refreshAutoEnabledApi()
            }
        }

    init {
        hostActivity = getActivity(context)

        // hostActivity has to be assigned before this call because the refresh reads it.
        refreshAutoEnabledApi()
    }

    /**
     * Entry needs an active activity, no current PiP, an available feature and a playing state.
     * The API 26 requirement of the params builder is met because isFeatureAvailable is false
     * below API 26.
     */
    fun enterInPictureInPicture() {
        hostActivity?.let { activity ->
            if (!activity.isFinishing &&
                !isInPictureInPictureMode &&
                isFeatureAvailable(activity) &&
                canEnterInPictureInPicture
            ) {
                createBasicPictureInPictureParams()?.let {
                    safeEnterPictureInPictureMode(activity, it)
                }
            }
        }
    }

    fun updatePlaybackState(isPlaying: Boolean, videoType: VideoType) {
        // Stored before the params are built, because both builders read it.
        canEnterInPictureInPicture = isPlaying

        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            hostActivity?.let { activity ->
                createMediaPictureInPictureParams(isPlaying, videoType)?.let {
                    safeSetPictureInPictureParams(
                        activity,
                        it
                    )
                }
            }
        }
    }

    fun addEventListener(eventListener: EventListener) {
        // Duplicates are ignored, so each listener is notified once per event.
        if (!eventListeners.contains(eventListener)) {
            eventListeners.add(eventListener)
        }
    }

    fun removeEventListener(eventListener: EventListener) {
        eventListeners.remove(eventListener)
    }

    fun setEnabled(enabled: Boolean) {
        isFeatureEnabled = enabled
    }

    fun isEnabled(): Boolean {
        return isFeatureEnabled
    }

    /**
     * All four conditions must hold; below API 26 the support and permission checks are both
     * false.
     */
    private fun isFeatureAvailable(context: Context): Boolean =
        isFeatureEnabled &&
            isPictureInPictureSupported(context) &&
            isPictureInPicturePermissionGranted(context) &&
            !context.isTv()

    fun onPictureInPictureModeChanged(inPictureInPictureMode: Boolean) {
        this.isInPictureInPictureMode = inPictureInPictureMode
    }

    private fun innerOnPictureInPictureModeChanged(inPictureInPictureMode: Boolean) {
        // Listeners hear about the change before the receiver is registered or removed.
        eventListeners.forEach { eventListener ->
            eventListener.onPictureInPictureModeChanged(inPictureInPictureMode)
        }

        if (inPictureInPictureMode) {
            if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                // From API 33 on, registerReceiver must be given an export flag; this call passes
                // RECEIVER_EXPORTED.
                context.registerReceiver(
                    mediaControlReceiver,
                    IntentFilter(ACTION_MEDIA_CONTROL),
                    Context.RECEIVER_EXPORTED,
                )
            } else {
                context.registerReceiver(
                    mediaControlReceiver,
                    IntentFilter(ACTION_MEDIA_CONTROL)
                )
            }
        } else {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // e.g. when leaving PiP is reported without a prior entry; that exception is
            // swallowed.
            try {
                context.unregisterReceiver(mediaControlReceiver)
            } catch (_: IllegalArgumentException) {
            }
        }
    }

    private fun refreshAutoEnabledApi() {
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            hostActivity?.let { activity ->
                createBasicPictureInPictureParams()?.let {
                    safeSetPictureInPictureParams(
                        activity,
                        it
                    )
                }
            }
        }
    }

    private fun safeSetPictureInPictureParams(
        activity: Activity,
        params: PictureInPictureParams
    ) {
        // A finishing activity is skipped, and any exception thrown by the platform is logged
        // rather than propagated.
        if (!activity.isFinishing) {
            runCatching {
                activity.setPictureInPictureParams(params)
            }.onFailure { exception ->
                Log.e(TAG, "Exception when setting PiP params", exception)
            }
        }
    }

    private fun safeEnterPictureInPictureMode(activity: Activity, params: PictureInPictureParams) {
        if (!activity.isFinishing) {
            runCatching {
                activity.enterPictureInPictureMode(params)
            }.onFailure { exception ->
                Log.e(TAG, "Exception when entering PiP mode", exception)
            }
        }
    }

    // Build a basic PiP configuration for API 26+, which is enough for allowing entering a simple
    // PiP window.
    // Extra actions are added in [createMediaPictureInPictureParams].
    @RequiresApi(VERSION_CODES.O)
    private fun createBasicPictureInPictureParams(): PictureInPictureParams? =
        hostActivity?.let { activity ->
            val paramsBuilder = PictureInPictureParams.Builder()
            // Auto-enter exists only on API 31+; on older versions the params are built empty.
            if (VERSION.SDK_INT >= VERSION_CODES.S) {
                paramsBuilder.setAutoEnterEnabled(
                    isFeatureAvailable(activity) && canEnterInPictureInPicture
                )
            }
            paramsBuilder.build()
        }

    @RequiresApi(VERSION_CODES.O)
    private fun createMediaPictureInPictureParams(isPlaying: Boolean, videoType: VideoType): PictureInPictureParams? {
        // Returns null when there is no activity or the feature is unavailable, so
        // updatePlaybackState pushes nothing.
        hostActivity?.let { activity ->
            if (!isFeatureAvailable(activity)) {
                return null
            }

            // The action offers the opposite of the current state: while playing it is pause,
            // using control 2 and request code 2. PendingIntent matching ignores extras, so the
            // separate request codes keep the play and pause intents distinct.
            val controlType = if (isPlaying) CONTROL_TYPE_PAUSE else CONTROL_TYPE_PLAY
            val requestCode = if (isPlaying) REQUEST_CODE_PAUSE else REQUEST_CODE_PLAY
            // LIVE video gets an empty icon, and further down its action is disabled.
            val iconResId =
                if (videoType == VideoType.LIVE) {
                    R.drawable.ic_pip_empty
                } else if (isPlaying) {
                    R.drawable.ic_pip_pause
                } else {
                    R.drawable.ic_pip_play
                }
            val titleResId = if (isPlaying) {
                androidx.media3.ui.R.string.exo_controls_pause_description
            } else {
                androidx.media3.ui.R.string.exo_controls_play_description
            }

            val builder = PictureInPictureParams.Builder()
            val intent = Intent(ACTION_MEDIA_CONTROL)
                .putExtra(EXTRA_CONTROL_TYPE, controlType)
            builder.setActions(
                listOf(
                    RemoteAction(
                        Icon.createWithResource(activity, iconResId),
                        activity.getString(titleResId),
                        activity.getString(titleResId),
                        PendingIntent.getBroadcast(
                            activity,
                            requestCode,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE
                        )
                    ).apply { isEnabled = videoType != VideoType.LIVE }
                )
            )

            if (VERSION.SDK_INT >= VERSION_CODES.S) {
                // The availability check above already ran, so testing only the enabled flag plus
                // the playing state here matches the basic params.
                builder.setAutoEnterEnabled(isFeatureEnabled && canEnterInPictureInPicture)
            }

            return builder.build()
        } ?: run {
            return null
        }
    }

    /**
     * Public form of the check, bound to the service's own context.
     */
    fun isPictureInPictureSupported() = isPictureInPictureSupported(context)

    private fun isPictureInPictureSupported(context: Context) =
        VERSION.SDK_INT >= VERSION_CODES.O &&
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    /**
     * Public form of the permission check, bound to the service's own context.
     */
    fun isPictureInPicturePermissionGranted() = isPictureInPicturePermissionGranted(context)

    private fun isPictureInPicturePermissionGranted(context: Context) =
        VERSION.SDK_INT >= VERSION_CODES.O &&
            context.isPictureInPicturePermissionGranted()

    private val mediaControlReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Null intents and other actions are ignored. A missing extra reads as 0, which
                // matches neither control.
                if (intent == null || intent.action != ACTION_MEDIA_CONTROL) {
                    return
                }
                when (intent.getIntExtra(EXTRA_CONTROL_TYPE, 0)) {
                    CONTROL_TYPE_PLAY -> {
                        eventListeners.forEach { eventListener ->
                            eventListener.onPictureInPicturePlayRequest()
                        }
                    }
                    CONTROL_TYPE_PAUSE -> {
                        eventListeners.forEach { eventListener ->
                            eventListener.onPictureInPicturePauseRequest()
                        }
                    }
                }
            }
        }

    /**
     * Recurses through base contexts until it reaches an Activity; a context that is not a
     * wrapper, such as an application context, ends in null.
     */
    private fun getActivity(context: Context): Activity? {
        return when (context) {
            is Activity -> context
            is ContextWrapper -> getActivity(context.baseContext)
            else -> null
        }
    }
}
