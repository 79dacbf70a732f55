/*
 * Adapts the SDK's PlayerManager callback to a suspended coroutine: the caller resumes with the
 * manager on success, or the GalrefenSdkError is thrown into it on failure.
 */
package com.telrorix.galrefen.rn.android.implementations

import com.galrefen.sdk.android.PlayerManager
import com.galrefen.sdk.android.GalrefenSdk
import com.galrefen.sdk.android.error.GalrefenSdkError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class PlayerManagerResult(private val continuation: CancellableContinuation<PlayerManager>) :
  GalrefenSdk.Result {
  override fun onSuccess(playerManager: PlayerManager) {
    // A cancelled continuation is not resumed, so a callback that arrives late is dropped.
    if (continuation.isCancelled.not()) {
      continuation.resume(playerManager)
    }
  }

  override fun onError(error: GalrefenSdkError) {
    if (continuation.isCancelled.not()) {
      continuation.resumeWithException(error)
    }
  }
}
