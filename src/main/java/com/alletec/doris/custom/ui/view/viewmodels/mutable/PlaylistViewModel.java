package com.alletec.doris.custom.ui.view.viewmodels.mutable;

import androidx.annotation.Nullable;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;
import com.alletec.doris.entity.Queue;
import com.alletec.doris.entity.QueueItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the playback queue and works out its previous and next items from the queue's head index.
 */
public class PlaylistViewModel extends BaseViewModel
        implements ResettableViewModel {
    public interface OnChangeListener {
        default void onPlaylistViewModelChanged() {
        }
    }

    private final List<OnChangeListener> listeners = new ArrayList<>();

    public Queue queue;

    /**
     * The queue may be null, which every query method treats as having no playlist.
     */
    public PlaylistViewModel(Queue queue) {
        this.queue = queue;
    }

    public PlaylistViewModel() {
        this(null);
    }

    public void addOnChangeListener(OnChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        for (OnChangeListener listener : listeners) {
            listener.onPlaylistViewModelChanged();
        }
    }

    /**
     * Checks whether the queue has a previous video or not.
     *
     * @return A boolean stating if the queue has a previous video or not.
     */
    public boolean hasPreviousVideo() {
        // The null check below repeats what hasPlaylist() already guarantees. Only a head index of
        // at least 1 has a previous item.
        if (!hasPlaylist()) {
            return false;
        }

        return queue != null && queue.getHeadIndex() > 0;
    }

    /**
     * Checks whether the queue has a next video or not.
     *
     * @return A boolean stating if the queue has a next video or not.
     */
    public boolean hasNextVideo() {
        // The head must lie in [0, size - 2]. For example, with 3 items, indices 0 and 1 have a
        // next item, but 2 and -1 do not.
        return hasPlaylist() && queue.getHeadIndex() >= 0 && queue.getHeadIndex() < queue.getItems().size() - 1;
    }

    /**
     * Retrieves the previous video in the queue.
     *
     * @return A {@link QueueItem} representing the previous video in the queue or null if there isn't one.
     */
    @Nullable
    public QueueItem getPreviousPlaylistItem() {
        if (!hasPreviousVideo()) {
            return null;
        }

        // Safe only after the check above, which ensures the head index is at least 1.
        return queue.getItems().get(queue.getHeadIndex() - 1);
    }

    /**
     * Retrieves next video in the queue.
     *
     * @return A {@link QueueItem} representing the next video in the queue or null if there isn't one.
     */
    @Nullable
    public QueueItem getNextPlaylistItem() {
        if (!hasNextVideo()) {
            return null;
        }

        return queue.getItems().get(queue.getHeadIndex() + 1);
    }

    /**
     * Checks whether the playlist has videos or not.
     *
     * @return A boolean stating if the playlist has videos or not.
     */
    public boolean hasPlaylist() {
        // A queue with no items counts as no playlist.
        return queue != null && !queue.getItems().isEmpty();
    }

    @Override
    public void reset() {
        queue = null;
        notifyChanged();
    }
}
