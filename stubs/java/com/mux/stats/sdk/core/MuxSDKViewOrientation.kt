// Stand-in for the Mux Data SDK (com.mux.stats.sdk, not served): the members the player's MuxPlugin calls, no reporting.
package com.mux.stats.sdk.core

enum class MuxSDKViewOrientation { PORTRAIT, LANDSCAPE }
