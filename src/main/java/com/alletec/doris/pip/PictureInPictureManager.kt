/*
 * Drives Android picture-in-picture for a single host activity from one process-wide object.
 * attach stores the activity, pushes initial params and registers lifecycle callbacks. Changes to
 * isFeatureEnabled or canEnterInPictureInPicture re-push params, which turns auto-enter on or off
 * on S and later. updatePlaybackState replaces the params with one play/pause remote action. When
 * the caller flips isInPictureInPictureMode, listeners are told, and a receiver for that action's
 * broadcasts is registered on entry and unregistered on exit; those broadcasts and host start/stop
 * while in PiP reach listeners as play or pause requests.
 */
package com.alletec.doris.pip

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.media3.common.util.Log
import com.alletec.doris.R
import com.alletec.doris.entity.VideoType

/** A convenient class that provides public functions to operate PiP. */
object PictureInPictureManager {
  private const val TAG = "PictureInPictureManager"

  /**
   * Shared by the intent built in createMediaPictureInPictureParams and the receiver's filter, so
   * both must keep the same string.
   */
  private const val ACTION_MEDIA_CONTROL = "media_control"
  private const val CONTROL_TYPE_PLAY = 1
  private const val CONTROL_TYPE_PAUSE = 2
  private const val EXTRA_CONTROL_TYPE = "control_type"
  /**
   * Request codes equal the control types so the play and pause PendingIntents differ; with one
   * code, getBroadcast would match an existing PendingIntent by action alone (extras are not
   * compared) and reuse its old control type.
   */
  private const val REQUEST_CODE_PLAY = CONTROL_TYPE_PLAY
  private const val REQUEST_CODE_PAUSE = CONTROL_TYPE_PAUSE

  var hostActivity: Activity? = null
    private set
  /**
   * Makes attach a no-op until detach clears it, so a second host activity is ignored while one is
   * attached.
   */
  private var isActivityAttached = false
  /**
   * Only real changes call refreshAutoEnabledApi; if no host is attached that call returns early,
   * and attach applies the value later.
   */
  var isFeatureEnabled = false
    set(value) {
      if (field != value) {
        field = value
        refreshAutoEnabledApi()
      }
    }
  var canEnterInPictureInPicture = false
    set(value) {
      if (field != value) {
        field = value
        refreshAutoEnabledApi()
      }
    }
  /**
   * Change-only setter, so the receiver is registered once per PiP entry and unregistered once per
   * exit.
   */
  var isInPictureInPictureMode = false
    set(value) {
      if (field != value) {
        field = value
        onPictureInPictureModeChanged(value)
      }
    }

  /**
   * Kept free of duplicates by addEventListener; listeners are called in the order they were
   * added.
   */
  private val eventListeners: MutableList<EventListener> = mutableListOf()

  @JvmStatic
  fun getInstance(): PictureInPictureManager = this

  /** Listen to the PiP event. */
  fun addEventListener(eventListener: EventListener) {
    if (eventListeners.contains(eventListener)) return
    eventListeners.add(eventListener)
  }

  /** Remove event listener of PiP. */
  fun removeEventListener(eventListener: EventListener) {
    eventListeners.remove(eventListener)
  }

  /**
   * Registered on the Application, so it sees every activity and must filter by hostActivity.
   */
  private var lifecycleCallback =
    object : SimpleActivityLifecycleCallbacks() {
      /**
       * While in PiP, the host activity being started or stopped is forwarded to the listeners as
       * a play or pause request.
       */
      override fun onActivityStarted(activity: Activity) {
        if (activity == hostActivity && isInPictureInPictureMode) {
          eventListeners.forEach { it.onPictureInPicturePlayRequest() }
        }
      }

      override fun onActivityStopped(activity: Activity) {
        if (activity == hostActivity && isInPictureInPictureMode) {
          eventListeners.forEach { it.onPictureInPicturePauseRequest() }
        }
      }
    }

  private val mediaControlReceiver: BroadcastReceiver =
    object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        if (intent.action != ACTION_MEDIA_CONTROL) return

