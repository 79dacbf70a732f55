/*
 * Parses an annotation source asynchronously into a Single emitting the annotation list.
 */
package com.alletec.doris.annotation

import io.reactivex.rxjava3.core.Single

interface VttAnnotationParser {
    fun parse(vttAnnotationSource: VttAnnotationSource?): Single<List<VttAnnotation>>
}
