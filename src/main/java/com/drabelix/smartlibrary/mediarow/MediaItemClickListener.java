/*
 * Callback for a click on a media item, given the view that was clicked, the item and its
 * position.
 */
package com.drabelix.smartlibrary.mediarow;

import android.view.View;

import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;

public interface MediaItemClickListener {
    void onMediaItemClick(View sourceView, MediaItem mediaItem, int position);
}