        // A missing extra reads as 0, which matches neither control type and is ignored.
        when (intent.getIntExtra(EXTRA_CONTROL_TYPE, 0)) {
          CONTROL_TYPE_PLAY -> eventListeners.forEach { it.onPictureInPicturePlayRequest() }
          CONTROL_TYPE_PAUSE -> eventListeners.forEach { it.onPictureInPicturePauseRequest() }
        }
      }
    }

  /** Attach to a host activity. */
  fun attach(hostActivity: Activity) {
    if (this.isActivityAttached) return

    this.hostActivity = hostActivity
    // Pushes params built from the current flags as soon as a host exists, since setter calls made
    // before attach returned early.
    refreshAutoEnabledApi()
    hostActivity.application.registerActivityLifecycleCallbacks(lifecycleCallback)
    this.isActivityAttached = true
  }

  /** Detach from the host activity. */
  fun detach() {
    isActivityAttached = false
    // Unregisters through the stored activity's application, so it must run before hostActivity is
    // cleared.
    hostActivity?.application?.unregisterActivityLifecycleCallbacks(lifecycleCallback)
    hostActivity = null
  }

  /** Request to use PiP mode. */
  fun requestEnterPictureInPicture() {
    val hostActivity = hostActivity ?: return
    // Skips entry when finishing, already in PiP, unsupported, lacking the app-op, disabled, or
    // not currently allowed by the caller.
    if (hostActivity.isFinishing ||
      isInPictureInPictureMode ||
      !isFeatureAvailable(hostActivity) ||
      !canEnterInPictureInPicture
    ) {
      return
    }
    // createBasicPictureInPictureParams() ignores the specific playback state of the player.
    val params = createBasicPictureInPictureParams() ?: return
    // The basic params carry no remote actions; the action appears only after updatePlaybackState.
    safeEnterPictureInPictureMode(hostActivity, params)
  }

  /** Update the playback state of the system PiP. */
  fun updatePlaybackState(isPlaying: Boolean, videoType: VideoType) {
    // setPictureInPictureParams and the params builder require O.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
    val hostActivity = hostActivity ?: return
    val params = createMediaPictureInPictureParams(isPlaying, videoType) ?: return
    safeSetPictureInPictureParams(hostActivity, params)
  }

  /**
   * All three must hold; below O the two helpers return false, so the feature is never available
   * there.
   */
  private fun isFeatureAvailable(context: Context): Boolean {
    return isFeatureEnabled &&
      isPictureInPictureSupported(context) &&
      isPictureInPicturePermissionGranted(context)
  }

  private fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
    eventListeners.forEach { it.onPictureInPictureModeChanged(isInPictureInPictureMode) }
    // Listeners are notified before the receiver is registered or unregistered.
    if (isInPictureInPictureMode) {
      // Prepare and register a receiver for the control button clicks.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        hostActivity?.registerReceiver(
          mediaControlReceiver, IntentFilter(ACTION_MEDIA_CONTROL),
          Context.RECEIVER_EXPORTED
        )
      } else {
        hostActivity?.registerReceiver(
          mediaControlReceiver, IntentFilter(ACTION_MEDIA_CONTROL)
        )
      }
    } else {
      // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
      // for example when no host was attached at entry.
      try {
        hostActivity?.unregisterReceiver(mediaControlReceiver)
      } catch (e: IllegalArgumentException) {
        // The receiver was not registered.
      }
    }
  }

  /**
   * On O to R, unavailable PiP leaves the last params in place; on S and later it pushes
   * auto-enter false so an earlier true is switched off.
   */
  private fun refreshAutoEnabledApi() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val activity = hostActivity ?: return
      val params = createBasicPictureInPictureParams()
        ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          PictureInPictureParams.Builder().setAutoEnterEnabled(false).build()
        } else {
          return
        }
      safeSetPictureInPictureParams(activity, params)
    }
  }

  @RequiresApi(Build.VERSION_CODES.O)
  private fun safeSetPictureInPictureParams(activity: Activity, params: PictureInPictureParams) {
    // Finishing activities are skipped and platform exceptions are logged rather than thrown.
    if (activity.isFinishing) return
    runCatching { activity.setPictureInPictureParams(params) }
      .onFailure { Log.e(TAG, "Exception when setting PiP params", it) }
  }

  @RequiresApi(Build.VERSION_CODES.N)
  private fun safeEnterPictureInPictureMode(activity: Activity, params: PictureInPictureParams) {
    if (activity.isFinishing) return
    runCatching { activity.enterPictureInPictureMode(params) }
      .onFailure { Log.e(TAG, "Exception when entering PiP mode", it) }
  }

  /**
   * Returns null without a host or when the feature is unavailable; auto-enter is true only when
   * both flags are true.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  private fun createBasicPictureInPictureParams(): PictureInPictureParams? {
    val hostActivity = hostActivity ?: return null
    if (!isFeatureAvailable(hostActivity)) return null
    return PictureInPictureParams.Builder()
      .apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          setAutoEnterEnabled(isFeatureEnabled && canEnterInPictureInPicture)
        }
      }
      .build()
  }

  @RequiresApi(Build.VERSION_CODES.O)
  private fun createMediaPictureInPictureParams(
    isPlaying: Boolean,
    videoType: VideoType
  ): PictureInPictureParams? {
    val hostActivity = hostActivity ?: return null
    val context = hostActivity
    if (!isFeatureAvailable(context)) return null

    // The button offers the opposite of the current state: playing gives the pause control with
    // request code 2 and pause icon, paused gives play with code 1.
    val controlType = if (isPlaying) CONTROL_TYPE_PAUSE else CONTROL_TYPE_PLAY
    val requestCode = if (isPlaying) REQUEST_CODE_PAUSE else REQUEST_CODE_PLAY
    val iconRes =
      when {
        // LIVE videos get the empty icon and a disabled action, though the description still says
        // play or pause.
        videoType == VideoType.LIVE -> R.drawable.ic_pip_empty
        isPlaying -> R.drawable.ic_pip_pause
        else -> R.drawable.ic_pip_play
      }
    val descriptionRes =
      if (isPlaying) R.string.exo_controls_pause_description
      else R.string.exo_controls_play_description

    return PictureInPictureParams.Builder()
      .apply {
        val intent = Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType)
        val pending =
          PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
        setActions(
          arrayListOf(
            RemoteAction(
              Icon.createWithResource(context, iconRes),
              hostActivity.getString(descriptionRes),
              hostActivity.getString(descriptionRes),
              pending
            )
              .apply { isEnabled = videoType != VideoType.LIVE }
          )
        )
        // Same auto-enter rule as the basic params, so updating playback keeps it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          setAutoEnterEnabled(isFeatureEnabled && canEnterInPictureInPicture)
        }
      }
      .build()
  }

  private fun isPictureInPictureSupported(context: Context) =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
      context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

  /**
   * Reads the picture-in-picture app-op, which the user can deny separately from device support.
   */
  private fun isPictureInPicturePermissionGranted(context: Context) =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
      checkOp(context, AppOpsManager.OPSTR_PICTURE_IN_PICTURE) == AppOpsManager.MODE_ALLOWED

  private fun checkOp(context: Context, op: String): Int {
    val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts as granted.
    return appOpsManager.checkOpNoThrow(
      op,
      context.applicationInfo.uid,
      context.packageName
    )
  }

  /**
   * Every method defaults to a no-op, so a listener overrides only what it needs.
   */
  interface EventListener {
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) = Unit

    fun onPictureInPicturePlayRequest() = Unit

    fun onPictureInPicturePauseRequest() = Unit
  }

  /**
   * No-op base so lifecycleCallback overrides only start and stop.
   */
  private abstract class SimpleActivityLifecycleCallbacks :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
      // Nothing to do
    }

    override fun onActivityStarted(activity: Activity) {
      // Nothing to do
    }

    override fun onActivityResumed(activity: Activity) {
      // Nothing to do
    }

    override fun onActivityPaused(activity: Activity) {
      // Nothing to do
    }

    override fun onActivityStopped(activity: Activity) {
      // Nothing to do
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
      // Nothing to do
    }

    override fun onActivityDestroyed(activity: Activity) {
      // Nothing to do
    }
  }
}
