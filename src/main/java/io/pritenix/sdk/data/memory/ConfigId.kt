/*
 * Closed set of config identifiers, whose value is used as the string key in the config map.
 */
package io.pritenix.sdk.data.memory

sealed class ConfigId(val value: String) {
  data object Main : ConfigId("main_config")
}
