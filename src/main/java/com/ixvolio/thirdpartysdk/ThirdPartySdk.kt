/*
 * Sample SDK that publishes a yellow overlay with a text label through the shared messaging
 * service. The label text then changes on video events. setup builds a payload holding the view
 * and sender id and sends it as "OVERLAY_READY". It then registers handlers for "VIDEO_PAUSED" and
 * "VIDEO_PLAYING" that set the label and log. The view is kept in an instance field, so the
 * handlers update the same view that was announced. Each further setup call creates a new view and
 * adds another pair of handlers.
 */
package com.ixvolio.thirdpartysdk

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.widget.RelativeLayout
import android.widget.TextView

import com.telrorix.dicemessaging.DiceMessagingService

class ThirdPartySdk {
    /**
     * Null until setup runs, so the handlers' safe calls do nothing before then.
     */
    private var overlay: ThirdPartySdkOverlayView? = null
    /**
     * Sent as the "sender" entry of the OVERLAY_READY payload.
     */
    private val senderId = "ThirdPartySDK"

    /*
   Setup:
   Creates the overlay view, announces it with an "OVERLAY_READY" event and
   updates the overlay text on video paused / playing events.*/
    fun setup(context: Context) {
         overlay = ThirdPartySdkOverlayView(context)

        // Payload shape is an "overlays" list of maps, each with "view" and "type", plus a
        // top-level "sender".
        val drawableData = hashMapOf(
            "overlays" to listOf(
                hashMapOf(
                    "view"  to overlay,
                    "type" to "player"
                )
            ), "sender" to senderId
        )
        DiceMessagingService.shared.sendEvent("OVERLAY_READY", drawableData)

        // The handler reads the overlay field when the event fires, so it acts on whichever view
        // the latest setup created.
        DiceMessagingService.shared.addEventListener("VIDEO_PAUSED") { data ->
            overlay?.apply {
                textView?.text = "Paused"
            }
            Log.d("DiceMessagingService", "ThirdPartySDK received Paused")
        }
        DiceMessagingService.shared.addEventListener("VIDEO_PLAYING") { data ->

            overlay?.apply {
                textView?.text = "Playing"
            }
            Log.d("DiceMessagingService", "ThirdPartySDK received Playing")
        }
    }

    /**
     * Yellow layout holding one black-text TextView, whose text stays empty until the first video
     * event.
     */
    class ThirdPartySdkOverlayView(context: Context) : RelativeLayout(context) {
        val textView: TextView

        init {
            this.setBackgroundColor(Color.YELLOW)
            textView = TextView(context).apply {
                setTextColor(Color.BLACK)
            }
            addView(textView)
        }
    }
}
