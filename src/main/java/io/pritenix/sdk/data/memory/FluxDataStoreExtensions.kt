/*
 * Counter, sum and duration helpers for FluxDataStore. All of them write through put, so the
 * ignoreIfZero rule applies.
 */
package io.pritenix.sdk.data.memory

import io.pritenix.sdk.model.FluxData

fun FluxDataStore.startCounter(type: FluxData.Type) = setCounter(type, 1)

/**
 * Put skips the 0 for ignoreIfZero types, so for those types the earlier count stays.
 */
fun FluxDataStore.reset(type: FluxData.Type) = setCounter(type, 0)

fun FluxDataStore.increaseCounter(type: FluxData.Type) {
  // A missing counter counts as 0, so the first call stores 1.
  setCounter(type, (get<Int>(type) ?: 0) + 1)
}

private fun FluxDataStore.setCounter(
  type: FluxData.Type,
  counter: Int,
) {
  put(type `to` counter)
}

fun FluxDataStore.sumOf(
  type: FluxData.Type,
  list: List<FluxData.Type>,
) {
  var sum = 0
  list.forEach {
    // Missing entries add 0; for example, 2 plus an absent entry sums to 2.
    val value = get<Int>(it)
    sum += value ?: 0
  }
  put(type `to` sum)
}

fun FluxDataStore.updateDuration(
  type: FluxData.Type,
  duration: Long,
) {
  val currentDuration = get<Long>(type)
  // Adds to the stored total; for example, 300 stored plus 200 gives 500.
  put(type `to` (currentDuration ?: 0L) + duration)
}

fun FluxDataStore.resetDuration(
  type: FluxData.Type,
  duration: Long,
) {
  put(type `to` duration)
}

/**
 * Infix builder that pairs a type with a value as FluxData.
 */
infix fun FluxData.Type.to(that: Any): FluxData = FluxData(this, that)
