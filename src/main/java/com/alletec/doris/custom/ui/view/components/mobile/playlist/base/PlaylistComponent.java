package com.alletec.doris.custom.ui.view.components.mobile.playlist.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class PlaylistComponent<T extends BaseView> extends BaseComponent<T> implements IPlaylistComponent.Input {

    /**
     * Shared no-op instance built with a null container view; its setOutput ignores the argument,
     * so output stays the default whose callbacks all do nothing.
     */
    public static final PlaylistComponent<BaseView> EMPTY = new PlaylistComponent<BaseView>(null) {
        @Override
        public void setOutput(@NonNull IPlaylistComponent.Output output) {
        }
    };

    /**
     * Starts as an empty Output so events fired before setOutput call no-op defaults instead of a
     * null reference.
     */
    public IPlaylistComponent.Output output = new IPlaylistComponent.Output() {};

    public PlaylistComponent(@Nullable T containerView) {
        super(containerView);
    }

    /**
     * Output API of the 'Playlist' component, which outputs events to the outside world.
     *
     * @param output new object which will implement the {@link IPlaylistComponent.Output} methods.
     */
    public void setOutput(@NonNull IPlaylistComponent.Output output) {
        this.output = output;
    }
}
