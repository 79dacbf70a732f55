/*
 * Builds annotations inside a Single from a required thumbnails VTT file and an optional titles
 * VTT file. parse fetches each through the injected VttFetcher and runs the text through
 * parseVttFile. That yields maps keyed by cue number, which are joined on that number.
 * timeToSeconds turns each cue timestamp into seconds for parseVttFile.
 */
package com.alletec.doris.annotation

import io.reactivex.rxjava3.core.Single

class VttAnnotationParserImpl(
    private val vttFetcher: VttFetcher = VttFetcherImpl()
): VttAnnotationParser {

    override fun parse(vttAnnotationSource: VttAnnotationSource?): Single<List<VttAnnotation>> {
        return Single.create { emitter ->
            try {
                // A null or invalid source succeeds with an empty list, as does a null thumbnails
                // fetch, rather than signalling an error.
                if (vttAnnotationSource?.isValid() == true) {
                    val thumbnailsData = vttFetcher.fetchData(vttAnnotationSource.thumbnailsUrl) ?: return@create emitter.onSuccess(emptyList())
                    val thumbnails = parseVttFile(thumbnailsData)
                    // Titles are optional: a null or empty URL, or a null fetch, leaves titles
                    // null, so every title becomes empty and every position comes from the
                    // thumbnail cue.
                    val titlesData = vttAnnotationSource.titlesUrl?.takeIf { url -> url.isNotEmpty() }?.let { url -> vttFetcher.fetchData(url)}
                    val titles = titlesData?.let { parseVttFile(titlesData)}
                    // Output follows thumbnail cue ids, so a title cue whose id has no thumbnail
                    // is dropped; a matching title cue's start wins over the thumbnail's.
                    emitter.onSuccess(
                        thumbnails.map { (id, thumbnail) ->
                            VttAnnotation(
                                positionSec = titles?.get(id)?.start ?: thumbnail.start,
                                imageURL = thumbnail.value,
                                title = titles?.get(id)?.value ?: ""
                            )
                        }
                    )
                } else {
                    emitter.onSuccess(emptyList())
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    private fun timeToSeconds(timeString: String): Double {
        // A two-part time such as 01:05.5 gets a zero hour prepended, giving 0*3600 + 1*60 + 5.5 =
        // 65.5; unparseable parts count as zero.
        val parts = timeString.split(":").let { if (it.size == 2) listOf("0") + it else it }
        val h = parts.getOrNull(0)?.toDoubleOrNull() ?: 0.0
        val m = parts.getOrNull(1)?.toDoubleOrNull() ?: 0.0
        val s = parts.getOrNull(2)?.toDoubleOrNull() ?: 0.0
        return h * 3600 + m * 60 + s
    }

    private fun parseVttFile(content: String): Map<Int, VttAnnotationRaw> {
        val lines = content.lines()
        val result = mutableMapOf<Int, VttAnnotationRaw>()

        var currentId: Int? = null
        var currentStart: Double? = null
        var currentEnd: Double? = null
        var currentValue: String?

        for (line in lines) {
            if (line.toIntOrNull() != null) {
                currentId = line.toInt()
            } else if (line.contains("-->")) {
                val parts = line.split(" --> ")
                currentStart = timeToSeconds(parts.getOrElse(0) { "" })
                currentEnd = timeToSeconds(parts.getOrElse(1) { "" })
            } else if (currentId != null && currentStart != null && currentEnd != null) {
                currentValue = line
                result[currentId] = VttAnnotationRaw(
                    id = currentId,
                    start = currentStart,
                    end = currentEnd,
                    value = currentValue
                )
                currentId = null
                currentStart = null
                currentEnd = null
            }
        }

        return result
    }
}
