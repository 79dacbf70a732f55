/*
 * Wraps a DorisLoadingView in the shared LoadingComponent base and adds no behavior of its own.
 */
package com.alletec.doris.custom.ui.view.components.mobile.loading

import com.alletec.doris.custom.ui.view.components.common.loading.base.LoadingComponent

class DorisLoadingComponent(
    view: DorisLoadingView
) : LoadingComponent<DorisLoadingView>(view)
