package com.alletec.doris.custom.ui.view.components.common.thumbnail.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

/**
 * Default and Common logic of the content thumbnail component in charge of displaying the image of the metadata (video)
 * while is loading, it could be a static image or a gif.
 */
public abstract class ContentThumbnailComponent<T extends BaseView>
        extends BaseComponent<T> implements IContentThumbnailComponent.Input {

    /**
     * Basic and abstract implementation prepared to use as default one if you don't want to work with
     * content thumbnail component.
     */
    public static final ContentThumbnailComponent<BaseView> EMPTY = new ContentThumbnailComponent<BaseView>(null) {
    };

    /**
     * Default no-op output, so callers can invoke it without a null check until it is replaced.
     */
    public IContentThumbnailComponent.Output output = new IContentThumbnailComponent.Output() {
    };

    /**
     * Instantiates a content thumbnail component
     *
     * @param view to be attached to
     */
    public ContentThumbnailComponent(T view) {
        // EMPTY calls this with a null view.
        super(view);
    }
}
