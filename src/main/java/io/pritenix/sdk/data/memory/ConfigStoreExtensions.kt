/*
 * Removes disallowed keys from the given map in place, using the config's enablement checks, and
 * returns that same map.
 */
package io.pritenix.sdk.data.memory

import io.pritenix.sdk.model.AppConfig

fun <V> AppConfig.allowedFD(flux: HashMap<String, V>): HashMap<String, V> {
  flux.keys.removeAll { !isFluxEnabled(it) }
  return flux
}

fun <V> AppConfig.allowedMD(flux: HashMap<String, V>): HashMap<String, V> {
  // Keys starting with custom_ are kept even when isMetadataEnabled rejects them.
  flux.keys.removeAll { !isMetadataEnabled(it) && !it.startsWith("custom_") }
  return flux
}
