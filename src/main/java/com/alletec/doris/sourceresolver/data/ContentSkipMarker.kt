/*
 * One typed skip range with its start and end in milliseconds, kept Serializable.
 */
package com.alletec.doris.sourceresolver.data

import java.io.Serializable

data class ContentSkipMarker(
  val startTimeMs: Long,
  val endTimeMs: Long,
  val type: String,
) : Serializable
