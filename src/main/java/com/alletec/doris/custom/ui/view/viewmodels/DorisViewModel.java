/*
 * Bundles the player UI's view models into one object. Ten sub-models come either from the
 * no-argument constructor's defaults or from the caller. The ads, non-linear ads, cast and
 * countdown state models are always created by field initializers. reset() clears only per-media
 * state, so translation, style, toggles, seek bar, bandwidth, screen and cast state carry over
 * from one item to the next.
 */
package com.alletec.doris.custom.ui.view.viewmodels;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.immutable.SeekBarViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.immutable.StyleViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.immutable.TranslationViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.BandwidthPolicyViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.ExternalPluginsViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MediaViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MetadataViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.PlaylistViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.TogglesViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.AdsStateViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.CastStateViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.CountdownStateViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.NonLinearAdsStateViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.ScreenStateViewModel;

public class DorisViewModel extends BaseViewModel implements ResettableViewModel {
    public final TranslationViewModel translationViewModel;

    public final StyleViewModel styleViewModel;

    public final TogglesViewModel togglesViewModel;

    public final SeekBarViewModel seekBarViewModel;

    public final MediaViewModel mediaViewModel;

    public final ExternalPluginsViewModel externalPluginsViewModel;

    /**
     * Field initializers run before either constructor body, so this and the other three
     * initialized state models are fresh in both constructors and cannot be supplied by the
     * caller.
     */
    public final AdsStateViewModel adsStateViewModel = new AdsStateViewModel();

    public final NonLinearAdsStateViewModel nonLinearAdsViewModel = new NonLinearAdsStateViewModel();

    public final CastStateViewModel castStateViewModel = new CastStateViewModel();

    public final PlaylistViewModel playlistViewModel;

    public final MetadataViewModel metadataViewModel;

    public final BandwidthPolicyViewModel bandwidthPolicyViewModel;

    public final CountdownStateViewModel countdownStateViewModel = new CountdownStateViewModel();

    public final ScreenStateViewModel screenStateViewModel;

    public DorisViewModel() {
        translationViewModel = new TranslationViewModel();
        styleViewModel = new StyleViewModel();
        mediaViewModel = new MediaViewModel();
        externalPluginsViewModel = new ExternalPluginsViewModel();
        playlistViewModel = new PlaylistViewModel();
        // The builder is used with nothing set, so every metadata field starts null, zero or
        // false.
        metadataViewModel = new MetadataViewModel.Builder().build();
        togglesViewModel = new TogglesViewModel();
        seekBarViewModel = new SeekBarViewModel();
        bandwidthPolicyViewModel = new BandwidthPolicyViewModel();
        screenStateViewModel = new ScreenStateViewModel();
    }

    /**
     * Stores each argument as given with no null check. A null media, plugins, playlist or
     * metadata model makes reset() throw NullPointerException, and because the fields are final it
     * cannot be replaced later.
     */
    public DorisViewModel(
            TranslationViewModel translationViewModel,
            StyleViewModel styleViewModel,
            SeekBarViewModel seekBarViewModel,
            MediaViewModel mediaViewModel,
            ExternalPluginsViewModel externalPluginsViewModel,
            PlaylistViewModel playlistViewModel,
            MetadataViewModel metadataViewModel,
            TogglesViewModel togglesViewModel,
            BandwidthPolicyViewModel bandwidthPolicyViewModel,
            ScreenStateViewModel screenStateViewModel
    ) {
        this.translationViewModel = translationViewModel;
        this.styleViewModel = styleViewModel;
        this.mediaViewModel = mediaViewModel;
        this.externalPluginsViewModel = externalPluginsViewModel;
        this.playlistViewModel = playlistViewModel;
        this.metadataViewModel = metadataViewModel;
        this.togglesViewModel = togglesViewModel;
        this.seekBarViewModel = seekBarViewModel;
        this.bandwidthPolicyViewModel = bandwidthPolicyViewModel;
        this.screenStateViewModel = screenStateViewModel;
    }

    @Override
    public void reset() {
        // Media state is cleared first and without notifying its listeners. When the plugin,
        // playlist and metadata resets then fire their change callbacks, those listeners already
        // see no tracks and VideoType.UNKNOWN.
        mediaViewModel.reset();
        externalPluginsViewModel.reset();
        playlistViewModel.reset();
        metadataViewModel.reset();
        adsStateViewModel.reset();
        nonLinearAdsViewModel.reset();
        countdownStateViewModel.reset();
    }
}
