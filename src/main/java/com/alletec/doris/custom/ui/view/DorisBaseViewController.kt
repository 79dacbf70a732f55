/*
 * Connects a DorisViewModel to a player view and to a DorisOutput through an abstract controller
 * that reacts to changes in the view model's sub-models. Construction first sets up live-edge
 * tracking. It then registers the controller as change listener on six sub-models and finally
 * calls the two abstract binding hooks. onDestroy undoes the same six registrations. Subclasses
 * reach the sub-models and the current display and video types through read-through getters.
 */
package com.alletec.doris.custom.ui.view

import android.content.Context

import com.alletec.doris.custom.ui.view.components.DorisBasePlayerView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MediaViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MetadataViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.PlaylistViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.TogglesViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.CountdownStateViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.custom.ui.view.viewmodels.state.NonLinearAdsStateViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.ScreenStateViewModel
import com.alletec.doris.entity.VideoType
import com.alletec.doris.service.ServiceContainer
import com.alletec.doris.utils.LiveEdgeHolder

/**
 * Base class for implementations of [DorisViewInput]
 *
 * @param T Type of the view. Should be a subclass of [DorisBasePlayerView]
 */
abstract class DorisBaseViewController<T : DorisBasePlayerView<*>>(
    private val _context: Context,
    protected val view: T,
    viewModel: DorisViewModel,
    protected val serviceContainer: ServiceContainer,
    protected val output: DorisOutput
) : DorisViewInput(viewModel),
    ScreenStateViewModel.OnChangeListener,
    TogglesViewModel.OnChangeListener,
    PlaylistViewModel.OnChangeListener,
    MediaViewModel.OnChangeListener,
    MetadataViewModel.OnChangeListener,
    CountdownStateViewModel.OnChangeListener {

    /**
     * Tracks whether playback sits on the live edge; the listener installed in init pushes each
     * change into the media view model.
     */
    protected val liveEdgeHolder = LiveEdgeHolder()

    init {
        // Set before any listener registration, so live-edge changes reach
        // mediaViewModel.setOnLiveEdge from the start.
        liveEdgeHolder.setListener(object : LiveEdgeHolder.LiveEdgeListener {
            override fun isOnLiveEdgeChanged(isOnLiveEdge: Boolean) {
                viewModel.mediaViewModel.setOnLiveEdge(isOnLiveEdge)
            }
        })
        // Each registration here needs a matching removal in onDestroy, otherwise the sub-model
        // keeps a reference to this controller after destruction.
        viewModel.countdownStateViewModel.addOnChangeListener(this)
        viewModel.mediaViewModel.addOnChangeListener(this)
        viewModel.metadataViewModel.addOnChangeListener(this)
        viewModel.playlistViewModel.addOnChangeListener(this)
        viewModel.screenStateViewModel.addOnChangeListener(this)
        viewModel.togglesViewModel.addOnChangeListener(this)
        // Runs from the base initializer, before any subclass property initializers, so overrides
        // must not depend on subclass fields.
        bindComponentsOutput()
        bindViewPluginsOutput()
    }

    /** Binds the outputs of the view components. */
    protected abstract fun bindComponentsOutput()

    /** Binds the outputs of the view plugins. */
    protected abstract fun bindViewPluginsOutput()

    /**
     * Each getter reads through viewModel on every access rather than caching the sub-model.
     */
    protected val mediaViewModel: MediaViewModel
        get() = viewModel.mediaViewModel

    protected val metadataViewModel: MetadataViewModel
        get() = viewModel.metadataViewModel

    protected val nonLinearAdsViewModel: NonLinearAdsStateViewModel
        get() = viewModel.nonLinearAdsViewModel

    protected val screenStateViewModel: ScreenStateViewModel
        get() = viewModel.screenStateViewModel

    protected val togglesViewModel: TogglesViewModel
        get() = viewModel.togglesViewModel

    protected val currentDisplayType: DisplayType
        get() = viewModel.screenStateViewModel.displayType

    protected val currentVideoType: VideoType
        get() = viewModel.mediaViewModel.videoType

    /**
     * Gets the Android context object.
     *
     * @return the context passed to this controller.
     */
    override fun getContext(): Context {
        return _context
    }

    /**
     * Removes exactly the six listeners added in init.
     */
    override fun onDestroy() {
        viewModel.countdownStateViewModel.removeOnChangeListener(this)
        viewModel.mediaViewModel.removeOnChangeListener(this)
        viewModel.metadataViewModel.removeOnChangeListener(this)
        viewModel.playlistViewModel.removeOnChangeListener(this)
        viewModel.screenStateViewModel.removeOnChangeListener(this)
        viewModel.togglesViewModel.removeOnChangeListener(this)
    }

}
