package io.pritenix.sdk.openmeasurement

import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText

class ServiceUseCase {
    suspend fun getServiceContent(): String {
        // Network or read failures never propagate; callers get an empty string and must treat it
        // as no script available.
        return try {
            val response = client.get("https://demo.sdkhost.example/projects/omsdk-app-1.5.2/omsdk-v1.js")
            response.bodyAsText()
        } catch (e: Exception) {
            // Any failure yields empty content
            e.printStackTrace()
            ""
        }
    }
}
