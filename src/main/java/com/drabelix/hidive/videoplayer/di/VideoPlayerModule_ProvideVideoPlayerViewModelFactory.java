package com.drabelix.hidive.videoplayer.di;

import com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel;

import e.b.a;
import e.b.c_2;

/**
 * Provider over the module's view model that refuses a null result.
 */
public final class VideoPlayerModule_ProvideVideoPlayerViewModelFactory
    implements a<VideoPlayerViewModel> {
  private final VideoPlayerModule module;

  public VideoPlayerModule_ProvideVideoPlayerViewModelFactory(VideoPlayerModule module) {
    this.module = module;
  }

  @Override
  public VideoPlayerViewModel get() {
    VideoPlayerViewModel viewModel = module.provideVideoPlayerViewModel();
    // Fails with this message if the module returns null.
    c_2.b(viewModel, "Cannot return null from a non-@Nullable @Provides method");
    return viewModel;
  }

  public static a<VideoPlayerViewModel> create(VideoPlayerModule module) {
    return new VideoPlayerModule_ProvideVideoPlayerViewModelFactory(module);
  }

  /**
   * Calls the module directly, without the null check done in get.
   */
  public static VideoPlayerViewModel proxyProvideVideoPlayerViewModel(VideoPlayerModule instance) {
    return instance.provideVideoPlayerViewModel();
  }
}
