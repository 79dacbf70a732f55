/*
 * Module that builds one VideoPlayerViewModel at construction from the view, the API client and
 * the template colors, and then returns that same instance each time it is asked.
 */
package com.drabelix.hidive.videoplayer.di;

import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerView;
import com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel;

public class VideoPlayerModule {

    private VideoPlayerViewModel viewModel;

    public VideoPlayerModule(VideoPlayerView view, NewSmartApi newSmartApi, TemplateColors colors) {
        viewModel = new VideoPlayerViewModel(view, newSmartApi, colors);
    }

    /**
     * Package-private, so only callers in this package, such as the generated factory, reach it.
     */
    VideoPlayerViewModel provideVideoPlayerViewModel() {
        return viewModel;
    }

}
