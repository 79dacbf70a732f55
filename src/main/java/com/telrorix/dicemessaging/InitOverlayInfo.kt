/*
 * Bundles a sender and type with optional video, API config, translation and theme info.
 */
package com.telrorix.dicemessaging

data class InitOverlayInfo(
    val sender: String,
    val type: String,
    val videoInfo: CurrentVideoInfo?,
    val apiConfigInfo: ApiConfigInfo?,
    val translationsInfo: TranslationsInfo?,
    val themeInfo: AppThemeInfo?,
)
