/*
 * Adapts parsed annotations to ContentAnnotation one by one and in order, passing the image URL
 * and title through unchanged.
 */
package com.alletec.doris.annotation

import com.alletec.doris.sourceresolver.data.ContentAnnotation

/**
 * Converts seconds to milliseconds, so 2.5 becomes 2500.0.
 */
fun VttAnnotation.toContentAnnotation(): ContentAnnotation {
    return ContentAnnotation(
        positionMs = this.positionSec * 1000,
        imageUrl = this.imageURL,
        title = this.title
    )
}

fun List<VttAnnotation>.toContentAnnotations(): List<ContentAnnotation> {
    return this.map { annotation ->
        annotation.toContentAnnotation()
    }
}
