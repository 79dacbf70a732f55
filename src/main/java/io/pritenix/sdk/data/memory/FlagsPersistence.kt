/*
 * Tracks which PendingFlag values are applied; adding a flag may suspend.
 */
package io.pritenix.sdk.data.memory

import io.pritenix.sdk.model.PendingFlag

interface FlagsPersistence {
  fun getFlags(): List<PendingFlag>

  fun isFlagApplied(flag: PendingFlag): Boolean

  suspend fun addFlag(flag: PendingFlag)

  fun removeFlag(flag: PendingFlag)

  fun clearAllFlags()

  fun flagApplied(): Boolean
}
