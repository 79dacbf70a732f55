package com.galrefen.sdk.android.config

/**
 * The UI the SDK builds around the player: the default Doris UI or a bare player view for a
 * custom UI. A null [isRTL] leaves the layout direction to the context.
 */
class UiConfig(
    val mode: UiMode = UiMode.Default,
    val isRTL: Boolean? = null,
) {

    enum class UiMode {
        Default,
        Custom,
    }

    companion object {
        /**
         * Default mode with RTL left to the context; can be shared because both properties are
         * vals.
         */
        val DEFAULT = UiConfig()
    }
}
