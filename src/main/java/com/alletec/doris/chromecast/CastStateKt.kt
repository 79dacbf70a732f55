/*
 * Boolean helpers over CastState, compiled into a class named CastStateKt so Java can call them as
 * static methods that take the state.
 */
@file:JvmName("CastStateKt")

package com.alletec.doris.chromecast

/**
 * Check if the cast state is connected.
 */
fun CastState.isConnected(): Boolean {
    return this == CastState.CONNECTED
}

/**
 * Check if the cast state is connecting.
 */
fun CastState.isConnecting(): Boolean {
    return this == CastState.CONNECTING
}

fun CastState.isConnectedOrConnecting(): Boolean {
    return this == CastState.CONNECTED || this == CastState.CONNECTING
}

fun CastState.isNotConnected(): Boolean {
    return this == CastState.NOT_CONNECTED
}

fun CastState.isNoDevicesAvailable(): Boolean {
    return this == CastState.NO_DEVICES_AVAILABLE
}

/**
 * Unlike isConnectedOrConnecting, this also counts PLAYING, which CastState.from never returns.
 */
fun CastState.isActive(): Boolean {
    return this == CastState.CONNECTED || this == CastState.CONNECTING || this == CastState.PLAYING
}
