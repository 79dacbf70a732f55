/*
 * Factory that exposes VideoPlayerModule's view model to Dagger. get() asks the module on each
 * call and throws if the result is null; create wraps a module, and the static proxy calls the
 * module directly without that check.
 */
package com.drabelix.hidive.videoplayer.di;

import com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoPlayerModule_ProvideVideoPlayerViewModelFactory
    implements Factory<VideoPlayerViewModel> {
  private final VideoPlayerModule module;

  public VideoPlayerModule_ProvideVideoPlayerViewModelFactory(VideoPlayerModule module) {
    this.module = module;
  }

  @Override
  public VideoPlayerViewModel get() {
    VideoPlayerViewModel viewModel = module.provideVideoPlayerViewModel();
    // Fails with NullPointerException and this message rather than injecting a null view model.
    Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
    return viewModel;
  }

  public static Factory<VideoPlayerViewModel> create(VideoPlayerModule module) {
    return new VideoPlayerModule_ProvideVideoPlayerViewModelFactory(module);
  }

  public static VideoPlayerViewModel proxyProvideVideoPlayerViewModel(VideoPlayerModule instance) {
    return instance.provideVideoPlayerViewModel();
  }
}
