/*
 * Dagger component for the video player activity. The builder needs a VideoPlayerModule and a
 * RootComponent, and initialize turns the module's view model into a factory provider. The
 * activity's members injector is built from that provider, and inject uses it to fill in a given
 * activity.
 */
package com.drabelix.hidive.videoplayer.di;

import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerActivity;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerActivity_MembersInjector;
import com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerVideoPlayerComponent implements VideoPlayerComponent {
  private Provider<VideoPlayerViewModel> provideVideoPlayerViewModelProvider;

  private MembersInjector<VideoPlayerActivity> videoPlayerActivityMembersInjector;

  /**
   * Only build() calls this, after both builder inputs have been checked.
   */
  private DaggerVideoPlayerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each get() on this provider asks the module again, which hands back the one view model it
    // built.
    this.provideVideoPlayerViewModelProvider =
        VideoPlayerModule_ProvideVideoPlayerViewModelFactory.create(builder.videoPlayerModule);

    this.videoPlayerActivityMembersInjector =
        VideoPlayerActivity_MembersInjector.create(provideVideoPlayerViewModelProvider);
  }

  @Override
  public void inject(VideoPlayerActivity videoPlayerActivity) {
    videoPlayerActivityMembersInjector.injectMembers(videoPlayerActivity);
  }

  public static final class Builder {
    private VideoPlayerModule videoPlayerModule;
    private RootComponent rootComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the missing input when either the module or the root
     * component was not set.
     */
    public VideoPlayerComponent build() {
      if (videoPlayerModule == null) {
        throw new IllegalStateException(VideoPlayerModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerVideoPlayerComponent(this);
    }

    public Builder rootComponent(RootComponent rootComponent) {
      // Null is rejected at set time through checkNotNull.
      Preconditions.checkNotNull(rootComponent);
      this.rootComponent = rootComponent;
      return this;
    }

    public Builder videoPlayerModule(VideoPlayerModule videoPlayerModule) {
      Preconditions.checkNotNull(videoPlayerModule);
      this.videoPlayerModule = videoPlayerModule;
      return this;
    }
  }
}
