/*
 * Reads a URL's whole body as UTF-8 text on the calling thread, turning any failure, including a
 * null or malformed URL, into null.
 */
package com.alletec.doris.annotation

import java.net.URL

class VttFetcherImpl : VttFetcher {
    override fun fetchData(urlString: String?): String? {
        try {
            val url = URL(urlString)
            return url.readBytes().toString(Charsets.UTF_8)
        } catch (_: Exception) {
            return null
        }
    }
}
