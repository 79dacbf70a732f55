/*
 * Builds the player UI bundle, picking a TV or mobile variant from the context. Each variant
 * creates a glue object and a root layout, builds the matching player view inside that layout,
 * then builds a view controller that receives the glue, and finally hands the glue its output and
 * the controller. The glue and the controller reference each other, so the controller is
 * constructed with the glue first and given to it afterwards through a setter. The result wraps
 * the layout, player view, controller and glue in a DorisUi alongside the same output.
 */
package com.alletec.doris.custom.ui

import android.content.Context
import com.alletec.doris.custom.ui.view.DorisMobileViewController
import com.alletec.doris.custom.ui.view.DorisOutput
import com.alletec.doris.custom.ui.view.DorisTvViewController
import com.alletec.doris.custom.ui.view.DorisViewBuilder
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.service.ServiceContainer
import com.alletec.doris.utils.isTv

object DorisUiProviderFactory {

    /**
     * Creates the UI provider for TV or mobile, depending on the context.
     */
    @JvmStatic
    fun create(
        context: Context,
        viewModel: DorisViewModel,
        serviceContainer: ServiceContainer,
        output: DorisOutput
    ): DorisUiProvider {
        // Both builders take the same four arguments; only the player view and controller types
        // differ.
        return if (context.isTv()) {
            createTvUiProvider(context, viewModel, serviceContainer, output)
        } else {
            createMobileUiProvider(context, viewModel, serviceContainer, output)
        }
    }

    fun createTvUiProvider(
        context: Context,
        viewModel: DorisViewModel,
        serviceContainer: ServiceContainer,
        output: DorisOutput
    ): DorisUiProvider {
        // Created before the controller because the controller's constructor needs it.
        val glue = DorisGlue(serviceContainer)
        val rootView = DorisCoordinatorLayout(context)
        val dorisPlayerView = DorisViewBuilder.buildTvPlayerView(
            rootView,
            viewModel,
        )
        val dorisViewController = DorisTvViewController(
            context,
            dorisPlayerView,
            viewModel,
            serviceContainer,
            glue
        )

        // Output and controller are attached only after the controller exists, closing the two-way
        // link.
        glue.setOutput(output)
        glue.setView(dorisViewController)

        val ui = DorisUi(rootView, dorisPlayerView, dorisViewController, glue)
        val provider = DorisUiProvider(ui, output)
        return provider
    }

    fun createMobileUiProvider(
        context: Context,
        viewModel: DorisViewModel,
        serviceContainer: ServiceContainer,
        output: DorisOutput
    ): DorisUiProvider {

        val glue = DorisGlue(serviceContainer)
        val rootView = DorisCoordinatorLayout(context)
        val dorisPlayerView = DorisViewBuilder.buildMobilePlayerView(
            rootView,
            viewModel,
        )

        val dorisViewController = DorisMobileViewController(
            context,
            dorisPlayerView,
            viewModel,
            serviceContainer,
            glue
        )

        glue.setOutput(output)
        glue.setView(dorisViewController)

        val ui = DorisUi(rootView, dorisPlayerView, dorisViewController, glue)
        val provider = DorisUiProvider(ui, output)
        return provider
    }

}
