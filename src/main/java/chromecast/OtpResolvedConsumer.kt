/*
 * Hands each resolved cast OTP to the waiting result's onResolved callback; the value passes
 * through unaltered.
 */
package chromecast

import com.alletec.doris.chromecast.auth.CastAuthManager
import com.alletec.doris.chromecast.auth.CastOtp

import io.reactivex.rxjava3.functions.Consumer

internal class OtpResolvedConsumer(private val result: CastAuthManager.OtpResult): Consumer<CastOtp> {
  override fun accept(auth: CastOtp) {
    result.onResolved(auth)
  }
}
