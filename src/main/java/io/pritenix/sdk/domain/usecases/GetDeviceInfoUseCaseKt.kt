/*
 * Declares the platform name constant; JvmName fixes the Java facade class name.
 */
@file:JvmName("GetDeviceInfoUseCaseKt")

package io.pritenix.sdk.domain.usecases

const val PLATFORM = "Android"
