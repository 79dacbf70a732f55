/*
 * Shows the upcoming media item during playback by binding an injected NextMediaItemViewModel to
 * its layout. A lazily built Dagger component supplies the view model, with this fragment passed
 * to its module. onCreateView injects, lets the base class build the view, then hands the view
 * model the media item from the arguments and any VideoPlayerView set so far. The player pushes
 * the position through updateSeconds, and getCurrentPosition returns it.
 */
package com.drabelix.hidive.videoplayer.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import butterknife.BindString;

import com.drabelix.hidive.R;
import com.drabelix.hidive.databinding.FragmentNextMediaBinding;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.ui.view.BaseFragment;
import com.drabelix.hidive.videoplayer.di.DaggerNextMediaItemComponent;
import com.drabelix.hidive.videoplayer.di.NextMediaItemComponent;
import com.drabelix.hidive.videoplayer.di.NextMediaItemModule;
import com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel;

import javax.inject.Inject;

public class NextMediaItemFragment extends BaseFragment implements NextMediaItemView {

    /**
     * Resource string used as the key for the media item in the arguments bundle.
     */
    @BindString(R.string.extra_media)
    String extraMedia;

    private NextMediaItemComponent component;
    private SmartMediaItem mediaItem;
    private VideoPlayerView videoPlayerView;
    private int currentPosition;

    @Inject
    NextMediaItemViewModel viewModel;

    private NextMediaItemComponent component() {
        // Built once and cached, so repeated calls share one graph.
        if (component == null) {
            component = DaggerNextMediaItemComponent.builder()
                    .rootComponent(getComponent())
                    .nextMediaItemModule(new NextMediaItemModule(getContext(), getTemplateColors(), this))
                    .build();
        }
        return component;
    }


    @Override
    protected void bindData(View rootView) {
        FragmentNextMediaBinding binding = DataBindingUtil.bind(rootView);
        binding.setViewModel(viewModel);
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater
                .inflate(R.layout.fragment_next_media, container, false);
    }

    @Override
    protected void loadExtras(Bundle extras) {
        // Reads the media item the host stored under the extraMedia key.
        mediaItem = (SmartMediaItem) getArguments().getSerializable(extraMedia);
    }

    @Override
    protected void reloadContent() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Injection runs first, so viewModel is set before the base class builds the view and
        // before setData below.
        component().inject(this);
        super.onCreateView(inflater,container,savedInstanceState);
        viewModel.setData(mediaItem);
        viewModel.setVideoPlayerView(videoPlayerView);
        return rootView;
    }

    public void updateSeconds(int currentPosition) {
        // Stored before the view model is told, so getCurrentPosition returns the new value;
        // before injection only the field is updated.
        this.currentPosition = currentPosition;
        if (viewModel != null) {
            viewModel.updateSeconds();
        }
    }

    public void setVideoPlayerView(VideoPlayerView videoPlayerView) {
        this.videoPlayerView = videoPlayerView;
        // Called before onCreateView, the player view is only stored and is handed over in
        // onCreateView.
        if (viewModel == null) {
            return;
        }

        viewModel.setVideoPlayerView(videoPlayerView);
    }
}
