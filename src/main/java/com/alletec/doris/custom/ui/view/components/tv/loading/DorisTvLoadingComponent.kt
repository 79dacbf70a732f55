/*
 * Declares the TV loading component, typed to the TV loading view, which may be null.
 */
package com.alletec.doris.custom.ui.view.components.tv.loading

import com.alletec.doris.custom.ui.view.components.common.loading.base.LoadingComponent

class DorisTvLoadingComponent(
    view: DorisTvLoadingView?
) : LoadingComponent<DorisTvLoadingView>(view)
