package com.telrorix.dicemessaging

import java.util.UUID

/**
 * Returns a new random UUID string on every call.
 */
internal fun uuid(): String = UUID.randomUUID().toString()
