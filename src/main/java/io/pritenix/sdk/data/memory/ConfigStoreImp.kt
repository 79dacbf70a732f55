/*
 * Keeps config DTOs in memory, keyed by ConfigId.value. Each save converts the DTO to an AppConfig
 * and hands it to every registered listener on the calling thread.
 */
package io.pritenix.sdk.data.memory

import io.pritenix.sdk.logs.logger
import io.pritenix.sdk.model.AppConfig
import io.pritenix.sdk.network.config.model.ConfigDto

class ConfigStoreImp : ConfigStore {
  private val configs = HashMap<String, ConfigDto>()
  private val listeners = mutableListOf<ConfigCallback>()

  override fun save(
    configId: ConfigId,
    configDto: ConfigDto,
  ): Boolean {
    configs[configId.value] = configDto
    // Converts on each save and on each get, so every call wraps the DTO in a new AppConfig.
    val config = configDto.toAppConfig()
    // Listeners are called in the order they were added, before save returns true.
    listeners.forEach { it.onConfigSaved(config) }
    return true
  }

  override fun get(configId: ConfigId): AppConfig? {
    configs[configId.value]?.toAppConfig()?.let { return it }
    // Reached only when nothing is stored under the id; it logs a warning and gives null.
    logger.w("Config not found, system wont work properly")
    return null
  }

  /**
   * Empties the stored configs but leaves the listeners registered.
   */
  override fun clear() = configs.clear()

  override fun addConfigListener(listener: ConfigCallback) {
    listeners.add(listener)
  }

  override fun removeConfigListener(listener: ConfigCallback) {
    listeners.remove(listener)
  }
}
