package com.alletec.doris.custom.ui.view.components.common.thumbnail;

import com.alletec.doris.custom.ui.view.components.common.thumbnail.base.ContentThumbnailComponent;

/**
 * Doris implementation of the content thumbnail component in charge of displaying the image of the metadata (video)
 * while is loading, it could be a static image or a gif.
 */
public class DorisContentThumbnailComponent extends ContentThumbnailComponent<DorisContentThumbnailView> {


    /**
     * Instantiates a content thumbnail component
     *
     * @param view to be attached to
     */
    public DorisContentThumbnailComponent(DorisContentThumbnailView view) {
        super(view);
    }

    /**
     * Shows the component first, then fills the image, so the thumbnail loads each time it becomes
     * visible.
     */
    @Override
    public void show() {
        super.show();
        view.loadThumbnail();
    }
}
