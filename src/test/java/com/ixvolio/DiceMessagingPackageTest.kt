/*
 * Checks the messaging bridge that DiceMessagingPackage adds to a React host. Events JS sends
 * through DiceMessagingModule.sendMessage come out of DiceMessagingService.messageFlow as typed
 * DiceMessage values, and replies from a native collector go back to JS through
 * RnDiceMessagingService listeners. RnDiceMessagingViewManager shows the view a collector hands
 * over for an overlay. Robolectric's main looper is paused, so each step idles it to run the work
 * that was posted.
 */
package com.ixvolio

import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.telrorix.dicemessaging.AppThemeInfo
import com.telrorix.dicemessaging.DiceMessage
import com.telrorix.dicemessaging.DiceMessagingService
import com.telrorix.dicemessaging.OverlayReadyInfo
import com.telrorix.dicemessaging.PlayerInfo
import com.telrorix.host.HostReactContext
import com.telrorix.host.ShadowArguments
import java.time.Duration
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class DiceMessagingPackageTest {

    @Test
    fun jsMessageIsAnsweredByAPluginAndTheOverlayShowsThePluginsView() {
        val app = RuntimeEnvironment.getApplication()
        val rc = HostReactContext(app)
        val pkg = DiceMessagingPackage()
        val module = pkg.createNativeModules(rc).single() as DiceMessagingModule
        val manager = pkg.createViewManagers(rc).single() as RnDiceMessagingViewManager
        val toJs = mutableListOf<Pair<String, ReadableMap>>()
        // Registered before initialize, so no message for JS is missed; each one arrives as an
        // event name and a map.
        RnDiceMessagingService.addOnReceivedMessageListener { name, data -> toJs += name to data }
        module.initialize()
        // idleFor moves the paused clock forward; idle alone runs only work already due and would
        // leave the delayed start pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the module starts the service after 2 s

        // a native plugin on the bus: it answers player queries and gives its view for an overlay
        val pluginView = TextView(app)
        val seekedTo = mutableListOf<String>()
        val plugin = MainScope()
        // UNDISPATCHED runs the collector at once, up to its first suspension in collect, so it is
        // subscribed before the first message is sent rather than on a later turn of the main
        // looper.
        plugin.launch(start = CoroutineStart.UNDISPATCHED) {
            // Each reply copies the incoming messageId into requestMessageId, which is how JS
            // pairs a reply with its request.
            DiceMessagingService.messageFlow.collect { message ->
                when (message) {
                    is DiceMessage.GetPlayerInfoMessage -> DiceMessagingService.sendMessageAsync(
                        DiceMessage.PlayerInfoMessage(
                            PlayerInfo("v1", "VOD", "Title", "PLAYING", 0.5f, null, null, null, false),
                            requestMessageId = message.messageId,
                        ),
                    )
                    is DiceMessage.InitOverlayMessage -> DiceMessagingService.sendMessageAsync(
                        DiceMessage.OverlayReadyMessage(
                            OverlayReadyInfo("plugin", listOf(OverlayReadyInfo.OverlayInfo(pluginView, message.initOverlayInfo.type))),
                            requestMessageId = message.messageId,
                        ),
                    )
                    is DiceMessage.PlayerSeekedMessage -> seekedTo += message.seekInfo.to
                    else -> Unit
                }
            }
        }
        // The finally cancels the MainScope so the collector stops with the test even when an
        // assertion fails.
        try {
            // GET_CURRENT_PLAYER becomes a GetPlayerInfoMessage; the plugin's PlayerInfoMessage
            // comes back to JS as CURRENT_PLAYER carrying m-1.
            module.sendMessage(JavaOnlyMap.of("event", "GET_CURRENT_PLAYER", "messageId", "m-1"))
            shadowOf(Looper.getMainLooper()).idle()
            val answer = toJs.single { it.first == "CURRENT_PLAYER" }.second
            assertEquals("m-1", answer.getString("requestMessageId"))

            // Positions travel as strings: the to value "300" reaches the plugin unchanged.
            module.sendMessage(JavaOnlyMap.of("event", "PLAYER_SEEKED", "from", "120", "to", "300", "messageId", "m-2"))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("300"), seekedTo)

            // The overlay prop is a JSON string; creating the view sends an InitOverlayMessage of
            // that type, and once the looper runs the reply the overlay holds the plugin's view as
            // its only child.
            val overlay = manager.createView(
                5, ThemedReactContext(rc, rc),
                ReactStylesDiffMap(JavaOnlyMap.of("overlay", """{"sender":"app","type":"player","matchId":"42"}""")),
                null, null,
            )
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, overlay.childCount)
            assertSame(pluginView, overlay.getChildAt(0))
            manager.onDropViewInstance(overlay)
        } finally {
            plugin.cancel()
        }
    }

    @Test
    fun appThemeFromJsKeepsItsBackgroundAndTertiaryColours() {
        val rc = HostReactContext(RuntimeEnvironment.getApplication())
        val module = DiceMessagingPackage().createNativeModules(rc).single() as DiceMessagingModule
        module.initialize()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val themes = mutableListOf<AppThemeInfo>()
        val plugin = MainScope()
        plugin.launch(start = CoroutineStart.UNDISPATCHED) {
            DiceMessagingService.messageFlow.collect { if (it is DiceMessage.AppThemeMessage) themes += it.themeInfo }
        }
        try {
            // Colours arrive as hex strings and must come out as RED, GREEN, BLUE and the parsed
            // background, in that order in AppThemeInfo, so tertiary and background each keep
            // their own slot.
            module.sendMessage(JavaOnlyMap.of("event", "APP_THEME", "messageId", "m-1",
                "primary", "#ff0000", "secondary", "#00ff00", "tertiary", "#0000ff", "background", "#101010"))
            shadowOf(Looper.getMainLooper()).idle()
            // single also proves that one APP_THEME event gives exactly one AppThemeMessage.
            assertEquals(AppThemeInfo(Color.RED, Color.GREEN, Color.BLUE, Color.parseColor("#101010")), themes.single())
        } finally {
            plugin.cancel()
        }
    }
}
