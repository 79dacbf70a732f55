/*
 * Turns view-state changes into show and hide calls on player UI components. On each state change
 * it records the previous and current state, asks the subclass which components to show and hide,
 * then forces the subclass's forever-hidden and forever-shown components into the right list
 * before applying both lists. The flags read the view model afresh on every access. Subclasses can
 * wrap components in fade or delay proxies when building their lists.
 */
package com.alletec.doris.custom.ui.view.plugin.appearance

import com.alletec.doris.custom.ui.view.components.BasePlayerViewComponents
import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.IBaseComponentInput
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewState
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewStateListener
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.VideoType

abstract class BaseViewAppearanceManager<T : BasePlayerViewComponents>(
    var components: T,
    protected val viewModel: DorisViewModel
) : ViewStateListener {

    protected var currentState: ViewState = ViewState.None

    protected var previousState: ViewState = ViewState.None

    protected val currentVideoType: VideoType
        get() = viewModel.mediaViewModel.videoType

    protected val isAdPlaying: Boolean
        get() = viewModel.adsStateViewModel.isAdPlaying

    protected val isAudioOnly: Boolean
        get() = viewModel.metadataViewModel.isAudioOnly

    protected val isPlaylistUiEnabled: Boolean
        get() = viewModel.togglesViewModel.isPlaylistUiEnabled

    protected val isNowPlayingVisible: Boolean
        get() = viewModel.togglesViewModel.isNowPlayingVisible

    protected abstract fun getForeverHiddenUi(components: T): List<IBaseComponentInput>

    protected abstract fun getForeverShownUi(components: T): List<IBaseComponentInput>

    protected abstract fun determineComponentsVisibility(state: ViewState): ComponentsVisibilityChange

    override fun onStateChanged(state: ViewState) {
        // previousState is set before determineComponentsVisibility runs, so the subclass can
        // compare the transition while deciding.
        previousState = currentState
        currentState = state
        val visibilityChange = determineComponentsVisibility(state)
        val componentsToShow = visibilityChange.toShow
        val componentsToHide = visibilityChange.toHide
        // The lists are edited in place here before anything is shown or hidden.
        applyForeverUi(componentsToShow, componentsToHide)
        applyAppearance(componentsToShow, componentsToHide)
    }

    // Components that are always hidden or always shown override whatever the current state decided.
    private fun applyForeverUi(
        componentsToShow: MutableList<IBaseComponentInput>,
        componentsToHide: MutableList<IBaseComponentInput>
    ) {
        val foreverHiddenUi = getForeverHiddenUi(components)
        val foreverShownUi = getForeverShownUi(components)
        // Removing from both lists before adding keeps a forever-hidden component out of toShow.
        componentsToShow.removeAll(foreverHiddenUi)
        componentsToHide.removeAll(foreverHiddenUi)
        componentsToHide.addAll(foreverHiddenUi)
        // The shown rule runs last, so it wins: a component X in both forever lists ends with
        // toHide=[] and toShow=[..., X].
        componentsToShow.removeAll(foreverShownUi)
        componentsToHide.removeAll(foreverShownUi)
        componentsToShow.addAll(foreverShownUi)
    }

    private fun applyAppearance(
        componentsToShow: List<IBaseComponentInput>,
        componentsToHide: List<IBaseComponentInput>
    ) {
        // Every show call runs before any hide call.
        componentsToShow.forEach { it.show() }
        componentsToHide.forEach { it.hide() }
    }

    protected fun BaseComponent<*>.fade(): FadeComponentProxy {
        // Every fade proxy made here uses a fixed 150 ms duration.
        return FadeComponentProxy(this, 150L)
    }

    protected fun BaseComponent<*>.delay(showDelayMs: Long, hideDelayMs: Long = 0L): DelayComponentProxy {
        return DelayComponentProxy(this, showDelayMs, hideDelayMs)
    }

    /**
     * On the JVM the extension and this function would share one signature, so each gets its own
     * name.
     */
    @JvmName("fadeOf")
    protected fun fade(component: BaseComponent<*>): FadeComponentProxy = component.fade()

    @JvmName("delayOf")
    protected fun delay(component: BaseComponent<*>, showDelayMs: Long, hideDelayMs: Long = 0L): DelayComponentProxy =
        component.delay(showDelayMs, hideDelayMs)

    /**
     * The lists are mutable because applyForeverUi edits them in place.
     */
    protected data class ComponentsVisibilityChange(val toShow: MutableList<IBaseComponentInput>, val toHide: MutableList<IBaseComponentInput>)
}
