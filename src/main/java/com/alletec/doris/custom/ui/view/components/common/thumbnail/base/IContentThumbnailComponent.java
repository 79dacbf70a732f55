/*
 * Declares empty Input and Output contracts for content thumbnail components.
 */
package com.alletec.doris.custom.ui.view.components.common.thumbnail.base;

public interface IContentThumbnailComponent {
    interface Input {
    }

    interface Output {
    }
}
