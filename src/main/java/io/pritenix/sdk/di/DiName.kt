/*
 * Six fixed constants; their declaration order sets each ordinal, from 0 to 5.
 */
package io.pritenix.sdk.di

internal enum class DiName {
    GLOBAL_FLUX_STORE,
    APP_SESSION_MANAGER,
    PLAYER_SESSION_MANAGER,
    PLAYER_AD_SESSION_MANAGER,
    GLOBAL_PREF_MANAGER,
    ADAPTER_PREF_MANAGER
}
