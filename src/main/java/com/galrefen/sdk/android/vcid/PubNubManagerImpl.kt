package com.galrefen.sdk.android.vcid

import android.os.Handler
import android.os.Looper
import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel
import com.alletec.doris.sdk.playback.AuthManager
import com.google.gson.Gson
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.v2.PNConfiguration
import com.pubnub.api.v2.callbacks.EventListener
import com.pubnub.api.v2.subscriptions.Subscription
import com.galrefen.sdk.android.utils.JwtDecoder

class PubNubManagerImpl(
    val subscribeApiKey: String,
    val channel: String,
    val authManager: AuthManager,
) : PubNubManager {

    private val pubNub = PubNub.create(
        PNConfiguration.builder(UserId("userId"), subscribeApiKey).apply {
            // A "pubnub.origin" system property points the client at another host (a local stand-in)
            System.getProperty("pubnub.origin")?.let { origin = it; secure = false }
        }.build()
    )
    private var subscription: Subscription? = null
    private var listener: PubNubManager.OnMessageListener? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun start(id: String, isLive: Boolean, onMessageListener: PubNubManager.OnMessageListener) {
        // Drops the previous listener and subscription first, so labels from an earlier start
        // never reach the new listener. A label still shown is hidden, as its cancelled hide would
        // have done.
        listener?.onMessageReceived(null)
        stop()
        listener = onMessageListener
        subscription = pubNub.channel(channel).subscription()
        subscription?.addListener(object : EventListener {
            override fun message(pubnub: PubNub, result: PNMessageResult) {
                super.message(pubnub, result)
                // A payload that is not valid JSON for VCIDMessage becomes null, and the message
                // is silently ignored.
                val message: VCIDMessage? = try {
                    Gson().fromJson(result.message.asString, VCIDMessage::class.java)
                } catch (e: Exception) {
                    null
                }
                message?.let {
                    // Only messages matching this id and live flag are shown.
                    if(it.isMatch(id, isLive)) {
                        // exid is filled from the user id in the current auth token before
                        // display, so each shown label waits for the token callback.
                        authManager.getAuthToken { token ->
                            it.exid = JwtDecoder.getUserId(token)
                            showMessage(it)
                        }
                    }
                }
            }
        })
        subscription?.subscribe()
    }

    private fun showMessage(message: VCIDMessage) {
        if (message.position == VCIDMessage.PubNubVcidPosition.DYNAMIC) {
            // Move the label through every position in random order, spread over the message duration
            val duration = message.duration ?: 5.0
            val positions = WatermarkLabel.Position.entries
            // Each position gets an equal share, e.g. 10 s over 5 positions is a 2 s step, shown
            // at 0, 2, 4, 6 and 8 s.
            val stepDuration = duration / positions.size

            positions.shuffled().forEachIndexed { index, position ->
                handler.postDelayed({
                    showLabelAt(message, position)
                }, (index * stepDuration * 1000).toLong())
            }

            // Clears the label at the full duration, after the last position's step has run.
            handler.postDelayed({
                hideLabel()
            }, (duration * 1000).toLong())
        } else {
            showLabelAt(message, message.position.toWatermarkLabelPosition())
            handler.postDelayed({
                dismissLabel()
            }, ((message.duration ?: 5.0) * 1000).toLong())
        }
    }

    private fun showLabelAt(message: VCIDMessage, position: WatermarkLabel.Position) {
        // A missing text is shown as an empty label, not skipped.
        listener?.onMessageReceived(WatermarkLabel(message.text ?: "", position))
    }

    private fun hideLabel() {
        listener?.onMessageReceived(null)
    }

    private fun dismissLabel() {
        listener?.onMessageReceived(null)
    }

    override fun stop() {
        // Delayed show and hide calls still pending are removed, so they reach no listener.
        handler.removeCallbacksAndMessages(null)
        listener = null
        subscription?.unsubscribe()
    }
}
