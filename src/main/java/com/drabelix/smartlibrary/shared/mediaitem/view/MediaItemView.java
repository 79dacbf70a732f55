package com.drabelix.smartlibrary.shared.mediaitem.view;

import android.view.View;

import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;

/**
 * Implemented by the screen hosting the media items, to receive their clicks.
 */
public interface MediaItemView {

    /**
     * Callback to receive a media item click event.
     *
     * @param view      The view that has been clicked.
     * @param mediaItem The corresponding media item for the view that has been clicked.
     * @param position  The position of the media item.
     */
    void onMediaItemClick(View view, MediaItem mediaItem, int position);

}
