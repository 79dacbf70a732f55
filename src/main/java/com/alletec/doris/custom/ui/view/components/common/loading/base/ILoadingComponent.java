/*
 * Declares empty Input and Output contracts for loading components.
 */
package com.alletec.doris.custom.ui.view.components.common.loading.base;

public interface ILoadingComponent {
    interface Input {
    }

    interface Output {
    }
}
