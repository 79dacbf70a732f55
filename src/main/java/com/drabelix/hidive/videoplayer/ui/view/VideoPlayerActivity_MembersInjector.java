/*
 * Sets the activity's viewModel field from a Provider, either through an instance made by create
 * and run with injectMembers, or through the static injectViewModel helper. Each call asks the
 * provider again.
 */
package com.drabelix.hidive.videoplayer.ui.view;

import com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerActivity_MembersInjector implements MembersInjector<VideoPlayerActivity> {
  private final Provider<VideoPlayerViewModel> viewModelProvider;

  public VideoPlayerActivity_MembersInjector(Provider<VideoPlayerViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<VideoPlayerActivity> create(
      Provider<VideoPlayerViewModel> viewModelProvider) {
    return new VideoPlayerActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(VideoPlayerActivity instance) {
    // Only injectMembers rejects a null activity; the static helper does not check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModel = viewModelProvider.get();
  }

  public static void injectViewModel(
      VideoPlayerActivity instance, Provider<VideoPlayerViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }
}
