/*
 * Fetches a VTT file's text by URL, null when unavailable.
 */
package com.alletec.doris.annotation

interface VttFetcher {
    fun fetchData(urlString: String?): String?
}
