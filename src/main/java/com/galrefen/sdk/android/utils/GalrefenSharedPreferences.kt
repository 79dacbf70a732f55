/*
 * Stores a single PlayerSettings object as JSON under a fixed key in the private "galrefen-sdk"
 * preferences file. The getter decodes the JSON again on every read, and a missing or unparsable
 * value reads as null.
 */
package com.galrefen.sdk.android.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.google.gson.Gson
import com.galrefen.sdk.android.settings.PlayerSettings

internal class GalrefenSharedPreferences(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences("galrefen-sdk", Context.MODE_PRIVATE)

    val realmSettings: PlayerSettings?
        get() = preferences.getString(realmSettingsKey, null)?.let { json ->
            runCatching { Gson().fromJson(json, PlayerSettings::class.java) }.getOrNull()
        }

    fun setRealmSettings(settings: PlayerSettings?) {
        val json = settings?.let { Gson().toJson(it) }
        // Writing a null string removes the key, so later reads of realmSettings return null.
        preferences.edit { putString(realmSettingsKey, json) }
    }

    companion object {
        private const val realmSettingsKey = "realmSettings"
    }
}
