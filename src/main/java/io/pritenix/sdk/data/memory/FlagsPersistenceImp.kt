/*
 * Keeps the applied PendingFlag values in a set that starts with CONFIG. When a soft flag is
 * added, a coroutine on the main dispatcher waits the flag's timeout and then removes it.
 */
package io.pritenix.sdk.data.memory

import io.pritenix.sdk.model.PendingFlag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FlagsPersistenceImp : FlagsPersistence {
  private var timeoutJob: Job? = null
  /**
   * Starts non-empty, so flagApplied returns true until CONFIG is removed or clearAllFlags runs.
   */
  private val flagsApplied: MutableSet<PendingFlag> = mutableSetOf(PendingFlag.CONFIG)

  override suspend fun addFlag(flag: PendingFlag) {
    flagsApplied.add(flag)
    if (flag.isSoftFlag()) {
      // Only the most recently launched timeout job is kept in this field.
      timeoutJob =
        CoroutineScope(Dispatchers.Main).launch {
          if (isActive) {
            delay(flag.softFlagTimeout)
            // Removes the flag after the wait, even if it was added again in the meantime.
            removeFlag(flag)
          }
        }
    }
  }

  override fun removeFlag(flag: PendingFlag) {
    if (flagsApplied.contains(flag)) {
      flagsApplied.remove(flag)
    }
  }

  override fun clearAllFlags() {
    // Cancels the pending timeout job and then empties the set, including the initial CONFIG flag.
    timeoutJob?.cancel()
    flagsApplied.clear()
  }

  override fun getFlags(): List<PendingFlag> = flagsApplied.toList()

  override fun isFlagApplied(flag: PendingFlag): Boolean = flagsApplied.contains(flag)

  override fun flagApplied(): Boolean = flagsApplied.isNotEmpty()
}
