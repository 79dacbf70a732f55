/*
 * Android view that inflates the thumbnail layout and passes the metadata's thumbnail URL to a
 * ThumbnailImageView. Loading runs on every metadata change and whenever it is called directly, as
 * the thumbnail component does each time it is shown.
 */
package com.alletec.doris.custom.ui.view.components.common.thumbnail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;

public class DorisContentThumbnailView extends BaseView {

    private ThumbnailImageView imageView;

    public DorisContentThumbnailView(ViewGroup layout, DorisViewModel viewModel) {
        super(layout, viewModel);
    }

    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_thumbnail, this);
        imageView = findViewById(R.id.image_thumbnail);
    }

    @Override
    public void onMetadataViewModelChanged() {
        super.onMetadataViewModelChanged();
        loadThumbnail();
    }

    /**
     * Does nothing until init has found the image view. A null URL is passed on as an empty
     * string, never as null.
     */
    public void loadThumbnail() {
        if (imageView != null) {
            String thumbnailUrl = viewModel.metadataViewModel.thumbnailUrl;
            if (thumbnailUrl == null) {
                thumbnailUrl = "";
            }
            imageView.loadThumbnail(thumbnailUrl);
        }
    }
}
