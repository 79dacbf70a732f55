/*
 * Finds the activity's four views under a root view and assigns them to its fields, along with one
 * boolean and two string resources; unbind clears the view fields. The one-argument constructor
 * uses the window's decor view as the root. Each view lookup is required, so a missing id or a
 * wrong type fails during construction instead of leaving a null field.
 */
package com.drabelix.hidive.videoplayer.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.view.BaseActivity_ViewBinding;
import com.drabelix.smartexoplayer.ads.VideoPlayerWithAdPlayback;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;

public class VideoPlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoPlayerActivity target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.smartExoPlayerView = Utils.findRequiredViewAsType(source, R.id.exoplayer_view, "field 'smartExoPlayerView'", SmartExoPlayerView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.bingeBackAlpha = Utils.findRequiredView(source, R.id.bingeBackAlpha, "field 'bingeBackAlpha'");
    target.videoPlayerWithAdPlayback = Utils.findRequiredViewAsType(source, R.id.videoPlayerWithAdPlayback, "field 'videoPlayerWithAdPlayback'", VideoPlayerWithAdPlayback.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Resources are read through the source view's context; unbind leaves these fields as they
    // are, since they hold no views.
    target.smartPhone = res.getBoolean(R.bool.portrait_only);
    target.extraMedia = res.getString(R.string.extra_media);
    target.extraNextMedia = res.getString(R.string.extra_next_media);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartExoPlayerView = null;
    target.content = null;
    target.bingeBackAlpha = null;
    target.videoPlayerWithAdPlayback = null;

    super.unbind();
  }
}
