/*
 * Connects the player view to Android's accessibility service so the player can be used with a
 * screen reader. Construction passes the current accessibility state to ViewTimerManager and puts
 * a click listener on the root view that reaches Output only while accessibility is enabled.
 * start() registers for state changes and installs a delegate that labels the player and filters
 * its accessibility events, passing the rest to the timer manager. stop() undoes both, so the two
 * calls are meant to be paired; the click listener set at construction stays in place.
 */
package com.alletec.doris.custom.ui.view.plugin.tts

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import com.alletec.doris.custom.ui.view.components.DorisBasePlayerView
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewTimerManager
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

/**
 * The Doris plugin for accessibility.
 */
class ViewAccessibilityManager(
    private val playerView: DorisBasePlayerView<*>,
    private val viewModel: DorisViewModel,
    private val viewTimerManager: ViewTimerManager
) : AccessibilityManager.AccessibilityStateChangeListener {

    /**
     * The interface for outputting Doris player component events for text-to-speech.
     */
    interface Output {

        fun onRootViewClicked() {
        }
    }

    private companion object {
        const val ACCESSIBILITY_ENABLED = true
    }

    private val accessibilityManager =
        playerView.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    /**
     * Stays null until setOutput is called, and root-view clicks are dropped until then.
     */
    private var output: Output? = null

    init {
        // Because ACCESSIBILITY_ENABLED is true, this passes isTalkBackEnabled() unchanged; if the
        // constant were false, the timer manager would always get false.
        viewTimerManager.updateTimeOutMs(if (ACCESSIBILITY_ENABLED) isTalkBackEnabled() else false)
        // rootView is the top of the hierarchy that holds the player, not the player itself, and
        // this listener replaces any click listener already set on that view.
        playerView.rootView.setOnClickListener {
            if (isTalkBackEnabled()) {
                output?.onRootViewClicked()
            }
        }
    }

    fun setOutput(output: Output) {
        this.output = output
    }

    /**
     * Reads AccessibilityManager.isEnabled, which is true when any accessibility service is on,
     * not only TalkBack.
     */
    fun isTalkBackEnabled() = accessibilityManager.isEnabled

    fun start() {
        accessibilityManager.addAccessibilityStateChangeListener(this)
        playerView.setAccessibilityDelegate(object : View.AccessibilityDelegate() {

            // Gives the player node the translated "ttsPlayer" text and a click action, so a
            // screen reader announces it as one clickable element.
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.apply {
                    contentDescription = viewModel.translationViewModel["ttsPlayer"]
                    isClickable = true
                    addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
                }
            }

            // Handles events that child views raise. Returning false stops the event at this view;
            // every other event goes to the timer manager first and then takes the default path.
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup,
                child: View,
                event: AccessibilityEvent,
            ): Boolean {
                return if (event.eventType == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED ||
                    event.eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                ) {
                    // Text and content change events are not forwarded.
                    false
                } else {
                    viewTimerManager.dispatchAccessibilityEvent(event)
                    super.onRequestSendAccessibilityEvent(host, child, event)
                }
            }

            // Handles events the player view sends itself. These skip the timer manager, and the
            // same two event types are dropped.
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                if (eventType != AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED &&
                    eventType != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                ) {
                    super.sendAccessibilityEvent(host, eventType)
                }
            }
        })
    }

    fun stop() {
        accessibilityManager.removeAccessibilityStateChangeListener(this)
        playerView.setAccessibilityDelegate(null)
    }

    /**
     * Called only between start() and stop(), and keeps the timer manager in step when the user
     * turns accessibility on or off.
     */
    override fun onAccessibilityStateChanged(enabled: Boolean) {
        viewTimerManager.updateTimeOutMs(if (ACCESSIBILITY_ENABLED) enabled else false)
    }
}
