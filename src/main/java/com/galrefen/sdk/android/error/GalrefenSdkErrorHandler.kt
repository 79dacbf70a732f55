/*
 * Maps a throwable to a GalrefenSdkError. A null throwable becomes Generic("Unknown error"), and
 * each HttpServiceException reason maps to one internal object. A Retrofit HttpException keeps its
 * status code and error body, and anything else keeps only its message.
 */
package com.galrefen.sdk.android.error

import com.alletec.doris.sdk.playback.internal.HttpService
import retrofit2.HttpException

internal object GalrefenSdkErrorHandler {

    fun transform(throwable: Throwable?): GalrefenSdkError = when (throwable) {
        null -> GalrefenSdkError.Generic("Unknown error")
        is HttpService.HttpServiceException -> {
            // This when is used as an expression and has no else, so it compiles only while every
            // Reason value has a branch.
            when (throwable.reason) {
                HttpService.HttpServiceException.Reason.missingAuthToken -> GalrefenSdkError.MissingAuthToken
                HttpService.HttpServiceException.Reason.refreshedTokenMatchesExpiredOne -> GalrefenSdkError.RefreshedTokenMatchesExpiredOne
                HttpService.HttpServiceException.Reason.invalidRequest -> GalrefenSdkError.InvalidRequest
            }
        }
        is HttpException -> {
            GalrefenSdkError.InvalidStatusCode(
                code = throwable.code(),
                debugInfo = throwable.response()?.errorBody()?.string()
            )
        }
        else -> {
            GalrefenSdkError.Generic(throwable.message)
        }
    }
}
