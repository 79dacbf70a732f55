package io.pritenix.sdk.di

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

/**
 * SDK-owned Koin container. Never uses GlobalContext.
 */
internal object SdkKoin {
  /**
   * Volatile, so the koin getter, which is not synchronized, sees a container published by init or
   * shutdown.
   */
  @Volatile
  private var _app: KoinApplication? = null
  
  /**
   * Throws IllegalStateException before init or after shutdown.
   */
  val koin: Koin
    get() = _app?.koin ?: error("SDK Koin not initialized")
  
  /**
   * Initialize the SDK Koin container with the given modules.
   * If already initialized, closes existing container before re-initializing.
   */
  @Synchronized
  fun init(vararg modules: Module) {
    // Closing first releases the old container's instances before it is replaced, so calling init
    // twice does not leak one.
    _app?.close()
    // Runs while the lock is held, so concurrent init calls cannot interleave.
    _app = koinApplication {
      modules(modules.toList())
    }
  }
  
  /**
   * Shutdown the SDK Koin container.
   */
  @Synchronized
  fun shutdown() {
    // Safe to call when nothing was initialised, because null is skipped.
    _app?.close()
    _app = null
  }
}

/**
 * The SDK's Koin container; throws IllegalStateException before SdkKoin.init.
 */
internal fun requireSdkKoin(): Koin = SdkKoin.koin
