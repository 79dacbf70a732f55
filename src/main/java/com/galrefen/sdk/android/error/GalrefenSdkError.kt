package com.galrefen.sdk.android.error

sealed class GalrefenSdkError : Throwable() {
    data class Generic(
        val debugInfo: String?
    ) : GalrefenSdkError()

    data class InvalidStatusCode(
        val code: Int,
        val debugInfo: String?
    ) : GalrefenSdkError()

    /**
     * These three are internal, so outside the module they are only seen as GalrefenSdkError.
     */
    internal data object MissingAuthToken : GalrefenSdkError()
    internal data object RefreshedTokenMatchesExpiredOne : GalrefenSdkError()
    internal data object InvalidRequest : GalrefenSdkError()
}
