/*
 * Chooses which playback extension a player gets for a source, based on the source's ad type. The
 * provider holds one SimplePlayerView and passes it to each extension it builds, so every
 * extension from one provider works with the same view. Sources with no ad type, or with a type
 * the switch does not list, get the shared dummy extension instead.
 */
package com.alletec.doris.custom.ui;

import androidx.annotation.NonNull;

import com.alletec.doris.ExoDoris;
import com.alletec.doris.custom.ui.view.components.SimplePlayerView;
import com.alletec.doris.entity.AdType;
import com.alletec.doris.entity.Source;
import com.alletec.doris.ext.imacsai.ExoDorisImaCsaiExtension;
import com.alletec.doris.ext.imacsailive.ExoDorisImaCsaiLiveExtension;
import com.alletec.doris.ext.imadai.ExoDorisImaDaiExtension;
import com.alletec.doris.ext.mediatailor.ssai.ExoDorisAmtSsaiExtension;
import com.alletec.doris.ext.yossai.ExoDorisYoSsaiExtension;
import com.alletec.doris.extension.ExoDorisExtension;
import com.alletec.doris.service.ServiceContainer;

public class DorisExtensionProvider implements ExoDorisExtension.Provider {

    /**
     * The view handed to each created extension; the live client-side type also takes this view's
     * secondary surface view.
     */
    private final SimplePlayerView playerView;

    public DorisExtensionProvider(SimplePlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public ExoDorisExtension createExtension(@NonNull ExoDoris exoDoris,
                                             @NonNull ServiceContainer serviceContainer,
                                             @NonNull Source source) {
        // May be null; the check below then keeps the dummy extension rather than entering the
        // switch, where a null enum value would throw.
        AdType adType = Source.getAdType(source);

        // Default result, kept when no case below assigns a different extension.
        ExoDorisExtension extension = ExoDoris.DUMMY_PLAYER_EXTENSION;
        if (adType != null) {
            switch (adType) {
                case IMA_CSAI: {
                    extension = new ExoDorisImaCsaiExtension(exoDoris, serviceContainer, playerView);
                    break;
                }

                case IMA_CSAI_LIVE: {
                    // Unlike the other cases, this one also needs the player view's secondary
                    // surface view.
                    extension = new ExoDorisImaCsaiLiveExtension(exoDoris, serviceContainer, playerView, playerView.getSecondarySurfaceView());
                    break;
                }

                case IMA_DAI: {
                    extension = new ExoDorisImaDaiExtension(exoDoris, serviceContainer, playerView);
                    break;
                }

                case AMT_SSAI: {
                    extension = new ExoDorisAmtSsaiExtension(exoDoris, serviceContainer, playerView);
                    break;
                }

                case YO_SSAI: {
                    extension = new ExoDorisYoSsaiExtension(exoDoris, serviceContainer, playerView);
                    break;
                }

                // Ad types without a dedicated extension fall back to the dummy extension.
                default: {
                    extension = ExoDoris.DUMMY_PLAYER_EXTENSION;
                }
            }
        }

        return extension;
    }
}
