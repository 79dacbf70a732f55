/*
 * Holds one public field per player UI component (overlay, controls, bars, markers, audio and
 * more). Each field starts as that type's EMPTY instance, so it is non-null before any real
 * component is built. The constructor stores the root, parent and content views, the base overlay
 * and the view model, then calls initComponents, where a subclass swaps the defaults for real
 * components. Subclasses also react to configuration changes and decide whether a given component
 * counts as visible.
 */
package com.alletec.doris.custom.ui.view.components;

import android.content.res.Configuration;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.alletec.doris.custom.ui.view.components.audio.base.AudioBackgroundDimComponent;
import com.alletec.doris.custom.ui.view.components.audio.base.AudioLabelComponent;
import com.alletec.doris.custom.ui.view.components.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.bottombar.base.ScreenControlsComponent;
import com.alletec.doris.custom.ui.view.components.bottombar.base.TimeBarComponent;
import com.alletec.doris.custom.ui.view.components.channellogo.base.ChannelLogoComponent;
import com.alletec.doris.custom.ui.view.components.controls.base.DelayedLoadControlsComponent;
import com.alletec.doris.custom.ui.view.components.controls.base.PlaybackControlsComponent;
import com.alletec.doris.custom.ui.view.components.controls.base.RestartControlsComponent;
import com.alletec.doris.custom.ui.view.components.dim.base.DimOverlayComponent;
import com.alletec.doris.custom.ui.view.components.error.base.ErrorOverlayComponent;
import com.alletec.doris.custom.ui.view.components.externaloverlay.base.ExternalOverlayComponent;
import com.alletec.doris.custom.ui.view.components.loading.base.LoadingComponent;
import com.alletec.doris.custom.ui.view.components.marker.base.SkipMarkerComponent;
import com.alletec.doris.custom.ui.view.components.nerdstats.base.NerdStatsComponent;
import com.alletec.doris.custom.ui.view.components.nowplaying.base.NowPlayingComponent;
import com.alletec.doris.custom.ui.view.components.overlay.base.ControlsOverlayComponent;
import com.alletec.doris.custom.ui.view.components.playlist.base.PlaylistComponent;
import com.alletec.doris.custom.ui.view.components.thumbnail.base.ContentThumbnailComponent;
import com.alletec.doris.custom.ui.view.components.topbar.base.CloseButtonComponent;
import com.alletec.doris.custom.ui.view.components.topbar.base.TopBarComponent;
import com.alletec.doris.custom.ui.view.components.watermark.base.WatermarkComponent;
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay;
import com.alletec.doris.custom.ui.view.viewmodels.MainViewModel;

public abstract class PlayerViewComponents {
    /**
     * Public and mutable: these defaults are already in place when initComponents runs, and they
     * stay until a subclass assigns a replacement.
     */
    public ControlsOverlayComponent<?> overlay = ControlsOverlayComponent.EMPTY;
    public DimOverlayComponent<?> dim = DimOverlayComponent.EMPTY;
    public PlaybackControlsComponent<?> controls = PlaybackControlsComponent.EMPTY;
    public PlaybackControlsComponent<?> adControls = PlaybackControlsComponent.EMPTY;
    public LoadingComponent<?> loading = LoadingComponent.EMPTY;
    public TopBarComponent<?> topBar = TopBarComponent.EMPTY;
    public TimeBarComponent<?> timeBar = TimeBarComponent.EMPTY;
    public ScreenControlsComponent<?> screenControls = ScreenControlsComponent.EMPTY;
    public DelayedLoadControlsComponent<?> delayedLoadControls = DelayedLoadControlsComponent.EMPTY;
    public RestartControlsComponent<?> restartControls = RestartControlsComponent.EMPTY;
    public PlaylistComponent<?> playlist = PlaylistComponent.EMPTY;
    public ContentThumbnailComponent<?> thumbnail = ContentThumbnailComponent.EMPTY;
    public CloseButtonComponent<?> close = CloseButtonComponent.EMPTY;
    public WatermarkComponent<?> watermark = WatermarkComponent.EMPTY;
    public ErrorOverlayComponent<?> error = ErrorOverlayComponent.EMPTY;
    public NerdStatsComponent<?> nerdStats = NerdStatsComponent.EMPTY;
    public ExternalOverlayComponent<?> externalOverlay = ExternalOverlayComponent.EMPTY;
    /**
     * These two types expose EMPTY through a Kotlin companion object, so Java reads it through the
     * Companion getter instead of a static field.
     */
    public NowPlayingComponent<?> nowPlaying = NowPlayingComponent.Companion.getEMPTY();
    public ChannelLogoComponent<?> channelLogo = ChannelLogoComponent.Companion.getEMPTY();
    public SkipMarkerComponent<?> skipMarker = SkipMarkerComponent.EMPTY;
    public AudioLabelComponent<?> audioLabel = AudioLabelComponent.EMPTY;
    public AudioBackgroundDimComponent<?> audioBackground = AudioBackgroundDimComponent.EMPTY;

    /**
     * Set only by the constructor, and set before initComponents, so a subclass may use them while
     * building its components.
     */
    protected CoordinatorLayout rootView;
    protected ConstraintLayout parentView;
    protected AspectRatioFrameLayout contentView;
    protected BaseOverlay baseOverlay;
    protected MainViewModel mainViewModel;

    /**
     * The constructor never sets these two containers. They stay null unless a subclass assigns
     * them, for example in initComponents.
     */
    protected ConstraintLayout topBarContainer;
    protected ConstraintLayout bottomBarContainer;

    public PlayerViewComponents(CoordinatorLayout rootView, ConstraintLayout parentView, AspectRatioFrameLayout contentView, BaseOverlay baseOverlay, MainViewModel mainViewModel) {
        this.rootView = rootView;
        this.parentView = parentView;
        this.contentView = contentView;
        this.baseOverlay = baseOverlay;
        this.mainViewModel = mainViewModel;

        // This runs inside the superclass constructor, before any subclass field initializers. A
        // value that initComponents writes to a subclass field that has its own initializer is
        // overwritten once this constructor returns.
        initComponents();
    }

    /**
     * Called exactly once, from the constructor. Implementations build the real components and
     * assign them to the public fields.
     */
    protected abstract void initComponents();
    /**
     * Forwarded configuration change, such as an orientation change, so a subclass can re-lay out
     * or swap its components.
     */
    public abstract void onConfigurationChanged(Configuration newConfig);

    /**
     * The subclass decides what counts as visible for a component held in these fields.
     */
    public abstract boolean isVisible(BaseComponent<?> component);
}
