package com.drabelix.hidive.detail.di;

import com.drabelix.hidive.detail.utils.ChromecastQueueHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider that hands out the module's queue handler without caching it, relying on the module to
 * keep one instance.
 */
public final class DetailModule_ProvideChromecastQueueHandlerFactory
    implements Factory<ChromecastQueueHandler> {
  private final DetailModule module;

  public DetailModule_ProvideChromecastQueueHandlerFactory(DetailModule module) {
    this.module = module;
  }

  public static Factory<ChromecastQueueHandler> create(DetailModule module) {
    return new DetailModule_ProvideChromecastQueueHandlerFactory(module);
  }

  /** Proxies {@link DetailModule#provideChromecastQueueHandler()}. */
  public static ChromecastQueueHandler proxyProvideChromecastQueueHandler(DetailModule instance) {
    return instance.provideChromecastQueueHandler();
  }

  /**
   * The provided value is passed through Preconditions.checkNotNull with the null message, so a null from the module is
   * rejected there instead of being returned.
   */
  @Override
  public ChromecastQueueHandler get() {
    return Preconditions.checkNotNull(
        module.provideChromecastQueueHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
