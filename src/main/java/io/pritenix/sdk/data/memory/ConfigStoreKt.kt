/*
 * Turns a network ConfigDto into an AppConfig by wrapping it in AppConfigImp.
 */
@file:JvmName("ConfigStoreKt")

package io.pritenix.sdk.data.memory

import io.pritenix.sdk.model.AppConfig
import io.pritenix.sdk.model.AppConfigImp
import io.pritenix.sdk.network.config.model.ConfigDto

internal fun ConfigDto.toAppConfig(): AppConfig = AppConfigImp(this)
