/*
 * Turns the SDK's settings callback into a coroutine result: the suspended caller gets the
 * PlayerSettings on success, or the GalrefenSdkError is thrown into it on failure.
 */
package com.telrorix.galrefen.rn.android.implementations

import com.galrefen.sdk.android.GalrefenSdk
import com.galrefen.sdk.android.error.GalrefenSdkError
import com.galrefen.sdk.android.settings.PlayerSettings
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class PlayerSettingsResult(private val continuation: CancellableContinuation<PlayerSettings>) :
  GalrefenSdk.SettingsResult {
  override fun onSuccess(settings: PlayerSettings) {
    if (continuation.isCancelled.not()) {
      continuation.resume(settings)
    }
  }

  override fun onError(error: GalrefenSdkError) {
    // This uses the same cancellation guard as onSuccess, so a cancelled caller gets neither a
    // result nor an error.
    if (continuation.isCancelled.not()) {
      continuation.resumeWithException(error)
    }
  }
}
