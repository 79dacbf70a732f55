package io.pritenix.sdk.openmeasurement.util

import android.content.Context

import io.pritenix.sdk.openmeasurement.R

import java.io.IOException
import java.nio.charset.StandardCharsets

object OmidJsLoader {
    fun getOmidJs(context: Context): String {
        val resources = context.resources
        try {
            // The stream is closed by use even when reading throws.
            resources.openRawResource(R.raw.omsdk_v1).use { `is` ->
                // readBytes() reads until the end of the stream, so the whole script is decoded.
                val buffer = `is`.readBytes()
                return String(buffer, StandardCharsets.UTF_8)
            }
        } catch (e: IOException) {
            // Any I/O failure while loading the raw resource becomes an unchecked exception, so
            // callers get no checked IOException to handle.
            throw UnsupportedOperationException("Yikes, omid resource not found", e)
        }
    }
}
