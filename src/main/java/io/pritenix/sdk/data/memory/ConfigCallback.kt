/*
 * Gets the converted AppConfig each time a config is saved.
 */
package io.pritenix.sdk.data.memory

import io.pritenix.sdk.model.AppConfig

interface ConfigCallback {
  fun onConfigSaved(config: AppConfig)
}
