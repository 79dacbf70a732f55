/*
 * Forwards a stream error unchanged to the waiting OTP result's onError callback.
 */
package chromecast

import com.alletec.doris.chromecast.auth.CastAuthManager

import io.reactivex.rxjava3.functions.Consumer

internal class OtpErrorConsumer(private val result: CastAuthManager.OtpResult): Consumer<Throwable> {
  override fun accept(error: Throwable) {
    result.onError(error)
  }
}
