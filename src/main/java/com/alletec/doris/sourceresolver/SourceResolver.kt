/*
 * Defines how content is resolved through callbacks: Result for playback and CastResult for cast
 * custom data. Default methods wrap each callback form in an Observable that emits one value and
 * completes, or emits an error. Implementations supply only the two callback methods. EMPTY
 * answers each request with an UnsupportedOperationException.
 */
package com.alletec.doris.sourceresolver

import com.alletec.doris.chromecast.customdata.CastCustomData
import com.alletec.doris.sourceresolver.data.ContentData
import io.reactivex.rxjava3.core.Observable

/**
 * Turns a [ResolvableSource] into playable content (and, for cast, the receiver's custom data).
 * Implementations give the callback forms; the Rx forms are built on them.
 */
interface SourceResolver {

  fun resolveSource(resolvableSource: ResolvableSource, result: Result)

  fun resolveCastCustomData(resolvableSource: ResolvableSource, result: CastResult)

  /**
   * Each subscription calls the callback form again. onResolved gives one item followed by
   * completion. A null throwable is replaced with an IllegalStateException, so the subscriber
   * always receives an error object.
   */
  fun resolveSource(resolvableSource: ResolvableSource): Observable<ContentData> = Observable.create { emitter ->
    resolveSource(resolvableSource, object : Result {
      override fun onResolved(contentData: ContentData) {
        emitter.onNext(contentData)
        emitter.onComplete()
      }

      override fun onError(throwable: Throwable?) {
        // tryOnError drops the error if the subscriber has already disposed, instead of passing it
        // to RxJava's global error handler.
        emitter.tryOnError(throwable ?: IllegalStateException("resolve failed"))
      }
    })
  }

  fun resolveCastCustomData(resolvableSource: ResolvableSource): Observable<CastCustomData> = Observable.create { emitter ->
    resolveCastCustomData(resolvableSource, object : CastResult {
      override fun onResolved(customData: CastCustomData) {
        emitter.onNext(customData)
        emitter.onComplete()
      }

      override fun onError(throwable: Throwable?) {
        emitter.tryOnError(throwable ?: IllegalStateException("resolve failed"))
      }
    })
  }

  interface Result {
    fun onResolved(contentData: ContentData)

    fun onError(throwable: Throwable?)
  }

  interface CastResult {
    fun onResolved(customData: CastCustomData)

    /**
     * The empty default lets a CastResult implementer leave errors out. The Rx form overrides it
     * so that errors are still reported.
     */
    fun onError(throwable: Throwable?) {}
  }

  companion object {
    /**
     * Resolves nothing: every request ends in an error.
     */
    @JvmField
    val EMPTY: SourceResolver = object : SourceResolver {
      override fun resolveSource(resolvableSource: ResolvableSource, result: Result) {
        result.onError(UnsupportedOperationException("no source resolver"))
      }

      override fun resolveCastCustomData(resolvableSource: ResolvableSource, result: CastResult) {
        result.onError(UnsupportedOperationException("no source resolver"))
      }
    }
  }
}
