/*
 * Stores config DTOs under a ConfigId, reads them back as AppConfig and lets listeners watch for
 * saves.
 */
package io.pritenix.sdk.data.memory

import io.pritenix.sdk.model.AppConfig
import io.pritenix.sdk.network.config.model.ConfigDto

interface ConfigStore {
  fun save(
    configId: ConfigId,
    configDto: ConfigDto,
  ): Boolean

  /**
   * Gives null when nothing is stored under the id.
   */
  operator fun get(configId: ConfigId = ConfigId.Main): AppConfig?

  fun clear()

  fun addConfigListener(listener: ConfigCallback)

  fun removeConfigListener(listener: ConfigCallback)
}
