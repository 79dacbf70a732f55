package com.alletec.doris

/**
 * The player library's name and version, as reported to analytics and ad SDKs.
 */
class ExoDorisLibraryInfo {
    /**
     * Both values are fixed when the library is built, by its BuildConfig.
     */
    val name: String = BuildConfig.LIBRARY_NAME
    val version: String = BuildConfig.RELEASE_VERSION_NAME
}
